/*
 * Checks the program's resource bundles in four locales. keys reads a bundle's key set from its
 * base .properties file on the class path. everyKeyInEveryLanguage looks up each of those keys
 * through ResourceBundle in every locale; because a lookup falls back to the base file, this
 * mostly proves that each name loads and that each {0} pattern still substitutes. dbMessages
 * checks that every key of the database message file resolves through Messages, and
 * valuesWithAFunction pins a few values that equal their key.
 */
package com.dalvedex.advm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.Test;

import com.dalvedex.advm.db.Messages;

/** Every key of every bundle, by the names the code loads them with, in the four languages. */
public class ResourcesTest {
	static final String[] BUNDLES = {"com.dalvedex.advm.impex.Res", "com.dalvedex.advm.planner.Res",
		"com.dalvedex.advm.planner.gui.Res", "com.dalvedex.advm.planner.gui.panels.Res",
		"com.dalvedex.advm.planner.gui.wizards.campain.Res", "com.dalvedex.advm.utilities.printing.Res",
		"com.melnodor.demo.Res", "com/dalvedex/advm/planner/gui/media/Res",
		"com/dalvedex/advm/planner/gui/media/editor/Res", "com/dalvedex/advm/planner/gui/media/mediachart/Res",
		"com/dalvedex/advm/planner/gui/panels/Res", "com/dalvedex/advm/planner/gui/wizards/Res",
		"com/dalvedex/advm/utilities/components/Res", "com/dalvedex/advm/utilities/components/tip/Res",
		"com/dalvedex/advm/utils/Res", "com/dalvedex/advm/value/Res"};
	static final Locale[] LOCALES = {Locale.ENGLISH, Locale.FRENCH, new Locale("nl", "NL"), Locale.GERMAN};

	/** The keys of a bundle, read from its base file. */
	static Properties keys(String name) throws Exception {
		Properties p = new Properties();
		// Dots become slashes, so the dotted and the slashed names both reach the same file; a
		// missing file gives a null stream, and load then fails.
		InputStream in = ResourcesTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".properties");
		p.load(in);
		in.close();
		return p;
	}

	@Test
	public void everyKeyInEveryLanguage() throws Exception {
		for (String name : BUNDLES)
			for (Object key : keys(name).keySet())
				for (Locale l : LOCALES) {
					String v = ResourceBundle.getBundle(name, l).getString((String) key);
					// The formatted text must contain the argument: a value like '{0}', where the
					// quotes swallow the placeholder, formats to "{0}" and fails, and a malformed
					// pattern throws.
					if (v.contains("{0}"))
						assertTrue(name + " " + key, MessageFormat.format(v, "#").contains("#"));
				}
	}

	@Test
	public void dbMessages() throws Exception {
		for (Object key : keys("com.dalvedex.advm.db.messages").keySet())
			assertFalse((String) key, Messages.getString((String) key).startsWith("!"));
	}

	@Test
	public void valuesWithAFunction() {
		ResourceBundle panels = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/panels/Res");
		assertEquals("^", panels.getString("^"));
		assertEquals("", panels.getString(""));
		assertEquals("Dialog", ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res").getString("Dialog"));
		assertEquals("x", ResourceBundle.getBundle("com.dalvedex.advm.planner.Res").getString("x"));
	}
}
