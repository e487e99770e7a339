/*
 * Drives the server-address window through its static main, finds showing windows by polling
 * Window.getWindows, and reaches the window's private components by reflection to type, click and
 * read them. The helpers are static so IReportCo_opTest can import them. Each test writes or
 * deletes d:\ipNumber.txt before start, because the window's field and MySQLConnectCo_op both take
 * the file's last line. The @After method disposes every window, so a later waitFor cannot match
 * one left by an earlier test.
 */
package AlviVio;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The server-address window as its main builds it, against the running MariaDB, and the manuals it
 * opens through rundll32 (src/test/bin/rundll32 records each run in target/rundll32.log).
 */
public class IPCheckCo_opTest {

    /**
     * Tests write this file to choose the address that the window shows and that connDB uses.
     */
    static final File IP_FILE = new File("d:\\ipNumber.txt");
    /**
     * Tests delete it before acting, so the lines they read come only from their own runs.
     */
    static final File RUNDLL32_LOG = new File("target/rundll32.log");

    @After
    public void closeWindows() {
        // This disposes dialogs, viewers and the next page too, not only the address window.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** Runs the call and returns what it printed to System.out. */
    static String stdoutOf(Runnable call) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        try {
            // System.out is restored in finally, so a call that throws does not leave output
            // captured; UTF-8 on both sides keeps Thai text intact.
            System.setOut(new PrintStream(out, true, "UTF-8"));
            call.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString("UTF-8");
    }

    static void saveIP(String... lines) throws Exception {
        // Files.write replaces the whole file, so the last argument becomes the last line, which
        // is the one that counts.
        Files.write(IP_FILE.toPath(), Arrays.asList(lines));
    }

    static IPCheckCo_op start() throws Exception {
        // main can return before its window shows, so waitFor polls for it.
        IPCheckCo_op.main(new String[0]);
        return (IPCheckCo_op) waitFor(IPCheckCo_op.class);
    }

    static Window waitFor(Class<?> type) throws InterruptedException {
        // 150 tries of 100 ms give about 15 seconds before the test fails.
        for (int i = 0; i < 150; i++) {
            for (Window w : Window.getWindows()) {
                // isShowing skips windows of the same type that are hidden or disposed, such as
                // the one a failed attempt closed.
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    static void waitClosed(Window w) throws InterruptedException {
        // isDisplayable turns false once the window is disposed; the wait has the same 15-second
        // bound.
        for (int i = 0; i < 150 && w.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        assertFalse(w.isDisplayable());
    }

    /** Closes the showing JOptionPane dialog and returns its message. */
    static String closeMessage() throws InterruptedException {
        JDialog dialog = (JDialog) waitFor(JDialog.class);
        // The JOptionPane is the first child of the dialog's content pane; the cast fails if some
        // other JDialog is showing first.
        Object message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        dialog.dispose();
        return (String) message;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the name must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Types the address, presses OK and returns the message that follows, closing it. */
    static String submit(IPCheckCo_op w, String ip) throws Exception {
        JTextField field = field(w, "jTextField1");
        JButton ok = field(w, "jButton1");
        // invokeAndWait sets the text before the click is queued. The click goes through
        // invokeLater because the modal dialog it raises would block this thread, which instead
        // closes that dialog in closeMessage.
        SwingUtilities.invokeAndWait(() -> field.setText(ip));
        SwingUtilities.invokeLater(ok::doClick);
        return closeMessage();
    }

    @Test
    public void fieldHoldsLastSavedAddressOrNothing() throws Exception {
        saveIP("localhost", "127.0.0.1");
        assertEquals("127.0.0.1", ((JTextField) field(start(), "jTextField1")).getText());
        closeWindows();
        Files.delete(IP_FILE.toPath());
        assertEquals("", ((JTextField) field(start(), "jTextField1")).getText());
    }

    @Test
    public void emptyAddressAsksForTheIPAndConnectsNowhere() throws Exception {
        IPCheckCo_op w = start();
        assertEquals("ใส่หมายเลข IP เครื่อง SERVER ด้วย", submit(w, ""));
        JTextField field = field(w, "jTextField1");
        // postActionEvent fires the field's action listeners, as Enter would, and gives the same
        // message as OK.
        SwingUtilities.invokeLater(field::postActionEvent);
        assertEquals("ใส่หมายเลข IP เครื่อง SERVER ด้วย", closeMessage());
        // con stays null: empty input never tries a connection.
        assertNull(w.con);
        assertTrue(w.isShowing());
    }

    @Test
    public void goodAddressIsSavedAndOpensTheNextPage() throws Exception {
        saveIP("localhost");
        IPCheckCo_op w = start();
        assertEquals("หมายเลข IP SERVER ถูกต้อง", submit(w, "127.0.0.1"));
        // A width of 290 and the label text are what the window shows during its countdown after
        // success.
        assertEquals(290, ((JProgressBar) field(w, "jProgressBar1")).getWidth());
        assertEquals("วินาที", ((JLabel) field(w, "jLabel5")).getText());
        // On success the window closes itself, PagePWDCo_op opens, and the file holds only the
        // accepted address.
        waitClosed(w);
        waitFor(PagePWDCo_op.class);
        assertEquals(Collections.singletonList("127.0.0.1"), Files.readAllLines(IP_FILE.toPath()));
    }

    @Test
    public void deadAddressFailsAndReopensWithTheSavedOne() throws Exception {
        saveIP("127.0.0.1");
        IPCheckCo_op w = start();
        assertTrue(submit(w, "127.0.0.1:1").startsWith("หมายเลข IP SERVER ไม่ถูกต้อง"));
        waitClosed(w);
        IPCheckCo_op again = (IPCheckCo_op) waitFor(IPCheckCo_op.class);
        assertEquals("127.0.0.1", ((JTextField) field(again, "jTextField1")).getText());
    }

    @Test
    public void cancelAndClosingEndTheProgram() throws Exception {
        IPCheckCo_op w = start();
        List<Integer> exits = new ArrayList<>();
        // This manager grants every permission but records each System.exit status and throws, so
        // the JVM keeps running; it is removed in finally. Cancel and closing must each exit with
        // status 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit refused by the test");
            }
        });
        try {
            ((JButton) field(w, "jButton2")).doClick();
        } catch (SecurityException expected) {
        }
        try {
            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList(0, 0), exits);
    }

    @Test
    public void connDBUsesTheLastSavedAddress() throws Exception {
        // With a dead address first and a live one last, connDB still reaches coopthesoft; with
        // only the dead one it throws SQLException.
        saveIP("127.0.0.1:1", "127.0.0.1");
        try (Connection c = new MySQLConnectCo_op().connDB()) {
            ResultSet rs = c.createStatement().executeQuery("SELECT DATABASE()");
            rs.next();
            assertEquals("coopthesoft", rs.getString(1));
        }
        saveIP("127.0.0.1:1");
        try {
            new MySQLConnectCo_op().connDB();
            fail("connected to a dead address");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void networkButtonOpensItsManualOnlyWhenItIsThere() throws Exception {
        RUNDLL32_LOG.delete();
        JButton button = field(start(), "jButton3");
        button.doClick();
        assertEquals(Collections.singletonList("url.dll,FileProtocolHandler manualProblemNetwork.pdf"),
                Files.readAllLines(RUNDLL32_LOG.toPath()));
        File manual = new File("manualProblemNetwork.pdf");
        File away = new File("target/manualProblemNetwork.pdf");
        // The manual is moved into target and put back in finally for later tests; while it is
        // away the button only prints, and the log keeps its single line.
        assertTrue(manual.renameTo(away));
        try {
            assertEquals("File is not exists", stdoutOf(button::doClick).trim());
        } finally {
            away.renameTo(manual);
        }
        assertEquals(1, Files.readAllLines(RUNDLL32_LOG.toPath()).size());
    }

    @Test
    public void openManulCreateDiveDOpensItsManual() throws Exception {
        RUNDLL32_LOG.delete();
        start().openManulCreateDiveD();
        assertEquals(Collections.singletonList("url.dll,FileProtocolHandler manulCreateDrieD.pdf"),
                Files.readAllLines(RUNDLL32_LOG.toPath()));
    }
}
