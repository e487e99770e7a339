import AlviVio.IReportCo_op;

import javax.swing.JLabel;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Does the part of a screen that calls IReportCo_op: compiles examples/report.jrxml, shows it in
 * JasperViewer with getReport and sends it to the default printer with getNoReport. Run from the
 * project root, with d:\ipNumber.txt holding the server's address:
 * java -cp target/coop-1.0.jar examples/ReportExample.java DATE1 DATE2 RANCODE
 */
public class ReportExample {

    public static void main(String[] args) throws Exception {
        JasperCompileManager.compileReportToFile("examples/report.jrxml", "target/report.jasper");
        IReportCo_op report = new IReportCo_op();
        report.getReport(new JLabel(args[0]), new JLabel(args[1]), "target/report.jasper");
        report.getNoReport("target/report.jasper", args[2]);
    }
}
