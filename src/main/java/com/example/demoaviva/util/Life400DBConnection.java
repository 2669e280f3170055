/*
 * Runs a caller-supplied SQL query against an AS400 database over JDBC and maps each row into an
 * Slckpf object. getDataFromDB opens a connection through getConnection. getConnection reads
 * driver, url, user and password from a properties file via getProperty and uses a built-in
 * default for any key that is absent. getResult then copies the first fifteen columns of each row
 * by position. The try-with-resources block closes the statement and connection, and each query
 * opens its own connection.
 */
package com.example.demoaviva.util;

import com.example.demoaviva.dto.Slckpf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.stereotype.Service;

@Service
public  class Life400DBConnection {

    static Connection getConnection(String propFile) throws ClassNotFoundException, SQLException {
        System.out.println("Starting connection to LIFe AS400");
        Properties props = getProperty(propFile);
        String DRIVER = props.getProperty("driver", "com.ibm.as400.access.AS400JDBCDriver");
        System.out.println("DRIVER   " + DRIVER);
        String URL = props.getProperty("url", "jdbc:as400://as400host.example;naming=system;errors=full");

        System.out.println("URL   " + URL);
        // Loading the class by name lets the driver register itself with DriverManager before the
        // connection is requested.
        Class.forName(DRIVER);
        System.out.println("DRIVER loaded   ");
        Connection con = DriverManager.getConnection(URL, props.getProperty("user", "DBUSER01"), props.getProperty("password", "CHANGE_ME")); // username & password
        System.out.println("successfully connected");

        // With auto-commit off, any change made through this connection needs an explicit commit.
        con.setAutoCommit(false);
        return con;
    }




    public static java.util.Properties getProperty(String propFile){
        java.util.Properties properties = new Properties();
        InputStream iStream = null;

        String path =  System.getProperty("user.dir");
        System.out.println("USER dir "+ path);
        try {
            System.out.println("File path " + path+ propFile);

            // The file name is resolved against the process working directory; the user.dir value
            // above is only printed, never joined into this path.
            iStream = new FileInputStream(new File(propFile));
            properties.load(iStream);
        } catch (IOException e){
            // missing or unreadable file yields empty properties
        }finally {
            try {
                if (iStream != null) {
                    iStream.close();
                }
            } catch (IOException e) {
                // ignore close failure
            }
        }

        return properties;
    }


    public  List<Slckpf> getDataFromDB(String data) throws SQLException, ClassNotFoundException {
        try (Connection con = getConnection("life400.properties");
             Statement stmt = con.createStatement()) {
            return getResult(data, stmt);
        }
    }

    private List<Slckpf> getResult(String data, Statement stmt) throws SQLException {
        // Columns are read by index, so the query must return at least fifteen columns in this
        // order; fewer makes getString throw SQLException.
        ResultSet rs = stmt.executeQuery(data);
        List<Slckpf> slckpfsLst = new ArrayList<Slckpf>();
        while (rs.next()) {
            Slckpf slckpf = new Slckpf();
            slckpf.setEntityp(rs.getString(1));
            slckpf.setCompany(rs.getString(2));
            slckpf.setEntity(rs.getString(3));
            slckpf.setLcksts(rs.getString(4));
            slckpf.setProctrancd(rs.getString(5));
            slckpf.setUser(rs.getString(6));
            slckpf.setTermId(rs.getString(7));
            slckpf.setTransactionTime(rs.getString(8));
            slckpf.setTransactionDate(rs.getString(9));
            slckpf.setSysjob(rs.getString(10));
            slckpf.setSysuser(rs.getString(11));
            slckpf.setSysnbr(rs.getString(12));
            slckpf.setUser_profile(rs.getString(13));
            slckpf.setJob_name(rs.getString(14));
            slckpf.setDatime(rs.getString(15));
            slckpfsLst.add(slckpf);

        }
        // If an exception leaves the loop early, rs is released when getDataFromDB closes the
        // statement.
        rs.close();
        return slckpfsLst;
    }

}
