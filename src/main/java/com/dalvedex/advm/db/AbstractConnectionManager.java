/*
 * Declares what each database backend supplies: its path, a type code, connections and shutdown.
 */
package com.dalvedex.advm.db;

import java.sql.Connection;

public abstract class AbstractConnectionManager {
	public abstract String getDBPath();
	
	public abstract int getDBType();
	
	public abstract Connection getConnection();
	
	public abstract void shutDown();
	
	static AbstractConnectionManager getInstance() {
		return null;
	}	
}
