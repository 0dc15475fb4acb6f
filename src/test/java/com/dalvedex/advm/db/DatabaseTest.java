/*
 * Exercises the Derby user database and DBUpdator's archive-based update. build runs once per
 * class. It creates ADVM_DB from the shipped SQL plus instruction 999 and zips it into ARCHIVE,
 * which JAR opens through Derby's jar subprotocol. It then creates a user database without
 * EXAMPLES that holds plan 5, "Mine". The two update tests share the md5_sum preference: each sets
 * it before calling DBUpdator.update and then checks which rows reached the user database.
 */
package com.dalvedex.advm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalvedex.advm.planner.Holder;
import com.melnodor.util.dbupdator.DBUpdator;
import com.melnodor.util.pref.IPreferences;

/** The user database: first-run unpacking and loading, and DBUpdator with a changed archive. */
public class DatabaseTest {
	/**
	 * Absolute, because JAR embeds the archive's path in its URL.
	 */
	static final File DIR = new File("target/dbtest").getAbsoluteFile();
	static final File ARCHIVE = new File(DIR, "ADVM_DB.bdb");
	/**
	 * The leading ";" lets the attributes be appended directly to any URL.
	 */
	static final String ATTR = ";" + DerbyConnectionManager.CONNECTION_ATTRIBUTES;
	/**
	 * A jar: database is read-only in Derby; ADVM_DB names the directory inside the zip.
	 */
	static final String JAR = "jdbc:derby:jar:(" + ARCHIVE + ")ADVM_DB" + ATTR;
	static final String USER = "jdbc:derby:" + new File(DIR, "user") + ATTR;

	/** A changed archive (the shipped SQL and instruction 999) and a user database without EXAMPLES holding a plan. */
	@BeforeClass
	public static void build() throws Exception {
		// Keeps Derby's log outside DIR, which is deleted on the next line.
		System.setProperty("derby.stream.error.file", new File(DIR.getParentFile(), "derby-test.log").getPath());
		delete(DIR);
		// The archive's copy holds instruction 999, which the user database lacks until an update
		// brings it in.
		create("ADVM_DB", "INSERT INTO INSTRUCTIONS (ID, TEXT_EN) VALUES (?, ?)", 999, "New");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ARCHIVE));
		// Entry names start with "ADVM_DB/" to match the database name used in JAR.
		zip(new File(DIR, "ADVM_DB"), out, "ADVM_DB");
		out.close();
		// Without EXAMPLES, the changed-archive test can see the update bring back example 711.
		create("user", "DROP TABLE EXAMPLES");
		Connection c = DriverManager.getConnection(USER);
		exec(c, "INSERT INTO PLANS (ID, NAME) VALUES (?, ?)", 5, "Mine");
		c.close();
	}

	@Test
	public void firstRunUnpacksAndLoads() throws Exception {
		File db = new File(DerbyConnectionManager.DB_PATH, DerbyConnectionManager.DB_NAME);
		// The first run is staged only when no manager exists yet: the unpacked database is
		// removed before setDBType, so the checks below see the copy that this call produces.
		if (ConnectionManager.acm == null) {
			delete(db);
			ConnectionManager.setDBType(ConnectionManager.DERBY);
		}
		// Every Derby database directory holds service.properties, so its presence shows that a
		// database is there.
		assertTrue(new File(db, "service.properties").exists());
		Holder h = Holder.getInstance();
		assertTrue(h.getPlanService().isLoaded());
		// the full version ships no plan
		assertEquals(0, h.getPlanService().getAllObjects(false).size());
		assertNotNull(h.getInstructionService().get(600));
		assertNotNull(h.getExampleService().get(536));
		assertEquals(12, h.getMediaService().getElements(-1).size());
		assertEquals(1, h.getMediaService().getElements(40).size());
		// the connections the services take are released again
		int open = connections();
		for (int i = 0; i < 5; i++)
			h.getPlanService().load();
		assertEquals(open, connections());
	}

	/** Connections open on the user database: each holds a transaction. */
	static int connections() throws SQLException {
		Connection c = ConnectionManager.getManager().getConnection();
		// The counting connection has its own row in TRANSACTION_TABLE, but it is counted in both
		// samples, so the comparison is unaffected.
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM SYSCS_DIAG.TRANSACTION_TABLE");
		rs.next();
		int n = rs.getInt(1);
		c.close();
		return n;
	}

	@Test
	public void changedArchiveAddsRowsAndKeepsPlans() throws Exception {
		// Any stored sum other than the archive's MD5 counts as an older archive, which makes
		// update run.
		IPreferences.getInstance().setString("md5_sum", "an older archive");
		DBUpdator.update(JAR, USER);
		Connection c = DriverManager.getConnection(USER);
		assertTrue(exists(c, "SELECT * FROM INSTRUCTIONS WHERE ID = ?", 999));
		assertTrue(exists(c, "SELECT * FROM EXAMPLES WHERE ID = ?", 711));
		// "Mine" exists only in the user database, so finding it shows that user data survived the
		// update.
		assertTrue(exists(c, "SELECT * FROM PLANS WHERE NAME = ?", "Mine"));
		c.close();
		// After the update, the archive's own sum is what is stored.
		assertEquals(DBUpdator.getFileMD5(ARCHIVE), IPreferences.getInstance().getString("md5_sum", null));
	}

	@Test
	public void unchangedArchiveIsLeftAlone() throws Exception {
		// Storing the archive's own sum marks it as already applied.
		IPreferences.getInstance().setString("md5_sum", DBUpdator.getFileMD5(ARCHIVE));
		Connection c = DriverManager.getConnection(USER);
		// With 999 removed first, a copy from the archive would put it back; the assertion proves
		// that none happens.
		exec(c, "DELETE FROM INSTRUCTIONS WHERE ID = ?", 999);
		DBUpdator.update(JAR, USER);
		assertFalse(exists(c, "SELECT * FROM INSTRUCTIONS WHERE ID = ?", 999));
		c.close();
	}

	/** An encrypted database in DIR from the shipped schema and data, one more statement, shut down. */
	static void create(String name, String sql, Object... args) throws Exception {
		String url = "jdbc:derby:" + new File(DIR, name);
		Connection c = DriverManager.getConnection(url + ";create=true" + ATTR);
		// The first script is an absolute class-path name; the other two resolve relative to this
		// class's package, com/dalvedex/advm/db.
		for (String file : new String[] {"/com/dalvedex/advm/impex/create_exp_advm.sql", "schema.sql", "data.sql"}) {
			// Statements are split at a ";" that ends a line, so a ";" inside a line stays part of
			// its statement.
			Scanner sc = new Scanner(DatabaseTest.class.getResourceAsStream(file), "UTF-8").useDelimiter(";\\s*\n");
			while (sc.hasNext())
				exec(c, sc.next());
			sc.close();
		}
		exec(c, sql, args);
		c.close();
		try {
			// Derby reports even a successful shutdown by throwing SQLException, so the exception
			// is ignored; shutting down closes the files before they are zipped.
			DriverManager.getConnection(url + ";shutdown=true");
		} catch (SQLException e) {
		}
	}

	static void exec(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		ps.execute();
		ps.close();
	}

	static boolean exists(Connection c, String sql, Object arg) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		ps.setObject(1, arg);
		ResultSet rs = ps.executeQuery();
		boolean found = rs.next();
		// Closing the statement also closes rs.
		ps.close();
		return found;
	}

	// directory entries before the files in them, as extractDB needs
	static void zip(File f, ZipOutputStream out, String name) throws IOException {
		if (f.isDirectory()) {
			// Zip directory entries are marked by a trailing "/".
			out.putNextEntry(new ZipEntry(name + "/"));
			for (File g : f.listFiles())
				zip(g, out, name + "/" + g.getName());
		} else {
			out.putNextEntry(new ZipEntry(name));
			// Files.copy leaves out open so later entries can follow; build closes it.
			Files.copy(f.toPath(), out);
		}
	}

	static void delete(File f) {
		// Children go first because File.delete fails on a non-empty directory; for a missing f,
		// nothing happens.
		if (f.isDirectory())
			for (File g : f.listFiles())
				delete(g);
		f.delete();
	}
}
