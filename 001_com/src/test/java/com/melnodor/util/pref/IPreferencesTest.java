package com.melnodor.util.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IPreferencesTest {

	String programNode = IPreferences.getInstance().getProgramNode();
	IPreferences p;

	@Before
	public void setUp() throws Exception {
		p = IPreferences.getInstance("IPreferencesTest");
		p.node.clear();
	}

	@After
	public void tearDown() {
		IPreferences.getInstance(programNode);
	}

	@Test
	public void typedValuesRoundTrip() throws Exception {
		assertEquals(255, p.getLanguage(255));
		try {
			p.getLanguage();
			fail();
		} catch (ValueNotSetException ex) {
		}
		try {
			p.getCipher();
			fail();
		} catch (ValueNotSetException ex) {
		}
		p.setInt("i", 7);
		p.setLong("l", 1L << 40);
		p.setBoolean("navigator", false);
		p.setString("person", "Ann");
		p.setCipher("ABC");
		p.setLanguage(2);
		p.setRegInfo("reg");
		assertEquals(7, p.getInt("i", 0));
		assertEquals(1L << 40, p.getLong("l", 0));
		assertEquals(false, p.getBoolean("navigator", true));
		assertEquals("Ann", p.getString("person", ""));
		assertEquals("ABC", p.getCipher());
		assertEquals(2, p.getLanguage());
		assertEquals("reg", p.getRegInfo(""));
	}

	@Test
	public void windowGeometryPerWindowClass() throws Exception {
		Window a = new JFrame();
		Window b = new JFrame() {
		};
		a.setBounds(10, 20, 300, 200);
		p.setWindowLocaton(a);
		p.setWindowSize(a);
		assertEquals(new Point(10, 20), p.getWindowLocation(a));
		assertEquals(new Dimension(300, 200), p.getWindowSize(a));
		try {
			p.getWindowSize(b);
			fail();
		} catch (ValueNotSetException ex) {
		}
		a.dispose();
		b.dispose();
	}
}
