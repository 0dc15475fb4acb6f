/*
 * Tests the media plan view of the full version on a new plan from January to June 2024 for each
 * test. The plan is opened in the Media plan view, and the view's first two tables serve as the
 * media plan table and the period table. Media plans are added through the Add dialog's media tree
 * and edited in table cells. Periods are added through a dialog with two calendar buttons, and the
 * chart checks selection, plan dates, zoom and scrolling. sql() reads MEDIA_PLAN, MEDIA_PERIODS
 * and PLANS back as the assertions expect: columns joined by "|", rows by newlines. The static
 * panel m is replaced before each test and used by the static buttons() helper.
 */
package com.dalvedex.advm.planner.gui;

import static com.dalvedex.advm.planner.Behind.*;
import static com.dalvedex.advm.planner.gui.Work.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.MainFrame;
import com.dalvedex.advm.planner.gui.media.MediaMainPanel;
import com.dalvedex.advm.planner.gui.media.mediachart.MediaChart;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The media plan view, full version: each test works on a new plan of January to June 2024. */
public class MediaPlanTest {
	/**
	 * Started once for the class in the full version, start(false).
	 */
	static MainFrame f;
	/**
	 * Static so that the static helpers can use it; plan() sets it again before each test.
	 */
	static MediaMainPanel m;
	/**
	 * The PLANS id of the plan made for the current test.
	 */
	int id;
	/** media plans, periods */
	JTable plans, periods;

	@BeforeClass
	public static void start() throws Exception {
		f = Work.start(false);
	}

	@Before
	public void plan() throws Exception {
		id = newPlan("Media", "2024-01-01", "2024-06-30");
		// The toolbar button with this tool tip switches to the media view; its panel is the first
		// MediaMainPanel in the frame.
		onEDT(tip("Media plan")::doClick);
		m = all(f, MediaMainPanel.class).get(0);
		plans = all(m, JTable.class).get(0);
		periods = all(m, JTable.class).get(1);
		assertTrue(m.isShowing());
	}

	@Test
	public void addLeafMediumWithNameAndColour() throws Exception {
		JTree t = chooser();
		AbstractButton select = in(SwingUtilities.getWindowAncestor(t), "Select");
		// With medium 1 selected, Select stays disabled; medium 41 is the one that gets added.
		medium(t, 1);
		assertFalse(select.isEnabled());
		int colour = add(t, 41, "Web banners");
		// The colour stored is the one the add dialog offered, read from its colour button.
		assertEquals(id + "|41|Web banners|" + colour, sql("SELECT PLAN_ID, MEDIA_ID, NAME, COLOR FROM MEDIA_PLAN WHERE PLAN_ID=?", id));
		assertEquals("Web banners", ((MediaPlan) plans.getValueAt(0, 0)).getName());
	}

	@Test
	public void editNameColourAndPriceInTable() throws Exception {
		add(chooser(), 41, "Web");
		cell(0, "Web ads");
		cell(3, "1200");
		// Column 1 holds the colour. A double click in its editor opens a JColorChooser, and later
		// is used because that chooser is modal.
		onEDT(() -> plans.editCellAt(0, 1));
		Component v = plans.getEditorComponent();
		later(() -> v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
		JColorChooser c = await(JColorChooser.class, x -> x.isShowing());
		onEDT(() -> c.setColor(Color.orange));
		onEDT(in(SwingUtilities.getWindowAncestor(c), "OK")::doClick);
		// Waits for the colour to reach the model before saving.
		onEDT(() -> {});
		save();
		assertEquals("Web ads|" + Color.orange.getRGB() + "|1200", sql("SELECT NAME, COLOR, PRICE FROM MEDIA_PLAN WHERE PLAN_ID=?", id));
	}

	@Test
	public void removeMediaPlanWithItsPeriods() throws Exception {
		add(chooser(), 41, "Web");
		MediaPlan mp = (MediaPlan) plans.getValueAt(0, 0);
		// The period goes in through the service directly, skipping the dialog, so that removal
		// must also delete it.
		onEDT(() -> mp.getMediaPeriodService().add(new MediaPeriod(mp.getId(), Date.valueOf("2024-02-01"), Date.valueOf("2024-02-10"))));
		onEDT(() -> plans.setRowSelectionInterval(0, 0));
		// later, because Remove asks for confirmation; yes() returns the question and confirms it.
		later(buttons("Remove").get(0)::doClick);
		assertTrue(yes().contains("'Web'"));
		// Both counts come from the plan's PLANS row, so the query returns exactly one row, "0|0"
		// when both are empty.
		assertEquals("0|0", sql("SELECT (SELECT COUNT(*) FROM MEDIA_PLAN WHERE PLAN_ID=?), (SELECT COUNT(*) FROM MEDIA_PERIODS WHERE MEDIA_PLAN_ID=?) FROM PLANS WHERE ID=?", id, mp.getId(), id));
		assertEquals(0, plans.getRowCount());
	}

	@Test
	public void periodsWithinPlanDatesAndFreeDays() throws Exception {
		add(chooser(), 41, "Web");
		onEDT(() -> plans.setRowSelectionInterval(0, 0));
		// a start after the plan's end is refused, then one inside the first period
		period("2024-07-01", "2024-02-01", "2024-02-29");
		// 2024-02-10 lies inside the February period and is refused; the start of March is
		// accepted.
		period("2024-02-10", "2024-03-01", "2024-03-10");
		assertEquals("2024-02-01|2024-02-29\n2024-03-01|2024-03-10", stored());
		// a dialog closed from its window passes its start on to no later one
		later(buttons("Add").get(1)::doClick);
		Window closed = periodDialog();
		// Button 0 of the dialog picks the start, and button 1 picks the end.
		assertTrue(pick(all(closed, JButton.class).get(0), "2024-04-01"));
		onEDT(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		later(buttons("Add").get(1)::doClick);
		Window d = periodDialog();
		assertTrue(pick(all(d, JButton.class).get(1), "2024-04-10"));
		onEDT(in(d, "OK")::doClick);
		onEDT(() -> {});
		// With only an end picked, OK adds no period, and the table keeps its two rows.
		assertEquals(2, periods.getRowCount());
		// the March period (row 0, newest first): its end up to the plan's end, its start not into February
		assertFalse(pick(dateCell(0, 1), "2024-07-01"));
		assertTrue(pick(dateCell(0, 1), "2024-03-20"));
		assertFalse(pick(dateCell(0, 0), "2024-02-20"));
		assertTrue(pick(dateCell(0, 0), "2024-03-05"));
		save();
		assertEquals("2024-02-01|2024-02-29\n2024-03-05|2024-03-20", stored());
		// Row 0 is the newest period, the March one, so only February is left.
		onEDT(() -> periods.setRowSelectionInterval(0, 0));
		later(buttons("Remove").get(1)::doClick);
		yes();
		assertEquals("2024-02-01|2024-02-29", stored());
	}

	@Test
	public void chartShowsPlansChangesPlanDatesZoomsAndScrolls() throws Exception {
		add(chooser(), 41, "Web");
		MediaPlan mp = (MediaPlan) plans.getValueAt(0, 0);
		onEDT(() -> mp.getMediaPeriodService().add(new MediaPeriod(mp.getId(), Date.valueOf("2024-02-01"), Date.valueOf("2024-02-10"))));
		MediaChart chart = all(f, MediaChart.class).get(0);
		JScrollPane sp = all(chart, JScrollPane.class).get(0);
		JPanel view = (JPanel) sp.getViewport().getView();
		// Component 1 of the chart view is the label with the media plan's name; component 0 is
		// its bar.
		assertEquals("Web", ((JLabel) view.getComponent(1)).getText());
		// the bar, from the period's end downwards: its tool tip and a click select the plan and the period in the tables
		JComponent bar = (JComponent) view.getComponent(0);
		// Moving the mouse to (5,2) over the bar sets its tool tip to the name and both dates of
		// the period.
		onEDT(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, 0, 0, 5, 2, 0, false)));
		assertEquals("Web [" + DateUtil.mDF.format(Date.valueOf("2024-02-01")) + " <> " + DateUtil.mDF.format(Date.valueOf("2024-02-10")) + "]", bar.getToolTipText());
		onEDT(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 2, 1, false)));
		assertEquals(0, plans.getSelectedRow());
		assertEquals(0, periods.getSelectedRow());
		// the plan's dates, but not into the media plans' periods
		AbstractButton start = in(chart, DateUtil.mDF.format(Date.valueOf("2024-01-01")));
		AbstractButton end = in(chart, DateUtil.mDF.format(Date.valueOf("2024-06-30")));
		// 2024-02-05 would cut into the February period, so it is refused for both the start and
		// the end.
		assertFalse(pick(start, "2024-02-05"));
		assertTrue(pick(start, "2023-12-01"));
		assertFalse(pick(end, "2024-02-05"));
		assertTrue(pick(end, "2024-07-31"));
		save();
		assertEquals("2023-12-01|2024-07-31", sql("SELECT START, STOP FROM PLANS WHERE ID=?", id));
		// zoom in twice to the largest scale, then scroll down
		int h = view.getPreferredSize().height;
		onEDT(tip("Zoom in")::doClick);
		onEDT(tip("Zoom in")::doClick);
		assertFalse(tip("Zoom in").isEnabled());
		// Validating lays the view out again at the new scale before its size and scrolling are
		// read.
		onEDT(sp::validate);
		assertTrue(view.getPreferredSize().height > 3 * h);
		onEDT(() -> sp.getVerticalScrollBar().setValue(200));
		assertEquals(200, sp.getViewport().getViewPosition().y);
	}

	/** Media › Add: the window's media tree. */
	JTree chooser() throws Exception {
		later(buttons("Add").get(0)::doClick);
		// The dialog's tree hides its root, which tells it apart from the frame's plan trees.
		return await(JTree.class, x -> x.isShowing() && !x.isRootVisible());
	}

	static void medium(JTree t, int id) throws Exception {
		// Every node holding a Media with this id gets selected, so the last match in depth-first
		// order wins.
		for (Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof Media && ((Media) n.getUserObject()).getId() == id)
				onEDT(() -> t.setSelectionPath(new TreePath(n.getPath())));
		}
	}

	/** Picks the medium, Select, the name and OK; returns the colour the dialog offered. */
	static int add(JTree t, int media, String name) throws Exception {
		medium(t, media);
		later(in(SwingUtilities.getWindowAncestor(t), "Select")::doClick);
		// The add dialog is found through its colour button; the first text field of the same
		// window takes the name.
		AbstractButton colour = tip("Click to select a color");
		Window w = SwingUtilities.getWindowAncestor(colour);
		JTextField n = all(w, JTextField.class).get(0);
		onEDT(() -> n.setText(name));
		onEDT(in(w, "OK")::doClick);
		onEDT(() -> {});
		// Read after OK, this is the colour the dialog offered and that was stored.
		return colour.getBackground().getRGB();
	}

	/** The buttons of the media view with this text: media plans first, then periods. */
	static List<JButton> buttons(String text) {
		List<JButton> l = new ArrayList<JButton>();
		// all() returns the media plan buttons before the period buttons, so index 0 is for media
		// plans and 1 for periods.
		for (JButton b : all(m, JButton.class))
			if (text.equals(b.getText()))
				l.add(b);
		return l;
	}

	/** Types into a cell of the first media plan. */
	void cell(int column, String text) throws Exception {
		onEDT(() -> {
			plans.editCellAt(0, column);
			((JTextField) plans.getEditorComponent()).setText(text);
			// Stopping the edit writes the text into the table model; without it the cell keeps
			// only an open editor.
			plans.getCellEditor().stopCellEditing();
		});
	}

	/** Time periods › Add: a start the calendar refuses, the start and the end, and OK. */
	void period(String refused, String start, String end) throws Exception {
		later(buttons("Add").get(1)::doClick);
		Container d = periodDialog();
		List<JButton> b = all(d, JButton.class);
		assertFalse(pick(b.get(0), refused));
		assertTrue(pick(b.get(0), start));
		assertTrue(pick(b.get(1), end));
		onEDT(in(d, "OK")::doClick);
		onEDT(() -> {});
	}

	static Window periodDialog() throws Exception {
		// The period dialog is the window holding the label that contains "Define a new period".
		return SwingUtilities.getWindowAncestor(await(JLabel.class, l -> l.isShowing() && l.getText().contains("Define a new period")));
	}

	String stored() throws Exception {
		// Ordered by P_START, so the oldest period comes first, the reverse of the period table's
		// newest-first rows.
		return sql("SELECT P_START, P_END FROM MEDIA_PERIODS WHERE MEDIA_PLAN_ID IN (SELECT ID FROM MEDIA_PLAN WHERE PLAN_ID=?) ORDER BY P_START", id);
	}

	/** Starts editing a date of the period table: its calendar button. */
	AbstractButton dateCell(int row, int column) throws Exception {
		onEDT(() -> periods.editCellAt(row, column));
		// Editing a date cell shows an editor whose first button opens its calendar.
		return all((Container) periods.getEditorComponent(), JButton.class).get(0);
	}
}
