package com.dalvedex.advm.db;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * This class is the Advm stock connection manager.
 */
public class ConnectionManager {
	public static final int FIREBIRD = 1;
	public static final int DERBY = 2;
	
	static AbstractConnectionManager acm;
	static AbstractConnectionManager ieacm;
	
	/**
	 * The type can be set only once per run; any value other than FIREBIRD (1), including DERBY,
	 * selects the Derby manager.
	 */
	public static void setDBType(int type) {
		if (acm != null)
			throw new RuntimeException("DB type already set!");
		
		switch (type) {
			case FIREBIRD :
				acm = FBConnectionManager.getInstance();
				break;
			
			default :
				acm = DerbyConnectionManager.getInstance();
		}
	}

	/**
	 * A manager set through setIEConncetionManager takes precedence over the one chosen by
	 * setDBType, for as long as it is set.
	 */
	public static AbstractConnectionManager getManager() {
		return ieacm != null ? ieacm : acm;
	}
	
	// FOR IE itegration!
	public static void setIEConncetionManager(File derbyDatabaseDirectory) 
		throws SQLException, IOException  {
		
		// A non-null directory installs a new Derby manager in place of the current one, which is
		// shut down; null shuts down and drops the current one, so getManager falls back to the
		// setDBType choice.
		if (derbyDatabaseDirectory != null) {
			if (ieacm != null)
				ieacm.shutDown();
			ieacm = new DerbyConnectionManager2(derbyDatabaseDirectory);
		} else {
			if (ieacm != null) {
				ieacm.shutDown();
				ieacm = null;
			}
		}
	}
}
