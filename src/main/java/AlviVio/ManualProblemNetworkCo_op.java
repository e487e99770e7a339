package AlviVio;

import java.io.File;

/**
 * Opens the manual on what to do when the server can't be reached, the same way
 * IPCheckCo_op.openManulCreateDiveD opens its own.
 */
public class ManualProblemNetworkCo_op {

    public void openManualProblem() {
        try {
            if (new File("manualProblemNetwork.pdf").exists()) {
                Process p = Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "manualProblemNetwork.pdf");
                p.waitFor();
            } else {
                System.out.println("File is not exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
