/*
 * Supplies connections to an embedded Firebird database file in the working directory through a
 * pooled FBWrappingDataSource. getInstance builds one manager. The first getConnection call runs
 * openConnection, which extends java.library.path, checks that the file exists and configures the
 * data source. A flag stops later calls from repeating that setup. A missing file or a failed
 * connection attempt ends the process, with a message window for a missing file and for Firebird
 * SQL errors.
 */
package com.dalvedex.advm.db;

import com.dalvedex.advm.utilities.OptionFrame;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.firebirdsql.gds.GDSException;
import org.firebirdsql.jdbc.FBSQLException;
import org.firebirdsql.pool.FBWrappingDataSource;

public class FBConnectionManager extends AbstractConnectionManager {

    public static final String DB_NAME = "advmanager.fdb";

    /**
     * Set only after the data source is fully configured and cleared on any setup exception, so a
     * failed setup is tried again on the next getConnection.
     */
    boolean FBDriverLoaded = false;

    FBWrappingDataSource dataSource = null;
    
    private static FBConnectionManager fbConnectionManager;

    static AbstractConnectionManager getInstance() {
        if (fbConnectionManager == null) {
            fbConnectionManager = new FBConnectionManager();
        }
        return fbConnectionManager;
    }

    void openConnection() {
        String fs = System.getProperty("file.separator"); //$NON-NLS-1$
        String ps = System.getProperty("path.separator"); //$NON-NLS-1$
        String jlp = System.getProperty("java.library.path"); //$NON-NLS-1$
        String ud = System.getProperty("user.dir"); //$NON-NLS-1$

        System.setProperty("java.library.path", ud + ps+"." + ps + ud + fs + "lib" + ps + jlp);//$NON-NLS-1$ //$NON-NLS-2$

        System.out.println("Lib path = " + System.getProperty("java.library.path"));//$NON-NLS-1$ //$NON-NLS-2$
        try {
            if (!FBDriverLoaded) {
                dataSource = new FBWrappingDataSource();
                File fData = new File(getDBPath());
                // A missing database file shows a message and ends the process with status 0
                // before the driver is given the path.
                if (!fData.exists()) {
                    new OptionFrame(Messages.getString("FBConnectionManager.10"), Messages.getString("FBConnectionManager.11")); //$NON-NLS-1$ //$NON-NLS-2$
                    System.exit(0);
                }
                dataSource.setDatabase(getDBPath());
                dataSource.setMinPoolSize(5);
                dataSource.setMaxPoolSize(30);
                dataSource.setPooling(true);
                dataSource.setDescription("Advertising Manager");//$NON-NLS-1$
                // The embedded type runs Firebird inside this process against the local file from
                // getDBPath, with no separate server.
                dataSource.setType("embedded");//$NON-NLS-1$
                dataSource.setSqlRole("USER");//$NON-NLS-1$
                dataSource.setEncoding("UNICODE_FSS");//$NON-NLS-1$
                dataSource.setMinPoolSize(5);
                dataSource.setMaxPoolSize(30);
                dataSource.setPooling(true);
                FBDriverLoaded = true;
                System.out.println("DB path = " + getDBPath());//$NON-NLS-1$
            }
        } catch (Exception ex) {
            FBDriverLoaded = false;
            ex.printStackTrace();
        }
    }

    public Connection getConnection() {
        // Setup is lazy: it runs on the first call and again after any failed setup.
        if (!FBDriverLoaded) {
            openConnection();
        }
        try {
            return dataSource.getConnection("sysdba", "masterkey");//$NON-NLS-1$ //$NON-NLS-2$            
        } catch (Exception ex) {
            ex.printStackTrace();
            // Only Firebird SQL errors get a message window, whose text depends on whether the
            // wrapped GDS error parameter equals 335544344. Every failure then ends the process,
            // so the null return after System.exit is not reached.
            if (ex instanceof FBSQLException) {
                FBSQLException fbsqle = (FBSQLException) ex;
                GDSException gdsException = (GDSException) fbsqle.getInternalException();
                int errorCode = gdsException.getIntParam();                
                if (errorCode == 335544344) {
                    new OptionFrame(Messages.getString("FBConnectionManager.19"), Messages.getString("FBConnectionManager.20")); //$NON-NLS-1$ //$NON-NLS-2$                    
                } else {
                    new OptionFrame(Messages.getString("FBConnectionManager.21"), Messages.getString("FBConnectionManager.22")); //$NON-NLS-1$ //$NON-NLS-2$                    
                }
            }
            System.exit(0);
            return null;
        }        
    }

    public String getDBPath() {
        return System.getProperty("user.dir") + File.separator + DB_NAME;//$NON-NLS-1$
    }

    public void shutDown() {
    }    
    
    public int getDBType() {
        return ConnectionManager.FIREBIRD;
    }
}
