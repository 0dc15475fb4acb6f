package com.dalvedex.advm.planner.gui;

import static com.dalvedex.advm.planner.Behind.*;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.Behind;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
import com.toedter.calendar.JCalendar;

import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Helpers of the plan content and media plan tests: the wizard, dates, tree nodes, windows and SQL. */
public class Work {

	/** The main window behind the key check, large enough for the editors. */
	public static MainFrame start(boolean demo) throws Exception {
		MainFrame f = Behind.start(demo);
		// Large enough for the editors to lay out their parts.
		onEDT(() -> f.setSize(1280, 960));
		return f;
	}

	/**
	 * Closes, unsaved, what an earlier test left open; then toolbar New, the first answer to each question, the
	 * name and dates, and Finish. The plan is open when this returns.
	 */
	public static int newPlan(String name, String start, String end) throws Exception {
		onEDT(Holder.getInstance()::closePlan);
		// later, because New opens a modal wizard.
		later(tip("New plan")::doClick);
		Window w = SwingUtilities.getWindowAncestor(button("Next"));
		// Six question pages; on each, the first showing radio button is chosen.
		for (int i = 0; i < 6; i++) {
			for (JRadioButton r : all(w, JRadioButton.class))
				if (r.isShowing()) {
					onEDT(r::doClick);
					break;
				}
			onEDT(in(w, "Next")::doClick);
		}
		JTextField t = all(w, JTextField.class).get(0);
		onEDT(() -> t.setText(name));
		pick(in(w, "Click to select the start date"), start);
		pick(in(w, "Click to select the end date"), end);
		onEDT(in(w, "Finish")::doClick);
		// Waits until the new plan is open, so getPlanId gives it.
		onEDT(() -> {});
		return Holder.getInstance().getPlanId();
	}

	/** A showing button with this tool tip. */
	public static AbstractButton tip(String tip) throws Exception {
		// isShowing skips buttons in hidden views that share the tip.
		return await(AbstractButton.class, b -> tip.equals(b.getToolTipText()) && b.isShowing());
	}

	/** Clicks a button that opens a calendar, and picks the date there with its OK button; true if OK took it. */
	public static boolean pick(AbstractButton b, String date) throws Exception {
		later(b::doClick);
		JCalendar c = await(JCalendar.class, x -> x.isShowing());
		Calendar cal = Calendar.getInstance();
		// Date.valueOf takes yyyy-mm-dd only and throws on anything else.
		cal.setTime(Date.valueOf(date));
		onEDT(() -> c.setCalendar(cal));
		Window w = SwingUtilities.getWindowAncestor(c);
		AbstractButton ok = in(w, "OK");
		// OK is disabled when the calendar refuses the date; then Cancel closes it and false comes
		// back.
		boolean taken = ok.isEnabled();
		onEDT(taken ? ok::doClick : in(w, "Cancel")::doClick);
		onEDT(() -> {});
		return taken;
	}

	/** The button with this text in that window. */
	public static AbstractButton in(Container w, String text) {
		for (AbstractButton b : all(w, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no " + text);
	}

	/** Selects the node whose label starts with this number ("" is the root). */
	public static DefaultMutableTreeNode select(JTree t, String number) throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.getModel().getRoot();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			// The root matches only "", and the trailing space keeps "2" from matching "2.1" or
			// "2.10".
			if (n == root ? number.isEmpty() : n.getUserObject().toString().startsWith(number + " ")) {
				onEDT(() -> t.setSelectionPath(new TreePath(n.getPath())));
				return n;
			}
		}
		throw new AssertionError("no node " + number);
	}

	/** The text a text component shows, without its markup. */
	public static String plain(JTextComponent c) throws Exception {
		return c.getDocument().getText(0, c.getDocument().getLength()).trim();
	}

	/** Rows of a query on the user database, columns joined by '|', rows by '\n'. */
	public static String sql(String query, Object... args) throws Exception {
		try (Connection c = ConnectionManager.getManager().getConnection(); PreparedStatement p = c.prepareStatement(query)) {
			for (int i = 0; i < args.length; i++)
				p.setObject(i + 1, args[i]);
			ResultSet r = p.executeQuery();
			StringBuilder s = new StringBuilder();
			while (r.next())
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
					s.append(i > 1 ? "|" : s.length() > 0 ? "\n" : "").append(r.getString(i));
			return s.toString();
		}
	}

	/** Answers yes (or OK) to the question on screen, and waits for what follows. */
	public static String yes() throws Exception {
		String s = answer(0);
		onEDT(() -> {});
		return s;
	}

	/** Toolbar Save and its confirmation. */
	public static void save() throws Exception {
		// later, because Save asks for confirmation in a modal dialog.
		later(tip("Save plan")::doClick);
		answer(0);
	}
}
