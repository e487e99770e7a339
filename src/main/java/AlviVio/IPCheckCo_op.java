/*
 * A startup window that asks for the database server's IP address and pre-fills it from the last
 * line of a text file on drive D. Pressing the confirm button or Enter calls setTo, which starts
 * the frame's own seconds counter and, on a second worker thread, tries a MySQL connection through
 * connectDB. If the connection works, the address is written back to the same file and the next
 * page opens. If it fails, a fresh copy of this window is shown. Either way this frame is
 * disposed, which ends the counter loop in run.
 */
package AlviVio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class IPCheckCo_op extends javax.swing.JFrame implements Runnable {

    /**
     * Copy of the field text taken by checkIPPort before it decides what to do.
     */
    private String serverIPname;
    private int serverPort;
    Statement statement;
    /**
     * Set by connectDB and closed again straight after the test statement, so after a successful
     * check it holds no open connection.
     */
    Connection con = null;
    /**
     * Counter thread bound to this frame's run method; it is created with the frame but started
     * only from setTo.
     */
    Thread tr = new Thread(this);
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JTextField jTextField1;

    public IPCheckCo_op() {
        initComponents();
        // Maps a typed space in the focused address field to the action key "none", overriding any
        // binding the field had for that keystroke.
        KeyStroke space = KeyStroke.getKeyStroke(Character.valueOf(' '), 0);
        jTextField1.getInputMap(JComponent.WHEN_FOCUSED).put(space, "none");
        jLabel2.setText("");
        jLabel5.setText("");
        // The progress bar stays zero-sized, and so unseen, until setTo gives it its 290 by 40
        // size.
        jProgressBar1.setSize(0, 0);
        jTextField1.requestFocusInWindow();
        // Runs after initComponents because it writes into jTextField1, which must already exist.
        readFileIP();
    }

    /**
     * Each line read overwrites the field, so the field ends up holding the file's last line. An
     * empty file leaves the field unchanged. A missing file is only reported on the console, and
     * the field stays empty.
     */
    private void readFileIP() {
        try {
            File myObj = new File("d:\\ipNumber.txt");
            Scanner myReader = new Scanner(myObj);
            while (myReader.hasNextLine()) {
                String data = myReader.nextLine();
                jTextField1.setText(data);
            }
            myReader.close();
        } catch (FileNotFoundException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
    }

    /**
     * An empty field only shows a dialog and returns focus. Otherwise the counter and the
     * connection attempt run off the calling thread, so the event thread can keep repainting the
     * labels and the progress bar while connectDB blocks.
     */
    private void setTo() {
        if(jTextField1.getText().equals("")){
            JOptionPane.showMessageDialog(this, "ใส่หมายเลข IP เครื่อง SERVER ด้วย");
            jTextField1.requestFocusInWindow();
        }else{
        new Thread() {
            @Override
            public void run() {
                try {
                    tr.start();//เริ่มนับวินาที
                    jLabel2.setText("Please Wait.. Contact SERVER");
                    jLabel5.setText("วินาที");
                    jProgressBar1.setSize(290, 40);
                    // Blocks this worker thread until the connection succeeds or fails; either
                    // outcome ends by disposing this frame.
                    connectDB();
                } catch (Exception e) {
                }
            }

        }.start();
        }
    }

    /**
     * Sleeps about one second per pass and shows the elapsed whole seconds in jLabel4; for
     * example, after three sleeps it shows 3.
     */
    @Override
    public void run() {  //วินาที
        int t = 0;
        // dispose() ends the count, so a closed frame leaves no thread behind.
        while (isDisplayable()) {
            try {
                Thread.sleep(1000);
                t++;
                jLabel4.setText("" + t);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the MySQL driver class, then opens a connection to the coopthesoft database on the
     * host typed in the field, with Unicode and UTF-8 options in the URL. If the driver class is
     * missing, that is only printed, and the connection is still attempted.
     */
    public void connectDB() {
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException ex) {
            System.out.println("หา Driver ไม่เจอ");
        }
        try {

            con = DriverManager.getConnection("jdbc:mysql://" + jTextField1.getText() + "/coopthesoft" + "?useUnicode=true&characterEncoding=UTF-8", "roots", "DB_PASSWORD_PLACEHOLDER");
            // Creating and closing a statement proves the connection works; the connection is then
            // closed at once, because only the success of this check is used.
            con.createStatement().close();
            con.close();

            // The address is saved only after a successful check. writeIP catches its own write
            // errors, so the code moves on to the next page even if saving fails.
            try {
                writeIP();
            } catch (IOException ex) {
            }
            JOptionPane.showMessageDialog(this, "หมายเลข IP SERVER ถูกต้อง");
            // The next page is opened before this frame is disposed; disposing also stops the
            // counter loop in run.
            new PagePWDCo_op().setVisible(true);
            dispose();
        } catch (SQLException e1) {
            e1.printStackTrace();
            // Any SQL failure shows a dialog and replaces this frame with a new one. The new frame
            // fills its field again from the saved file, and its counter has not yet started.
            JOptionPane.showMessageDialog(this, "หมายเลข IP SERVER ไม่ถูกต้องหรืออาจไม่อยู่ในระบบเครือข่าย\nหรือในเครื่องอาจยังไม่มีไดร์ d:");
            new IPCheckCo_op().setVisible(true);
            dispose();
        }
    }

    /**
     * Overwrites the file that readFileIP reads at start-up, writing the current field text as a
     * single line. Write errors are caught here and shown in a dialog.
     */
    public final void writeIP() throws IOException {
        String FILE_NAME = "d:\\ipNumber.txt";
        try {
            FileWriter fileWriter = new FileWriter(FILE_NAME);
            PrintWriter pw = new PrintWriter(fileWriter, false);
            pw.println(jTextField1.getText());
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "บันทึก IP Address ไม่ได้");
        }
    }
    
    /**
     * Asks Windows, through rundll32 and the URL file protocol handler, to open the PDF guide
     * found in the working directory, then waits for that command to finish. A missing file is
     * only printed; any other failure is ignored.
     */
    public void openManulCreateDiveD() {
        try {
            if (new File("manulCreateDrieD.pdf").exists()) {
                Process p = Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "manulCreateDrieD.pdf");
                p.waitFor();
            } else {
                System.out.println("File is not exists");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks that drive D exists before anything else, since the saved-address file and writeIP
     * both use it. Without the drive, the user chooses between opening the guide and quitting;
     * closing the dialog does neither. With the drive, an empty field is refused here, before
     * setTo repeats its own check.
     */
    private void checkIPPort() {
        serverIPname = jTextField1.getText();
        File fDir = new File("d:\\");
        if (fDir.exists() == false) {
            int option;
            option = JOptionPane.showConfirmDialog(this, "เครื่องคอมท่านยังไม่มีไดร์ D ท่านต้องสร้างไดร์ D ก่อน ต้องการดูคู่มือการสร้างไดร์ D หรือไม่", "ยืนยัน", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                openManulCreateDiveD();
            } else if (option == JOptionPane.NO_OPTION) {
                System.exit(0);
            }
        } else if (serverIPname.equals("")) {
            JOptionPane.showMessageDialog(this, "ใส่หมายเลข IP Address ด้วยครับ");
            jTextField1.requestFocusInWindow();
        } else {
            setTo();
        }
    }

    /**
     * Builds a fixed-size window with absolute positions, using a null layout. The background
     * label is added last, so it sits beneath every component added before it, and those paint on
     * top.
     */
    private void initComponents() {

        jLabel3 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jProgressBar1 = new javax.swing.JProgressBar();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window still exits the program through formWindowClosing; DISPOSE_ON_CLOSE
        // alone would only dispose this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("คิดต่อ IP Address ");
        setMinimumSize(new java.awt.Dimension(538, 381));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(null);

        jLabel3.setFont(new java.awt.Font("Angsana New", 1, 24)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 0));
        jLabel3.setText("หมายเลข IP Addresss เครื่อง Server");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 110, 250, 28);

        jTextField1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        getContentPane().add(jTextField1);
        jTextField1.setBounds(260, 110, 220, 30);

        jButton1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jButton1.setText("ตกลง");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton1);
        jButton1.setBounds(110, 190, 120, 40);

        jButton2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jButton2.setText("ยกเลิก");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton2);
        jButton2.setBounds(300, 190, 110, 40);

        jProgressBar1.setBackground(new java.awt.Color(204, 204, 255));
        jProgressBar1.setForeground(new java.awt.Color(255, 255, 0));
        // Indeterminate mode animates without a value, because the wait has no known length.
        jProgressBar1.setIndeterminate(true);
        getContentPane().add(jProgressBar1);
        jProgressBar1.setBounds(120, 300, 290, 40);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 260, 260, 30);

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel4.setForeground(new java.awt.Color(255, 255, 0));
        getContentPane().add(jLabel4);
        jLabel4.setBounds(290, 260, 50, 30);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        getContentPane().add(jLabel5);
        jLabel5.setBounds(360, 260, 50, 30);

        jButton3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jButton3.setText("การแก้ไขปัญหาเมื่อติดต่อ Server(เครื่องแม่) ไม่ได้");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        getContentPane().add(jButton3);
        jButton3.setBounds(0, 0, 530, 23);

        // The background image is read as a classpath resource inside the AlviVio package.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/AlviVio/BlueBackground.jpg"))); // NOI18N
        getContentPane().add(jLabel1);
        jLabel1.setBounds(0, 0, 540, 410);

        pack();
    }

    /**
     * The button and Enter in the field both go to setTo, so they behave the same.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        setTo();
    }

    private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
        setTo();
    }

    /**
     * Cancel exits the whole program, not just this window.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        new ManualProblemNetworkCo_op().openManualProblem();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        System.exit(0);
    }

    /**
     * Creates the first window on the event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new IPCheckCo_op().setVisible(true);
            }
        });
    }

}
