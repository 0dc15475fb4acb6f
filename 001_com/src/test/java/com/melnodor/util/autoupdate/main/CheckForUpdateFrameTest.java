package com.melnodor.util.autoupdate.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import com.melnodor.util.autoupdate.AutoupdaterPreferences;

/** The start-up update check of program version 1.0 against a descriptor in target/home. */
public class CheckForUpdateFrameTest {
	private File descriptor = new File(System.getProperty("user.home"), "version.properties");

	@Before
	public void setUp() {
		Properties program = new Properties();
		program.setProperty("product.version.major", "1");
		program.setProperty("product.version.minor", "0");
		program.setProperty("update.location", descriptor.toURI().toString());
		AutoupdaterPreferences.getInstance().setProgramProperties(program);
		AutoupdaterPreferences.getInstance().setAutoCheckForUpdateAtStartup(true);
		descriptor.getParentFile().mkdirs();
		descriptor.delete();
	}

	@Test
	public void newer() throws Exception {
		assertEquals(CheckForUpdateFrame.NEWER, checkAgainst("1", "1"));
	}

	@Test
	public void current() throws Exception {
		assertEquals(CheckForUpdateFrame.CURRENT, checkAgainst("1", "0"));
	}

	@Test
	public void unreachable() throws Exception {
		assertEquals(CheckForUpdateFrame.UNREACHABLE, checkAgainst(null, null));
	}

	/** Writes the descriptor (none when major is null) and waits, off the event thread, for the check. */
	private int checkAgainst(String major, String minor) throws Exception {
		if (major != null) {
			FileWriter out = new FileWriter(descriptor);
			out.write("product.version.major=" + major + "\nproduct.version.minor=" + minor + "\n");
			out.close();
		}
		CheckForUpdateFrame frm = CheckForUpdateFrame.checkForUpdate(null);
		while (!frm.isCheckFinished())
			Thread.sleep(50);
		return frm.getResult();
	}
}
