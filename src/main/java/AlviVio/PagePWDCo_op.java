package AlviVio;

/**
 * The page that IPCheckCo_op opens once the server's address works. Nothing here asks more of it
 * than a frame that opens; closing it ends the program, as IPCheckCo_op's window does.
 */
public class PagePWDCo_op extends javax.swing.JFrame {

    public PagePWDCo_op() {
        initComponents();
    }

    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ใส่รหัสผ่าน");
        setMinimumSize(new java.awt.Dimension(538, 381));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pack();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        System.exit(0);
    }
}
