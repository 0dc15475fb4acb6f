package com.melnodor.util.dbupdator;

import com.melnodor.util.pref.IPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Replaces the missing library class of the same name: brings the user's Derby database in line
 * with the bundled read-only copy (the .bdb archive) when the archive has changed, as told by its
 * MD5 stored under "md5_sum".
 */
public class DBUpdator {

	/**
	 * The MD5 of the file, in hex.
	 */
	public static String getFileMD5(File f) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(f);
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0)
			md.update(b, 0, n);
		in.close();
		return String.format("%032x", new BigInteger(1, md.digest()));
	}

	/**
	 * True when the archive named in the jar URL differs from the stored fingerprint; false on a
	 * first run (nothing stored) and when the archive is missing.
	 */
	public static boolean hasToUpdate(String jarUrl) throws Exception {
		File f = getArchive(jarUrl);
		String old = IPreferences.getInstance().getString("md5_sum", null);
		return old != null && f.exists() && !old.equals(getFileMD5(f));
	}

	/**
	 * When the archive has changed: creates the tables the user's database lacks, brings
	 * INSTRUCTIONS, EXAMPLES and MEDIA in line with the archive by ID, leaves the plan tables alone
	 * and stores the new fingerprint. Only the connections are closed; the engine keeps running.
	 */
	public static void update(String jarUrl, String dbUrl) throws Exception {
		if (!hasToUpdate(jarUrl))
			return;
		Connection src = DriverManager.getConnection(jarUrl);
		Connection dst = DriverManager.getConnection(dbUrl);
		try {
			dst.setAutoCommit(false);
			DatabaseMetaData md = src.getMetaData();
			ResultSet rs = md.getTables(null, "APP", null, new String[] {"TABLE"});
			while (rs.next()) {
				String t = rs.getString("TABLE_NAME");
				if (!dst.getMetaData().getTables(null, "APP", t, null).next())
					createTable(md, dst, t);
			}
			rs.close();
			copyRows(src, dst, "INSTRUCTIONS");
			copyRows(src, dst, "EXAMPLES");
			copyRows(src, dst, "MEDIA");
			dst.commit();
			IPreferences.getInstance().setString("md5_sum", getFileMD5(getArchive(jarUrl)));
		} finally {
			src.close();
			dst.close();
		}
	}

	// the archive path between "jar:(" and ")"
	static File getArchive(String jarUrl) {
		return new File(jarUrl.substring(jarUrl.indexOf("jar:(") + 5, jarUrl.indexOf(')')));
	}

	// the table as the archive has it; the key is ID, as in every table the DAO writes
	static void createTable(DatabaseMetaData md, Connection dst, String t) throws SQLException {
		StringBuffer sql = new StringBuffer("CREATE TABLE " + t + " (");
		ResultSet rs = md.getColumns(null, "APP", t, null);
		while (rs.next()) {
			String type = rs.getString("TYPE_NAME");
			sql.append(rs.getString("COLUMN_NAME")).append(' ').append(type);
			if (type.equals("VARCHAR"))
				sql.append('(').append(rs.getInt("COLUMN_SIZE")).append(')');
			if (rs.getString("COLUMN_DEF") != null)
				sql.append(" DEFAULT ").append(rs.getString("COLUMN_DEF"));
			if (rs.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls)
				sql.append(" NOT NULL");
			sql.append(", ");
		}
		rs.close();
		dst.createStatement().execute(sql.append("PRIMARY KEY (ID))").toString());
	}

	// updates the rows of table t whose ID exists, inserts the others; ID is the first column
	static void copyRows(Connection src, Connection dst, String t) throws SQLException {
		ResultSet rs = src.createStatement().executeQuery("SELECT * FROM " + t);
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		StringBuffer cols = new StringBuffer("ID"), marks = new StringBuffer("?"), sets = new StringBuffer();
		for (int i = 2; i <= n; i++) {
			cols.append(", ").append(md.getColumnName(i));
			marks.append(", ?");
			sets.append(i > 2 ? ", " : "").append(md.getColumnName(i)).append(" = ?");
		}
		PreparedStatement upd = dst.prepareStatement("UPDATE " + t + " SET " + sets + " WHERE ID = ?");
		PreparedStatement ins = dst.prepareStatement("INSERT INTO " + t + " (" + cols + ") VALUES (" + marks + ")");
		while (rs.next()) {
			for (int i = 2; i <= n; i++)
				upd.setObject(i - 1, rs.getObject(i));
			upd.setObject(n, rs.getObject(1));
			if (upd.executeUpdate() == 0) {
				for (int i = 1; i <= n; i++)
					ins.setObject(i, rs.getObject(i));
				ins.executeUpdate();
			}
		}
		rs.close();
		upd.close();
		ins.close();
	}
}
