package com.melnodor.buglogger.main;

import com.melnodor.util.pref.IPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Replaces the missing library class of the same name: in debug mode the console output is also
 * written to ~/.melnodor/<program node>.log.
 */
public class MelnodorLogger {

	public static void init() {
		try {
			File dir = new File(System.getProperty("user.home"), ".melnodor");
			dir.mkdirs();
			OutputStream log = new FileOutputStream(new File(dir, IPreferences.getInstance().getProgramNode() + ".log"), true);
			System.setOut(copy(System.out, log));
			System.setErr(copy(System.err, log));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	static PrintStream copy(final PrintStream console, final OutputStream log) {
		return new PrintStream(new OutputStream() {
			public void write(int b) throws IOException {
				console.write(b);
				log.write(b);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				console.write(b, off, len);
				log.write(b, off, len);
			}
		}, true);
	}
}
