/*
 * Calls every IReportCo_op method with the compiled example report and checks the result where a
 * user would see it. Viewer methods are checked by exporting the JasperPrint held by the showing
 * JasperViewer, and print methods by waiting for cups-pdf output in ~/PDF. The report text pairs
 * each parameter name with its value, so the asserts look for the values passed. The report is
 * compiled and the address saved once, before every test, with the helpers taken from
 * IPCheckCo_opTest.
 */
package AlviVio;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static AlviVio.IPCheckCo_opTest.*;
import static org.junit.Assert.*;

/**
 * IReportCo_op as a screen calls it, with examples/report.jrxml, against the running MariaDB and the
 * default CUPS printer, whose cups-pdf queue writes each page to ~/PDF.
 */
public class IReportCo_opTest {

    /**
     * compileReport writes this before any test runs, and every call passes this path.
     */
    static final String REPORT = "target/report.jasper";
    static final File PDF_DIR = new File(System.getProperty("user.home"), "PDF");
    /**
     * JUnit makes a new test object for each test method, so each test gets its own instance.
     */
    final IReportCo_op report = new IReportCo_op();

    @BeforeClass
    public static void compileReport() throws Exception {
        JasperCompileManager.compileReportToFile("examples/report.jrxml", REPORT);
        // The report methods reach the server through the saved address, as ReportExample notes.
        saveIP("127.0.0.1");
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /** Checks the report in the viewer the call opened, then closes the viewer as a user would. */
    static void assertViewed(String... lines) throws Exception {
        JasperViewer viewer = (JasperViewer) waitFor(JasperViewer.class);
        // Two reflective steps, first the viewer's own field viewer and then its viewerContext,
        // give the filled JasperPrint.
        JRViewerController context = field(field(viewer, "viewer"), "viewerContext");
        String text = JasperExportManager.exportReportToXml(context.getJasperPrint());
        // DATABASE() coopthesoft in the text shows the fill queried the live server.
        assertTrue(text, text.contains("DATABASE() coopthesoft"));
        for (String line : lines) {
            assertTrue(text, text.contains(line));
        }
        // A closing event goes through the viewer's own close handling; the assert checks it
        // disposed and did not just hide.
        viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
        assertFalse(viewer.isDisplayable());
    }

    /** Waits for a PDF printed since the given time whose text holds every value, and removes it. */
    static void assertPrinted(long since, String... values) throws Exception {
        // 60 tries of 500 ms give CUPS about 30 seconds.
        for (int i = 0; i < 60; i++) {
            File[] pdfs = PDF_DIR.listFiles();
            // listFiles returns null when the directory is missing, which counts as no PDFs.
            for (File pdf : pdfs == null ? new File[0] : pdfs) {
                // The time check ignores older files. The matching file is deleted so it cannot
                // satisfy a later assert or sit in the directory for other tests.
                if (pdf.lastModified() >= since && textOf(pdf).containsAll(Arrays.asList(values))) {
                    pdf.delete();
                    return;
                }
            }
            Thread.sleep(500);
        }
        fail("no PDF printed with " + String.join(", ", values));
    }

    static List<String> textOf(File pdf) throws Exception {
        // With - as its output, pdftotext writes the text to standard output.
        Process p = new ProcessBuilder("pdftotext", pdf.getPath(), "-").start();
        // pdftotext may split words at letter spacing; the values are compared without spaces.
        String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace(" ", "");
        // containsAll compares whole lines, so each value must fill a line once spaces are gone;
        // for example, ranCode R42 becomes ranCodeR42.
        return Arrays.asList(text.split("\n"));
    }

    @Test
    public void eachViewMethodShowsItsValuesFromTheServer() throws Exception {
        report.getReport(new JLabel("2026-01-01"), new JLabel("2026-01-31"), REPORT);
        assertViewed("date1 2026-01-01", "date2 2026-01-31");
        report.getReport2(REPORT, "2025");
        assertViewed("year 2025");
        report.getReport3(REPORT, "R3");
        assertViewed("ranCode R3");
        report.getReport4(REPORT, "11", "2024");
        assertViewed("month 11", "year 2024");
        report.getReportPointPlus(new JLabel("C5"), new JLabel("15"), REPORT);
        assertViewed("Code C5", "Plus 15");
        report.getReportMember(new JLabel("C6"), new JTextField("7"), new JTextField("9"), REPORT);
        assertViewed("Code C6", "poinUse 7", "pointBecome 9");
        report.noReportBarcode2INCH(REPORT, "B1", "B2");
        assertViewed("bb12 B1", "b22 B2");
    }

    @Test
    public void printMethodsSendTheirValuesToTheDefaultPrinter() throws Exception {
        // One second back, so a file time rounded down still passes the >= check.
        long since = System.currentTimeMillis() - 1000;
        report.getNoReport(REPORT, "R42");
        assertPrinted(since, "DATABASE()coopthesoft", "ranCodeR42");
        report.getNoReportPointPlus(new JLabel("C7"), new JLabel("3"), REPORT);
        assertPrinted(since, "CodeC7", "Plus3");
    }

    @Test
    public void missingReportFileOpensAndPrintsNothing() throws Exception {
        long since = System.currentTimeMillis() - 1000;
        String missing = "target/missing.jasper";
        // These three show a modal message, so they run on the event thread through invokeLater
        // while this thread closes it; getReport3's text alone ends in dots.
        SwingUtilities.invokeLater(() -> report.getReport3(missing, "R1"));
        assertEquals("หาไฟล์ไม่เจอครับ...", closeMessage());
        SwingUtilities.invokeLater(() -> report.getNoReport(missing, "R1"));
        assertEquals("หาไฟล์ไม่เจอครับ", closeMessage());
        SwingUtilities.invokeLater(() -> report.noReportBarcode2INCH(missing, "B1", "B2"));
        assertEquals("หาไฟล์ไม่เจอครับ", closeMessage());
        // The other six print a line instead of showing a dialog.
        String printed = stdoutOf(() -> {
            report.getReport(new JLabel("a"), new JLabel("b"), missing);
            report.getReport2(missing, "2025");
            report.getReport4(missing, "11", "2024");
            report.getReportPointPlus(new JLabel("C"), new JLabel("1"), missing);
            report.getReportMember(new JLabel("C"), new JTextField("1"), new JTextField("2"), missing);
            report.getNoReportPointPlus(new JLabel("C"), new JLabel("1"), missing);
        });
        // \R matches any line break and -1 keeps the trailing empty piece, so the number of pieces
        // minus one counts the six printed lines.
        assertEquals(6, printed.split("หาไฟล์ไม่เจอ\\R", -1).length - 1);
        // The pause gives a late viewer or print job time to appear before the test checks that
        // none did.
        Thread.sleep(2000);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof JasperViewer && w.isShowing());
        }
        File[] pdfs = PDF_DIR.listFiles();
        for (File pdf : pdfs == null ? new File[0] : pdfs) {
            // Every PDF must predate this test, so none of the calls printed.
            assertTrue(pdf + " printed", pdf.lastModified() < since);
        }
    }
}
