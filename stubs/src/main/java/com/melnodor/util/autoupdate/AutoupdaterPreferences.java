// Replaces the missing com.melnodor.util.autoupdate.AutoupdaterPreferences of the maker's
// LiveUpdate library: its settings (start-up check, proxy, whether both were configured), kept
// with java.util.prefs, and the program's properties it checks against.
package com.melnodor.util.autoupdate;

import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class AutoupdaterPreferences {
	private static AutoupdaterPreferences instance;
	private Preferences prefs = Preferences.userNodeForPackage(AutoupdaterPreferences.class);
	private Properties programProperties;

	public static AutoupdaterPreferences getInstance() {
		if (instance == null)
			instance = new AutoupdaterPreferences();
		return instance;
	}

	public boolean isAutoCheckConfigured() {
		return prefs.getBoolean("checkConfigured", false);
	}

	public boolean autoCheckForUpdateAtStartup() {
		return prefs.getBoolean("checkAtStartup", false);
	}

	public void setAutoCheckForUpdateAtStartup(boolean check) {
		prefs.putBoolean("checkAtStartup", check);
		prefs.putBoolean("checkConfigured", true);
	}

	public boolean isNetworkSettingsConfigured() {
		return prefs.getBoolean("networkConfigured", false);
	}

	/** Empty for a direct connection. */
	public String getProxyHost() {
		return prefs.get("proxyHost", "");
	}

	public int getProxyPort() {
		return prefs.getInt("proxyPort", 8080);
	}

	public void setProxy(String host, int port) {
		prefs.put("proxyHost", host);
		prefs.putInt("proxyPort", port);
		prefs.putBoolean("networkConfigured", true);
	}

	public void saveProperties() {
		try {
			prefs.flush();
		} catch (BackingStoreException ex) {
			ex.printStackTrace();
		}
	}

	/** Version (product.version.major/minor) and update.location of the program. */
	public Properties getProgramProperties() {
		return programProperties;
	}

	public void setProgramProperties(Properties programProperties) {
		this.programProperties = programProperties;
	}
}
