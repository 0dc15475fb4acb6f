package com.melnodor.util.pref;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

/**
 * Replaces the missing library class of the same name: the program's preference store over
 * java.util.prefs (one node per program), its program properties and language lists.
 */
public class IPreferences {

	public static final boolean IS_MAC = System.getProperty("os.name").startsWith("Mac OS");

	public static final String[] SHORT_LANGUAGES = {"en", "fr", "nl", "de"};

	public static final String[] LANGUAGES = {"English", "Fran\u00e7ais", "Nederlands", "Deutsch"};

	static final Properties PROGRAM = new Properties();

	static IPreferences instance;

	// set from the key by RSAKey, never stored
	static boolean demo;

	String nodeName;

	Preferences node;

	static {
		try (InputStream in = IPreferences.class.getResourceAsStream("/program.properties")) {
			PROGRAM.load(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	IPreferences(String nodeName) {
		this.nodeName = nodeName;
		node = Preferences.userRoot().node(nodeName);
	}

	public static IPreferences getInstance() {
		if (instance == null) {
			instance = new IPreferences(PROGRAM.getProperty("product.node"));
		}
		return instance;
	}

	/**
	 * Switches the store to the node of another program.
	 */
	public static IPreferences getInstance(String nodeName) {
		instance = new IPreferences(nodeName);
		return instance;
	}

	public String getProgramNode() {
		return nodeName;
	}

	public Properties getProgramProperties() {
		return PROGRAM;
	}

	String value(String key) throws ValueNotSetException {
		String v = node.get(key, null);
		if (v == null) {
			throw new ValueNotSetException(key);
		}
		return v;
	}

	public int getInt(String key, int def) {
		return node.getInt(key, def);
	}

	public void setInt(String key, int value) {
		node.putInt(key, value);
	}

	public long getLong(String key, long def) {
		return node.getLong(key, def);
	}

	public void setLong(String key, long value) {
		node.putLong(key, value);
	}

	public boolean getBoolean(String key, boolean def) {
		return node.getBoolean(key, def);
	}

	public void setBoolean(String key, boolean value) {
		node.putBoolean(key, value);
	}

	public String getString(String key, String def) {
		return node.get(key, def);
	}

	public void setString(String key, String value) {
		node.put(key, value);
	}

	public String getCipher() throws ValueNotSetException {
		return value("cipher");
	}

	public String getCipher(String def) {
		return node.get("cipher", def);
	}

	public void setCipher(String cipher) {
		node.put("cipher", cipher);
	}

	public int getLanguage() throws ValueNotSetException {
		return Integer.parseInt(value("language"));
	}

	public int getLanguage(int def) {
		return node.getInt("language", def);
	}

	public void setLanguage(int language) {
		node.putInt("language", language);
	}

	public String getRegInfo(String def) {
		return node.get("regInfo", def);
	}

	public void setRegInfo(String regInfo) {
		node.put("regInfo", regInfo);
	}

	public boolean isDemo() {
		return demo;
	}

	public void setIsDemo(boolean isDemo) {
		demo = isDemo;
	}

	// window values are kept per window class
	public Dimension getWindowSize(Window w) throws ValueNotSetException {
		String k = w.getClass().getName();
		return new Dimension(Integer.parseInt(value(k + ".width")), Integer.parseInt(value(k + ".height")));
	}

	public void setWindowSize(Window w) {
		String k = w.getClass().getName();
		node.putInt(k + ".width", w.getWidth());
		node.putInt(k + ".height", w.getHeight());
	}

	public Point getWindowLocation(Window w) throws ValueNotSetException {
		String k = w.getClass().getName();
		return new Point(Integer.parseInt(value(k + ".x")), Integer.parseInt(value(k + ".y")));
	}

	public void setWindowLocaton(Window w) {
		String k = w.getClass().getName();
		node.putInt(k + ".x", w.getX());
		node.putInt(k + ".y", w.getY());
	}
}
