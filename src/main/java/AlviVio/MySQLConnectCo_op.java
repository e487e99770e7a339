package AlviVio;

import com.mysql.jdbc.Connection;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Scanner;

/**
 * Opens a connection to database coopthesoft on the server address that IPCheckCo_op saved in
 * d:\ipNumber.txt, with the same options, user and password as IPCheckCo_op.connectDB. Errors
 * reach the caller.
 */
public class MySQLConnectCo_op {

    public Connection connDB() throws ClassNotFoundException, FileNotFoundException, SQLException {
        Class.forName("com.mysql.jdbc.Driver");
        // The last line of the file wins, as in IPCheckCo_op.readFileIP.
        String ip = "";
        Scanner myReader = new Scanner(new File("d:\\ipNumber.txt"));
        while (myReader.hasNextLine()) {
            ip = myReader.nextLine();
        }
        myReader.close();
        return (Connection) DriverManager.getConnection("jdbc:mysql://" + ip + "/coopthesoft" + "?useUnicode=true&characterEncoding=UTF-8", "roots", "DB_PASSWORD_PLACEHOLDER");
    }
}
