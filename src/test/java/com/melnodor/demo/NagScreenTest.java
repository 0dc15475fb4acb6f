package com.melnodor.demo;

import static org.junit.Assert.assertEquals;

import com.melnodor.util.pref.IPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NagScreenTest {

	/**
	 * Read when the test object is built, so tearDown can switch back to the program's node.
	 */
	String programNode = IPreferences.getInstance().getProgramNode();
	IPreferences p;

	@Before
	public void setUp() {
		p = IPreferences.getInstance("NagScreenTest");
		// Reset before each test, so no test depends on the period another test left behind.
		NagScreen.period = NagScreen.PERIOD_FIRST;
	}

	@After
	public void tearDown() {
		IPreferences.getInstance(programNode);
	}

	@Test
	public void freshStartBeginsTrial() {
		p.setLong(NagScreen.EXPIRATION_DATE, NagScreen.notSet);
		p.setInt(NagScreen.EXPIRATION_DATE_FINGERPRINT, NagScreen.notSet);
		// the expiry is moved back to the start of the half day, so 20 or 21 days remain
		assertEquals(20.5, NagScreen.getRemainingTrialDays(), 0.5);
	}

	@Test
	public void runningTrialCountsDown() {
		// Started five days ago, so 15 or 16 days remain, within 0.5 of 15.5.
		NagScreen.writeTime(System.currentTimeMillis() - 5 * NagScreen.DAY);
		assertEquals(15.5, NagScreen.getRemainingTrialDays(), 0.5);
	}

	@Test
	public void tamperedFingerprintExpiresForGood() {
		NagScreen.writeTime(System.currentTimeMillis());
		// A fingerprint that does not match the one writeTime stored ends the trial; the second
		// call checks that the result stays -1.
		p.setInt(NagScreen.EXPIRATION_DATE_FINGERPRINT, 42);
		assertEquals(-1, NagScreen.getRemainingTrialDays());
		assertEquals(-1, NagScreen.getRemainingTrialDays());
	}

	@Test
	public void expiredTrial() {
		// Thirty days ago is past the trial, so the result is -1.
		NagScreen.writeTime(System.currentTimeMillis() - 30 * NagScreen.DAY);
		assertEquals(-1, NagScreen.getRemainingTrialDays());
	}
}
