/*
 * Provides one embedded, encrypted Derby database in the user's home folder to the rest of the
 * program through a pooled data source. getInstance builds the single manager on first use. Its
 * constructor sets Derby system properties and unpacks the database from a zip archive in the
 * working directory if the home copy is missing. It then hands the archive URL and the home URL to
 * DBUpdator.update and opens one test connection. Any failure in that sequence shows a message
 * window and calls Planner.exit.
 */
package com.dalvedex.advm.db;

import com.melnodor.util.OptionFrame;
import com.melnodor.util.dbupdator.DBUpdator;
import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.Planner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource;

public class DerbyConnectionManager extends AbstractConnectionManager {
    /**
     * Null until the first getInstance call, which stores the only manager this class builds.
     */
    static DerbyConnectionManager dcm;
    final static String DB_PATH = System.getProperty("user.home") + File.separator + ".melnodor" + File.separator + "advmanger";
    /**
     * Evaluated once when the class loads, so demo mode is fixed for the whole run; the name also
     * picks the archive file in getJarDbPath.
     */
    final static String DB_NAME = Holder.getInstance().getProperty().isDemo() ? "ADVM_DB_DEMO" : "ADVM_DB";
    /**
     * Used in the archive URL, the home database URL given to DBUpdator and the data source, so
     * all three boot with the same encryption settings.
     */
    final static String CONNECTION_ATTRIBUTES = "dataEncryption=true;bootPassword=BOOT_PASSWORD_PLACEHOLDER";
    EmbeddedConnectionPoolDataSource eds;
    Connection fbconn, dconn;

    private DerbyConnectionManager() {
       
        try {            
            // Set as system properties before any connection is opened below, so Derby sees them
            // when its engine starts.
            System.getProperties().put( "derby.storage.fileSyncTransactionLog", "true" );
            try {
                // Each run logs Derby errors to a new temp file whose path is printed; if that
                // file can't be made, startup goes on without redirecting the log.
                File f = File.createTempFile("derby", ".log");
                System.getProperties().put( "derby.stream.error.file", f.getAbsolutePath());
                System.out.println("DerbyLog = " + f.getAbsolutePath());
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
            // extractDB catches its own exceptions, so a failed unpack only shows up as the SQL
            // error from the update or connection steps that follow.
            if (!new File(getDBPath()).exists())
                extractDB();
            // Runs before the data source exists, so it works on the home database before any
            // pooled connection is handed out.
            DBUpdator.update(getJarConnectionString(), "jdbc:derby:" + getDBPath() + ";" + CONNECTION_ATTRIBUTES);
            eds = new EmbeddedConnectionPoolDataSource();
            eds.setDatabaseName(getDBPath());
            eds.setAttributesAsPassword(true);
            eds.setConnectionAttributes(CONNECTION_ATTRIBUTES);
            // Opens and closes one connection at once, so a database that cannot boot fails here
            // under the constructor's error handling rather than at a later getConnection.
            eds.getConnection().close();
        } catch (SQLException e) {
            SQLException ex = e;
            // Error code 40000 shows one message and exits at once; any other SQL error shows a
            // second message, prints the whole exception chain and then exits.
            if (ex.getErrorCode() == 40000) {
                new OptionFrame(Messages.getString("DerbyConnectionManager.1"), Messages.getString("DerbyConnectionManager.2"), Planner.ICON);//$NON-NLS-1$//$NON-NLS-2$
                Planner.exit();
            } else
                new OptionFrame(Messages.getString("DerbyConnectionManager.3"), Messages.getString("DerbyConnectionManager.4"), Planner.ICON);//$NON-NLS-1$//$NON-NLS-2$
            System.err.println("ErrCode = " + ex.getErrorCode());
            // Walks the getNextException chain, because JDBC can attach further SQL errors behind
            // the first one.
            while (ex != null) {
                ex.printStackTrace();
                ex = ex.getNextException();
            }
            Planner.exit();
        } catch (Exception ex) {
            // Without its data source the manager could hand out no connection.
            ex.printStackTrace();
            new OptionFrame(Messages.getString("DerbyConnectionManager.3"), Messages.getString("DerbyConnectionManager.4"), Planner.ICON);//$NON-NLS-1$//$NON-NLS-2$
            Planner.exit();
        }
    }

    /**
     * Builds jdbc:derby:jar:(<working dir>/<DB_NAME>.bdb)<DB_NAME>;<attributes>, which names the
     * database folder inside the zip archive through Derby's jar subprotocol.
     */
    public static String getJarConnectionString() {
        return "jdbc:derby:jar:(" + getJarDbPath() + ")" + DB_NAME + ";" + CONNECTION_ATTRIBUTES;
    }

    /**
     * The first call runs the constructor, so the database checks happen on first use and not at
     * class load.
     */
    public static final AbstractConnectionManager getInstance() {
        if (dcm == null)
            dcm = new DerbyConnectionManager();
        return dcm;
    }

    /**
     * Each call opens a connection that closing it releases; returns null on failure, so callers
     * must check it.
     */
    public Connection getConnection() {
        try {
            return eds.getConnection();
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getDBPath() {
        return DB_PATH + File.separator + DB_NAME;
    }

    /**
     * Shuts down the whole Derby engine rather than one database; Derby reports a successful
     * engine shutdown by throwing an SQLException, so the catch only prints its message.
     */
    public void shutDown() {
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException ex) {
            System.out.println(ex.getMessage());
        }
    }

    public int getDBType() {
        return ConnectionManager.DERBY;
    }

    /**
     * For example <user.dir>/ADVM_DB.bdb, or <user.dir>/ADVM_DB_DEMO.bdb in demo mode.
     */
    private static String getJarDbPath() {
        return System.getProperty("user.dir") + File.separator + DB_NAME + ".bdb";
    }

    /**
     * Unpacks every archive entry under DB_PATH, keeping entry names as relative paths. It then
     * stores the archive file's MD5 in the preferences under md5_sum, taken from the archive
     * rather than from the unpacked files.
     */
    public void extractDB() {
        try {
            // Only directory entries create subfolders, so a file entry in a subfolder needs its
            // directory entry to come earlier in the archive.
            new File(DB_PATH).mkdirs();
            File zipFile = new File(getJarDbPath());
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    new File(DB_PATH + File.separator + zipEntry.getName()).mkdirs();
                    continue;
                }
                File file = new File(DB_PATH + File.separator + zipEntry.getName());
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] b = new byte[4096];
                int rb;
                // Copies the current entry in 4096-byte chunks until read returns -1 at the
                // entry's end.
                while ((rb = zipInputStream.read(b)) >= 0) {
                    fileOutputStream.write(b, 0, rb);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
            IPreferences.getInstance().setString("md5_sum", DBUpdator.getFileMD5(zipFile)); //$NON-NLS-1$
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
