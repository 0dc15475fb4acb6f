package com.dalvedex.advm.planner;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.gui.Work;
import com.melnodor.demo.NagScreen;
import com.melnodor.util.pref.IPreferences;

import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** What demo mode changes in the main window: no LiveUpdate or Register items, no License or LiveUpdate tabs, the trial days in About. */
public class MainWindowDemoTest {

	@Test
	public void demoMainWindow() throws Exception {
		// a fresh trial, begun in the trial window Planner.start shows in demo mode
		Preferences.userRoot().node(IPreferences.getInstance().getProgramNode()).clear();
		// On its own thread, so this thread can press its button while the trial window blocks.
		new Thread(() -> NagScreen.showNag(null, "Advertising Manager")).start();
		click("Start trial version");
		MainFrame f = start(true);
		assertEquals(Arrays.asList("Introduction to advertising", "Help topics", "Navigator", "Melnodor Online", "About"),
				MainWindowTest.texts(f.jMenuHelp.getMenuComponents()));
		later(f.jMenuHelpAbout::doClick);
		await(JLabel.class, l -> "Version 1.0".equals(l.getText()));
		// Either 20 or 21 passes, so the check does not hinge on the exact count at run time.
		await(JLabel.class, l -> String.valueOf(l.getText()).matches("You have 2[01] days left."));
		answer(0);
		// the Language tab stores the choice (the full version restarts for it)
		later(f.jMenuPreferences::doClick);
		JTabbedPane t = await(JTabbedPane.class, c -> c.isShowing() && SwingUtilities.getWindowAncestor(c) instanceof JDialog);
		assertEquals(Arrays.asList("Company", "Language"), MainWindowTest.tabs(t));
		onEDT(() -> t.setSelectedIndex(1));
		onEDT(button("Fran\u00e7ais")::doClick);
		click("OK");
		// MainWindowTest.until waits about 5 s. Language 1 is the French just chosen.
		MainWindowTest.until(() -> IPreferences.getInstance().getLanguage(0) == 1);
		// Back to English (0) after French (1) was stored.
		onEDT(() -> Holder.getInstance().setLanguage(0));
	}
}
