/*
 * Gates the demo on a trial period: showNag shows the remaining days and offers start,
 * registration and quit. The state lives in IPreferences as an expiry time plus an int check value
 * derived from it. getRemainingTrialDays seeds both on first run and overwrites them with an
 * expired marker when the check fails. The static period (PERIOD_FIRST days, or PERIOD_SECOND once
 * DemoRegisterDialog reports registration) must be set before any day count. The static product is
 * also read by DemoOption.
 */
package com.melnodor.demo;

import com.melnodor.util.FrameDialog;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.register.DemoRegisterDialog;

import java.awt.Image;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class NagScreen {

	static ResourceBundle res = ResourceBundle.getBundle("com.melnodor.demo.Res");
	/**
	 * Preference keys for the stored expiry time and for its check value.
	 */
	static final String EXPIRATION_DATE = "Number2"; //NOI18N

	static final String EXPIRATION_DATE_FINGERPRINT = "Number1"; //NOI18N

	static final String LAUNCH_REG = "lunchRegDialog"; //NOI18N

	static final long DAY = (24 * 60 * 60 * 1000);

	static final int PERIOD_FIRST = 21;

	static final int PERIOD_SECOND = 7;

	/**
	 * Trial length in days, shared by writeTime and the window check; showNag sets it before
	 * counting days.
	 */
	static int period;

	/**
	 * Default for absent preference keys, and also the offset added to the expiry before hashing
	 * it into the check value.
	 */
	static final int notSet = -56463;

	static Image icon;

	static String product;
	static final boolean ENABLE_SECOND = false;

	public static boolean showNag(Image icon, String product) {
		NagScreen.icon = icon;
		NagScreen.product = product;
		final FrameDialog fd = new FrameDialog(null, product, null, icon);

        final DemoRegisterDialog regdlg = new DemoRegisterDialog((JFrame) fd.getWindow(), product);

        // Relies on the FrameDialog button panel holding JButtons at indexes 0 and 1.
        final JButton btnStart = (JButton) fd.getButtonsPanel().getComponent(0);
        JButton btnQuit = (JButton) fd.getButtonsPanel().getComponent(1);

        btnStart.setText(res.getString("Start_trial_version"));

        // Re-add the quit button so it ends up last in the panel
        fd.getButtonsPanel().remove(btnQuit);
        btnQuit.setText(res.getString("Quit"));
        fd.getButtonsPanel().add(btnQuit);

		// Must come before getRemainingTrialDays, so that first-run seeding and the window check
		// use the right length.
		period = regdlg.isRegistered() ? PERIOD_SECOND : PERIOD_FIRST;
		// A count of -1 means expired or a failed check, and then the start button stays disabled.
		btnStart.setEnabled(getRemainingTrialDays() >= 0);

		JTextPane message = new JTextPane();
		message.setContentType("text/html");
		message.setText(fillMessage(regdlg.isRegistered()));
		message.setEditable(false);
		message.setOpaque(false);
		message.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				BorderFactory.createEmptyBorder(20, 10, 10, 10)));
		message.addHyperlinkListener(new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					return;
				}
				System.out.println("e.getDescription() = " + e.getDescription());
				// An href equal to LAUNCH_REG in any case starts registration; any other href goes
				// to the browser.
				if (LAUNCH_REG.equalsIgnoreCase(e.getDescription())) {
					if (!regdlg.isRegistered()) {
						regdlg.startRegistrator();
						// After a successful registration a fresh PERIOD_SECOND trial is written
						// from now, which re-enables start even when the old trial had expired.
						if (regdlg.isRegistered()) {
							period = PERIOD_SECOND;
							writeTime(System.currentTimeMillis());
							btnStart.setEnabled(true);
						}
						message.setText(fillMessage(regdlg.isRegistered()));
					}
				} else {
					try {
						RuntimeOS.getInstance().runURL(e.getDescription());
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		fd.setContent(message);
		regdlg.dispose();
		// Days are counted again here, so an expiry or registration that happened while the dialog
		// was open is reflected in the result.
		return fd.getOption() == 1 && getRemainingTrialDays() >= 0;
	}

	/**
	 * A demo is limited until it is registered, which is when its trial runs on PERIOD_SECOND.
	 */
	public static boolean isLimitedDemo() {
		return period != PERIOD_SECOND;
	}

	/**
	 * A negative count picks the expired text, exactly 1 the singular text, and anything else,
	 * including 0, the n-days pattern. Counting days may also rewrite the stored values.
	 */
	static String fillMessage(boolean registered) {
		long days = getRemainingTrialDays();
		String s = "<html><body><div align='center'><font face='Arial, Helvetica, sans-serif' size=3>"; //NOI18N
		s += MessageFormat.format(res.getString("This_is_a_trial_version"), new String[]{product});
		s += "<br>";
		s += res.getString("Any_other_use_requires");
		s += "</font><br><hr><font color=red><b>";
		if (days < 0) {
			s += res.getString("Trial_has_already_expired");
		} else {
			if (days == 1) {
				s += res.getString("1_day_left_till");
			} else {
				s += MessageFormat.format(res.getString("n_days_left_till"), new String[]{"" + days});
			}
		}
		s += "</b></font>";
		s += "<br><font face='Arial, Helvetica, sans-serif' size=3>";
		s += res.getString("If_you_want_to_order");
		s += "</font></div></body><html>";
		return s;
	}

	/**
	 * Both keys being absent counts as a first run and seeds them from now. Otherwise the stored
	 * expiry must pass the check and now must lie strictly inside (exp - period days, exp). A
	 * stored time of 1 can never pass, so once it is written every call returns -1.
	 */
	public static long getRemainingTrialDays() {
		try {
			int rfp = IPreferences.getInstance().getInt(EXPIRATION_DATE_FINGERPRINT, notSet);
			long cur = System.currentTimeMillis();
			long exp = IPreferences.getInstance().getLong(EXPIRATION_DATE, notSet);
			if ((exp == notSet) && (rfp == notSet)) {
				writeTime(cur);
				exp = IPreferences.getInstance().getLong(EXPIRATION_DATE, notSet);
				rfp = IPreferences.getInstance().getInt(EXPIRATION_DATE_FINGERPRINT, notSet);
			}
			// Long.hashCode folds the 64-bit sum into an int, matching the value writeTime stored.
			int cfp = new Long(exp + notSet).hashCode();
			if ((cfp != rfp) || !((cur < exp) && (cur > (exp - period * DAY)))) {
				writeTime(1);
			} else {
				// Integer division floors the result. Example: a start at 15:00 with period 21
				// gives an expiry 20 days 21 hours ahead, so this returns 20.
				return (exp - cur) / (DAY);
			}
		} catch (Exception ex) {
		}
		// Reached after a failed check, or after any exception from the preference store.
		return -1;
	}

	/**
	 * A time above 1 is treated as a start: period days are added and the clock fields are
	 * cleared. Calendar.HOUR is the 12-hour field, so a PM start lands on 12:00 that day. The
	 * value 1 is stored unchanged as the expired marker.
	 */
	static void writeTime(final long time) {
		System.out.println("Time 1 = " + time);
		long t = time;
		if (t > 1) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(t);
			c.add(Calendar.DATE, period);
			c.set(Calendar.HOUR, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			t = c.getTimeInMillis();
			System.out.println("Time 2 = " + t);
		}
		IPreferences.getInstance().setLong(EXPIRATION_DATE, t);
		IPreferences.getInstance().setInt(EXPIRATION_DATE_FINGERPRINT, new Long(t + notSet).hashCode());
	}

	public static void main(String[] arg) {
		Locale.setDefault(Locale.ENGLISH);
		// Reloaded because the static bundle was resolved under the previous default locale.
		res = ResourceBundle.getBundle("com.melnodor.demo.Res");
		String prodName = "DEMO NAG";
		IPreferences.getInstance(prodName);
		System.out.println(showNag(null, prodName));
	}
}
