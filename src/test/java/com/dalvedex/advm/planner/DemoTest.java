/*
 * Drives the planner started in demo mode through its menus, dialogs and toolbar, then checks the
 * outcome with JDBC queries on the plan tables. Every test shares the one frame `f` and the holder
 * `h`. Before each test, the open plan is closed, any user demo plan is deleted and plan 4 is
 * loaded, so PLANS holds exactly ids 1 to 4. Clicks that open modal dialogs go through `later`, so
 * the test thread can answer them with `answer`, `click` or `notice`. `demoPlanIds` deletes plans
 * 3 and 4 and writes their rows back itself, so that later tests find them again.
 */
package com.dalvedex.advm.planner;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.services.PlanService;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.Plan;

import java.awt.Dialog;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Demo mode: one user plan, shipped plans unsaved, refused features, limited media. */
public class DemoTest {

	/**
	 * Started once for the class; each test drives this same window.
	 */
	static MainFrame f;
	static Holder h = Holder.getInstance();

	@BeforeClass
	public static void up() throws Exception {
		// The argument true starts demo mode; the full-version tests call start(false).
		f = Behind.start(true);
	}

	/** The example plans 1-4 the demo archive ships, without an earlier test's user plan; plan 4 opened. */
	@Before
	public void examples() throws Exception {
		// All in one EDT task, so no UI event runs between closing, deleting and loading.
		onEDT(() -> {
			h.closePlan();
			for (Object p : h.getPlanService().getAllObjects(false))
				if (h.getPlanService().isAUserDemoPlan((Plan) p))
					h.deletePlan((Plan) p);
			h.loadPlan(4);
		});
		// Fails if an earlier test left a user plan behind or did not restore a shipped plan.
		assertEquals(Arrays.asList(1, 2, 3, 4), ids("select ID from PLANS order by ID"));
	}

	@Test
	public void oneUserPlan() throws Exception {
		// The wizard is modal, so the click is posted and the test thread fills the wizard
		// meanwhile.
		later(f.jMenuFileNew::doClick);
		wizard("Mine");
		// The first user plan takes id 5, right after the four shipped examples.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids("select ID from PLANS order by ID"));
		later(f.jMenuFileNew::doClick);
		// Declining the "only one plan" prompt leaves the plan table unchanged.
		assertTrue(answer(1).contains("only one plan"));
		later(f.jMenuFileNew::doClick);
		// Accepting it replaces plan 5; the new plan gets id 6, not the freed 5.
		answer(0);
		wizard("Second");
		assertEquals(Arrays.asList(1, 2, 3, 4, 6), ids("select ID from PLANS order by ID"));
		// the replaced plan goes with its content
		assertEquals("00000", ManagePlansTest.left(5));
	}

	@Test
	public void shippedPlansNotSaved() throws Exception {
		// The edit exists only in memory until a save succeeds.
		onEDT(() -> h.getPlan().setDescription("edited"));
		later(f.jMenuFileSave::doClick);
		assertTrue(answer(0).contains("disabled for the sample plans"));
		later(f.jMenuFileClosePlan::doClick);
		assertTrue(answer(0).contains("continue"));
		// A negative plan id means no plan is open any more.
		until(() -> h.getPlanId() < 0);
		// A count of 0 shows the edit never reached the database.
		assertEquals(Arrays.asList(0), ids("select count(*) from PLANS where ID=4 and DESCRIPTION='edited'"));
	}

	@Test
	public void openAsAndDuplicateDisabled() throws Exception {
		later(f.jMenuFileOpen::doClick);
		// Only the shipped examples are listed, because `examples()` deleted every user plan.
		assertEquals("[Example 1, Example 2, Example 3, Example 4]", String.valueOf(select()));
		assertTrue(button("Open").isEnabled());
		assertFalse(button("Open as...").isEnabled());
		onEDT(button("Cancel")::doClick);
		later(f.jMenuFileManage::doClick);
		select();
		assertTrue(button("Rename...").isEnabled());
		assertFalse(button("Duplicate...").isEnabled());
		click("Done");
	}

	@Test
	public void importExportRefused() throws Exception {
		for (AbstractButton b : new AbstractButton[] { f.jMenuFileImport, f.jMenuFileExport }) {
			later(b::doClick);
			notice(0);
		}
	}

	@Test
	public void previewRefused() throws Exception {
		// The preview window stays open, so each refusal must leave exactly one dialog showing.
		later(tip("Plan preview")::doClick);
		for (String s : new String[] { "Save as HTML", "Print", "Print preview" }) {
			later(tip(s)::doClick);
			notice(1);
		}
		click("Close");
	}

	/** Limited demo: radio (15), press (18) and outdoor (31) media are refused; banners (41) are added. */
	@Test
	public void limitedDemoMedia() throws Exception {
		onEDT(tip("Media plan")::doClick);
		// Only the enabled, showing Add button opens the media chooser.
		later(await(AbstractButton.class, b -> "Add".equals(b.getText()) && b.isShowing() && b.isEnabled())::doClick);
		JTree t = await(JTree.class, c -> SwingUtilities.getWindowAncestor(c) instanceof JDialog);
		for (int id : new int[] { 15, 18, 31 }) {
			// Picking a refused medium raises a modal notice, so the pick is posted; the chooser
			// stays open and Select stays disabled.
			later(() -> pick(t, id));
			notice(1);
			assertFalse(button("Select").isEnabled());
		}
		onEDT(() -> pick(t, 41));
		click("Select");
		click("OK");
		// The chooser must close before MEDIA_PLAN is read, or the row may not be there yet.
		until(() -> !t.isShowing());
		assertEquals(Arrays.asList(41), ids("select MEDIA_ID from MEDIA_PLAN where PLAN_ID=?", h.getPlanId()));
	}

	/** PlanService.add in demo: ids from 5 up even when fewer examples ship, other user plans deleted, examples kept. */
	@Test
	public void demoPlanIds() throws Exception {
		PlanService ps = h.getPlanService();
		// The plan objects are kept so that their rows can be written back at the end.
		Plan[] kept = { ps.get(3), ps.get(4) };
		onEDT(() -> {
			h.closePlan();
			ps.delete(kept[0]);
			ps.delete(kept[1]);
		});
		// Only the shipped plans 1 and 2 remain, so no user plan exists.
		assertFalse(ps.existsAUserDemoPlan());
		assertEquals(5, ps.add(new Plan("A", "", new Date(), new Date(), 0)));
		// Adding plan 6 deletes user plan 5, which leaves ids 1, 2 and 6.
		assertEquals(6, ps.add(new Plan("B", "", new Date(), new Date(), 0)));
		assertEquals(Arrays.asList(1, 2, 6), ids("select ID from PLANS order by ID"));
		// the shipped plans 3 and 4 come back for the other tests (their content stayed)
		try (Connection c = ConnectionManager.getManager().getConnection();
				PreparedStatement s = c.prepareStatement("insert into PLANS values (?, ?, ?, ?, ?, ?)")) {
			for (Plan p : kept) {
				// The order matches the PLANS column order the insert relies on: id, name,
				// description, option, start, stop.
				Object[] row = { p.getId(), p.getName(), p.getDescription(), p.getOption(),
						new java.sql.Date(p.getStart().getTime()), new java.sql.Date(p.getStop().getTime()) };
				for (int i = 0; i < row.length; i++)
					s.setObject(i + 1, row[i]);
				s.execute();
			}
		}
	}

	/** Fills the wizard (Behind.fillWizard) and finishes it. */
	static void wizard(String name) throws Exception {
		fillWizard(name);
		onEDT(button("Finish")::doClick);
		// Finishing is confirmed once the holder's open plan carries the new name.
		until(() -> h.getPlan() != null && name.equals(h.getPlan().getName()));
	}

	/** The demo notice (DemoOption) is shown; after it, this many dialogs remain open. */
	static void notice(int dialogs) throws Exception {
		// The demo notice is told apart from other option panes by its message being a JPanel.
		JOptionPane p = await(JOptionPane.class, o -> o.getMessage() instanceof JPanel);
		JTextPane t = all((JPanel) p.getMessage(), JTextPane.class).get(0);
		assertTrue(t.getDocument().getText(0, t.getDocument().getLength()).contains("not available"));
		// Setting a value closes the option pane; the pause lets the window go before the showing
		// dialogs are counted.
		onEDT(() -> p.setValue(0));
		Thread.sleep(500);
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				n++;
		assertEquals(dialogs, n);
	}

	/** Selects the first plan of the list shown; returns the names listed. */
	static List<String> select() throws Exception {
		// Waits for a list inside a dialog that already has entries; selecting index 0 enables the
		// dialog's buttons.
		JList l = await(JList.class, c -> SwingUtilities.getWindowAncestor(c) instanceof JDialog && c.getModel().getSize() > 0);
		onEDT(() -> l.setSelectedIndex(0));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < l.getModel().getSize(); i++)
			names.add(l.getModel().getElementAt(i).toString());
		return names;
	}

	static AbstractButton tip(String s) throws Exception {
		return await(AbstractButton.class, b -> s.equals(b.getToolTipText()) && b.isShowing());
	}

	static void pick(JTree t, int id) {
		// Walks every node breadth-first. Every node whose Media id matches is selected in turn,
		// so the last match wins; with no match the selection stays as it was.
		Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getUserObject() instanceof Media && ((Media) n.getUserObject()).getId() == id)
				t.setSelectionPath(new TreePath(n.getPath()));
		}
	}

	/**
	 * Arguments bind 1-based in the order given. A `count(*)` query yields a one-element list; no
	 * rows yield an empty list.
	 */
	static List<Integer> ids(String sql, Object... args) throws Exception {
		List<Integer> l = new ArrayList<Integer>();
		try (Connection c = ConnectionManager.getManager().getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				s.setObject(i + 1, args[i]);
			ResultSet r = s.executeQuery();
			while (r.next())
				l.add(r.getInt(1));
		}
		return l;
	}
}
