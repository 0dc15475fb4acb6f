package com.dalvedex.advm.planner;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.advm.utilities.theme.DalvedexTheme;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.melnodor.util.autoupdate.AutoupdaterPreferences;
import com.melnodor.util.pref.IPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test helper: starts the program the way Planner.start goes on once the key, trial and language
 * checks have passed (tests begin behind the key check), on a fresh user database in target/home,
 * and finds and works windows as a user would. Each test class runs in its own JVM.
 */
public class Behind {

	/** Full version (demo false) or demo; English; Derby unpacked anew from the build's archive. */
	public static MainFrame start(boolean demo) throws Exception {
		IPreferences.getInstance().setIsDemo(demo);
		IPreferences.getInstance().setBoolean("navigator", false);
		AutoupdaterPreferences.getInstance().setAutoCheckForUpdateAtStartup(false);
		// The per-user data folder goes, so the database is unpacked anew from the archive.
		delete(new File(System.getProperty("user.home"), ".melnodor/advmanger"));
		PlasticLookAndFeel.setMyCurrentTheme(new DalvedexTheme());
		UIManager.setLookAndFeel("com.jgoodies.looks.plastic.PlasticLookAndFeel");
		// 0 is English, matching the "en" paths for help and files below.
		Holder.getInstance().setLanguage(0);
		HelpButton.setPath("/com/dalvedex/advm/txt/");
		HelpButton.setLang("en");
		ConnectionManager.setDBType(ConnectionManager.DERBY);
		Holder.getInstance().getPlanService();
		Holder.getInstance().getExampleService();
		Holder.getInstance().getInstructionService();
		Holder.getInstance().getMediaService();
		FileUtil.setPath("/com/dalvedex/advm/txt/");
		FileUtil.setLang("en");
		new Planner();
		return Planner.frame;
	}

	public static void delete(File f) {
		// listFiles gives null for a plain file or a missing path, so those go straight to
		// f.delete().
		File[] fs = f.listFiles();
		if (fs != null)
			for (File c : fs)
				delete(c);
		f.delete();
	}

	/** Runs a user action on the event thread without waiting (it may open a modal window). */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void onEDT(Runnable r) throws Exception {
		// Blocks until the runnable has run, and rethrows its exception wrapped in
		// InvocationTargetException. Must not be used for an action that opens a modal window,
		// which would not return until that window closed.
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits for a showing window that holds a component the predicate accepts. */
	public static <T extends Component> T await(Class<T> type, Predicate<T> p) throws Exception {
		// 100 tries of 100 ms, about 10 s. The first match in window and component order wins.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					for (T c : all(w, type))
						if (p.test(c))
							return c;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** A button with this text in a showing window. */
	public static AbstractButton button(String text) throws Exception {
		// Only a showing button counts, so hidden pages holding the same label are skipped.
		return await(AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
	}

	public static void click(String text) throws Exception {
		AbstractButton b = button(text);
		// Later, because the button may open a modal window.
		later(b::doClick);
	}

	/** Answers the message or question on screen with the option at this index (0 = yes/OK). */
	public static String answer(int option) throws Exception {
		JOptionPane p = await(JOptionPane.class, c -> true);
		// String.valueOf, because the message may be a component rather than a string.
		String msg = String.valueOf(p.getMessage());
		Object[] options = p.getOptions();
		Window w = SwingUtilities.getWindowAncestor(p);
		// Without custom options the pane expects an Integer such as OK_OPTION 0; with them it
		// expects the option object itself.
		onEDT(() -> p.setValue(options != null ? options[option] : Integer.valueOf(option)));
		// the action that asked goes on once its window is gone
		while (w.isShowing())
			Thread.sleep(20);
		// Flushes events queued behind the closing, so whatever the answered action did next has
		// run.
		onEDT(() -> {});
		return msg;
	}

	/**
	 * On the wizard's intro page: answers the five questions with the first answer not chosen yet,
	 * names the plan and picks today for both dates. Finish is left to the caller.
	 */
	public static void fillWizard(String name) throws Exception {
		onEDT(button("Next")::doClick);
		for (int i = 0; i < 5; i++) {
			// On each page the answer already chosen is selected, so the first unselected showing
			// button is a new choice.
			JRadioButton r = await(JRadioButton.class, b -> b.isShowing() && !b.isSelected());
			onEDT(r::doClick);
			onEDT(button("Next")::doClick);
		}
		await(JTextField.class, c -> c.isShowing()).setText(name);
		for (String s : new String[] { "Click to select the start date", "Click to select the end date" }) {
			AbstractButton d = button(s);
			// Later, because the date button opens a modal date chooser.
			later(d::doClick);
			onEDT(button("OK")::doClick);
			// The button's text changes to the picked date once the chooser has closed.
			until(() -> !d.getText().equals(s));
		}
		// the buttons follow the last date in the same event
		onEDT(() -> {});
	}

	public static void until(BooleanSupplier c) throws Exception {
		// About 10 s. The condition is checked once more after the loop, so it may turn true
		// during the last sleep.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!c.getAsBoolean())
			throw new AssertionError();
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> l = new ArrayList<T>();
		// The root itself is included; the search is depth-first in component order, which callers
		// rely on when they take get(0).
		if (type.isInstance(root))
			l.add(type.cast(root));
		for (Component c : root.getComponents())
			if (c instanceof Container)
				l.addAll(all((Container) c, type));
		return l;
	}
}
