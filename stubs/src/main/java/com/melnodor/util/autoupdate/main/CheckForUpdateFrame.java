// Replaces the missing com.melnodor.util.autoupdate.main.CheckForUpdateFrame of the maker's
// LiveUpdate library: asks the update location (program property update.location, a version
// descriptor with product.version.major/minor) for the latest version on a background thread and
// tells the user when a newer one exists or the location cannot be reached.
package com.melnodor.util.autoupdate.main;

import java.awt.Component;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.melnodor.util.autoupdate.AutoupdaterPreferences;

public class CheckForUpdateFrame {
	static final int NEWER = 0, CURRENT = 1, UNREACHABLE = 2;
	private static final String[] MESSAGES = { "A newer version of the program is available.",
			"You have the latest version of the program.", "The update location cannot be reached." };
	private volatile boolean finished;
	private volatile int result = -1;

	/** Checks in the background when the start-up check is on; finished at once otherwise. */
	public static CheckForUpdateFrame checkForUpdate(JFrame frame) {
		CheckForUpdateFrame frm = new CheckForUpdateFrame();
		if (AutoupdaterPreferences.getInstance().autoCheckForUpdateAtStartup())
			frm.start(frame, false);
		else
			frm.finished = true;
		return frm;
	}

	/** Runs the check on its own thread; reports "current" only when reportCurrent. */
	void start(final Component owner, final boolean reportCurrent) {
		new Thread() {
			public void run() {
				result = check();
				finished = true;
				if (result != CURRENT || reportCurrent) {
					// The message does not hold up the thread that waits for isCheckFinished.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(owner, MESSAGES[result], "LiveUpdate",
									result == UNREACHABLE ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
						}
					});
				}
			}
		}.start();
	}

	static int check() {
		AutoupdaterPreferences prefs = AutoupdaterPreferences.getInstance();
		Properties program = prefs.getProgramProperties();
		Properties latest = new Properties();
		try {
			Proxy proxy = prefs.getProxyHost().length() == 0 ? Proxy.NO_PROXY
					: new Proxy(Proxy.Type.HTTP, new InetSocketAddress(prefs.getProxyHost(), prefs.getProxyPort()));
			InputStream in = new URL(program.getProperty("update.location")).openConnection(proxy).getInputStream();
			latest.load(in);
			in.close();
			int major = Integer.parseInt(latest.getProperty("product.version.major"))
					- Integer.parseInt(program.getProperty("product.version.major"));
			int minor = Integer.parseInt(latest.getProperty("product.version.minor"))
					- Integer.parseInt(program.getProperty("product.version.minor"));
			return major > 0 || major == 0 && minor > 0 ? NEWER : CURRENT;
		} catch (Exception ex) {
			return UNREACHABLE;
		}
	}

	public boolean isCheckFinished() {
		return finished;
	}

	/** Outcome of the check: NEWER, CURRENT, UNREACHABLE, or -1 when none ran. */
	int getResult() {
		return result;
	}

	public boolean isWillStartRegistrator() {
		return false;
	}
}
