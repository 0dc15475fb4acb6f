/*
 * Opens a Derby database file chosen by the caller and gives out a new DriverManager connection on
 * every getConnection call. A path ending in .advm is read as a zipped database through Derby's
 * jar subprotocol. The constructor only sends the Derby error log to a temp file, so no database
 * is touched until getConnection.
 */
package com.dalvedex.advm.db;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DerbyConnectionManager2 extends AbstractConnectionManager {
    static DerbyConnectionManager2 dcm;
    final static String CONNECTION_ATTRIBUTES = "dataEncryption=true;bootPassword=BOOT_PASSWORD_PLACEHOLDER_2";
    /**
     * Added to the URL only while the file does not exist yet, so the first connection creates the
     * database and later ones open it.
     */
    final static String CONNECTION_CREATE_ATTRIBUTE = "create=true;";
    
    File file;
    
    public DerbyConnectionManager2(File file) throws SQLException, IOException {
        this.file = file;
        try {
            File f = File.createTempFile("derby", ".log");
            System.getProperties().put( "derby.stream.error.file", f.getAbsolutePath());
            System.out.println("DerbyLog = " + f.getAbsolutePath());
        } catch (IOException ex2) {
            ex2.printStackTrace();
        }
    }

    public Connection getConnection() {
        try {
            // When Derby refuses, this prints the path and returns null without the exception, so
            // callers must check for null.
            return DriverManager.getConnection("jdbc:derby:" + getDBPath()
                    + ";" + (file.exists() ? "" : CONNECTION_CREATE_ATTRIBUTE) + CONNECTION_ATTRIBUTES);
        } catch (SQLException ex) {            
            System.err.println("Failed to connect to the database:\n" + getDBPath());
            return null;
        }
    }
    
    @Override
    public String getDBPath() {
        String path = file.getAbsolutePath();
        // .advm files are zipped databases, opened through Derby's jar subprotocol
        if(path.endsWith(".advm")) {
            // For example /data/plan.advm gives jar:(/data/plan.advm)DB, the database folder named
            // DB inside that archive.
            return "jar:(" + file.getAbsolutePath() + ")" + "DB";
        } else {
            return ";databaseName=" + file.getAbsoluteFile();
        }        
    }
    
    @Override
    public void shutDown() {
        try {
            // Shuts down only this database by adding shutdown=true to its URL; Derby reports the
            // shutdown with an SQLException, which is printed.
            DriverManager.getConnection("jdbc:derby:" + getDBPath() + ";shutdown=true");
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
        }
    }
    
    public int getDBType() {
        return ConnectionManager.DERBY;
    }    
}
