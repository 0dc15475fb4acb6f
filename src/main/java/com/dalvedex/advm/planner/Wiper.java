/*
 * Standalone tool that selects Firebird, asks for confirmation naming the database path, then
 * empties seven tables and resets each id generator to 0. Each statement runs in its own
 * serializable transaction on a new connection, and any SQL error ends the program through
 * Planner.exit().
 */
package com.dalvedex.advm.planner;

import com.dalvedex.advm.db.ConnectionManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Wiper {

    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");

    public static void main(String[] args) {
        ConnectionManager.setDBType(ConnectionManager.FIREBIRD);
        String dbpath = ConnectionManager.getManager().getDBPath();
        // Only YES_OPTION wipes; the program exits whether or not anything was wiped.
        if (JOptionPane.showConfirmDialog(null, res.getString("Are_sure_you_want_to") + dbpath + " ?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            wipeDB();
        }
        Planner.exit();
    }

    public static void wipeDB() {
        // расширяем путь к нативным библиотекам
        String ps = System.getProperty("path.separator");
        String jlp = System.getProperty("java.library.path");
        String ud = System.getProperty("user.dir");
        // Unlike start(), only user.dir and the current directory are prepended, not the lib
        // folder; /opt/app on Unix gives /opt/app:.: followed by the old path.
        System.setProperty("java.library.path", ud + ps + "." + ps + jlp);

	    // Each table is emptied before its generator is reset; because every statement commits on
	    // its own, a failure exits with earlier steps kept and later ones not run.
	    exec("DELETE FROM TOPICS");
        exec("SET GENERATOR TOPICS_ID_INC TO 0");
        exec("DELETE FROM CB_TOPICS");
        exec("SET GENERATOR CB_TOPICS_ID_INC TO 0");
        exec("DELETE FROM ANALYSIS");
        exec("SET GENERATOR ANALYSIS_ID_INC TO 0");
        exec("DELETE FROM MEDIA_PERIODS");
        exec("SET GENERATOR MEDIA_PERIODS_ID_INC TO 0");
        exec("DELETE FROM MEDIA_PLAN");
        exec("SET GENERATOR MEDIA_PLAN_ID_INC TO 0");
        exec("DELETE FROM PLANS");
        exec("SET GENERATOR PLANS_ID_INC TO 0");
        exec("DELETE FROM PROPERTIES");
        exec("SET GENERATOR PROPERTIES_ID_INC TO 0");
        // Reached only when every statement succeeded, since any failure exits inside exec().
        JOptionPane.showMessageDialog(null, "DB is clean!" + "\n" + "Tanx for using WIPER!");

    }

    private static void exec(String sql) {
         Statement ps = null;
            Connection conn = null;
		try {
            // Printed without a newline so the completion marker ends the same line.
            System.out.print(sql);
			conn = ConnectionManager.getManager().getConnection();
			// Auto-commit is off so the statement is applied only by the explicit commit below.
			conn.setAutoCommit(false);
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			ps = conn.createStatement();
			ps.execute(sql);
			conn.commit();
            ps.close();
	        conn.close();
            System.out.println("  >>>  Done.");
        } catch (SQLException x) {
			x.printStackTrace();
            Planner.exit();
		} 
	}

}
