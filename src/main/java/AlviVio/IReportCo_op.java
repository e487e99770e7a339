/*
 * Report helpers that fill a JasperReports file, given by its path, using values from form fields
 * or plain strings and a MySQL connection obtained from MySQLConnectCo_op. Each method builds a
 * parameter map whose keys must match the parameter names declared in the report. It then either
 * opens the result in a JasperViewer window or sends it straight to the default printer. Each
 * method gets its own connection, and no state is kept between calls. Failures are caught inside
 * each method and printed; some methods also show a dialog.
 */
package AlviVio;

import com.mysql.jdbc.Connection;

import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;
import net.sf.jasperreports.view.JasperViewer;

public class IReportCo_op {

    /**
     * Passes the two label texts as the report parameters Code and Plus and shows the filled
     * report. The viewer is built with exit-on-close set to false, so closing it leaves the
     * application running.
     */
    public void getReportPointPlus(JLabel jb1, JLabel jb2, String fileReport) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("Code", jb1.getText());
            map.put("Plus", jb2.getText());
            // fillReport loads the report file from this path and runs the report's query on the
            // given connection; a wrong path or a failing query ends up in the catch below.
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }

    /**
     * Takes the same parameters as getReportPointPlus, but sends the filled report to the system's
     * default print service instead of opening a viewer.
     */
    public void getNoReportPointPlus(JLabel jb1, JLabel jb2, String fileReport) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("Code", jb1.getText());
            map.put("Plus", jb2.getText());
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            // lookupDefaultPrintService returns null when no default printer is configured.
            PrintService s = PrintServiceLookup.lookupDefaultPrintService();
            JRExporter exp = new JRPrintServiceExporter();
            exp.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exp.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, s);
            exp.exportReport();
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }

    /**
     * Map keys must match the report's parameter names exactly, spelling included, as with
     * poinUse. The values are the raw text of the fields, not parsed numbers.
     */
    public void getReportMember(JLabel jb1, JTextField jt1, JTextField jt2, String fileReport) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("Code", jb1.getText());
            map.put("poinUse", jt1.getText());
            map.put("pointBecome", jt2.getText());
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }

    /**
     * The two label texts are read before the try and passed as date1 and date2 in whatever format
     * the labels show; no date parsing happens here.
     */
    public void getReport(JLabel l1, JLabel l2, String fileReport) {
        String date1 = l1.getText();
        String date2 = l2.getText();
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("date1", date1);
            map.put("date2", date2);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }

    /**
     * Takes a single year parameter, passed as a string.
     */
    public void getReport2(String fileReport, String y) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("year", y);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }

    /**
     * The argument randCode goes in under the key ranCode. A failure here is shown to the user in
     * a dialog as well as printed.
     */
    public void getReport3(String fileReport, String randCode) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("ranCode", randCode);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            JOptionPane.showMessageDialog(null, "หาไฟล์ไม่เจอครับ...");
            ew.printStackTrace();
        }
    }

    /**
     * Printing counterpart of getReport3: it uses the same ranCode parameter but sends the result
     * to the default print service.
     */
    public void getNoReport(String fileReport, String randCode) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("ranCode", randCode);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            PrintService s = PrintServiceLookup.lookupDefaultPrintService();
            JRExporter exp = new JRPrintServiceExporter();
            exp.setParameter(JRExporterParameter.JASPER_PRINT, print);
            exp.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, s);
            exp.exportReport();
            connDB.connDB();
        } catch (Exception ew) {
            JOptionPane.showMessageDialog(null, "หาไฟล์ไม่เจอครับ");
            ew.printStackTrace();
        }
    }

    /**
     * Month and year are passed as separate string parameters, with no check of their range or
     * format.
     */
    public void getReport4(String fileReport, String m, String y) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("month", m);
            map.put("year", y);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            ew.printStackTrace();
            System.out.println("หาไฟล์ไม่เจอ");
        }
    }
    
    /**
     * Opens the filled report in a viewer, as the get methods do, rather than printing it; b1 and
     * b2 go in under the keys bb12 and b22.
     */
    public void noReportBarcode2INCH(String fileReport, String b1, String b2) {
        try {
            MySQLConnectCo_op connDB = new MySQLConnectCo_op();
            Connection connection = connDB.connDB();
            Map map = new HashMap();
            map.put("bb12", b1);
            map.put("b22", b2);
            JasperPrint print = JasperFillManager.fillReport(fileReport, map, connection);
            JasperViewer jv = new JasperViewer(print, false);
            jv.setVisible(true);
            connDB.connDB();
        } catch (Exception ew) {
            JOptionPane.showMessageDialog(null, "หาไฟล์ไม่เจอครับ");
            ew.printStackTrace();
        }
    }
}
