package com.dalvedex.advm.planner;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.gui.ManagePlansDialog;
import com.dalvedex.advm.planner.gui.NewPlanDialog;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Window;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** File › Manage plans › Rename, Duplicate, Delete (full version). */
public class ManagePlansTest {
	static MainFrame f;

	@BeforeClass
	public static void up() throws Exception {
		f = start(false);
		plans();
	}

	/** Plans "Example 1".."Example 4" built as the wizard builds them; plans 2 to 4 get a media plan with a period. */
	public static void plans() throws Exception {
		Holder h = Holder.getInstance();
		onEDT(() -> {
			h.createDemoPlans();
			// Ids 2 to 4 are "Example 2".."Example 4". The previous plan is closed first, so each
			// plan is loaded alone.
			for (int id = 2; id <= 4; id++) {
				h.closePlan();
				h.loadPlan(id);
				MediaPlan mp = new MediaPlan(41, "Banners", 0xff0000);
				h.getMediaPlanService().add(mp);
				// The period starts 10 days after the plan's start and lasts 30 days: a plan
				// starting on day 0 gets days 10 to 40.
				long d = h.getPlan().getStart().getTime() + DateUtil.DAY * 10;
				mp.getMediaPeriodService().add(new MediaPeriod(mp.getId(), new Date(d), new Date(d + DateUtil.DAY * 30)));
			}
			h.closePlan();
		});
	}

	/** Rows of plan id left in TOPICS, CB_TOPICS, ANALYSIS and MEDIA_PLAN, then media periods left without their media plan. */
	static String left(int id) throws Exception {
		// Five counts are joined as text, so "00000" means nothing is left. The last count covers
		// the media periods of every plan, not just plan id.
		String s = "";
		for (String tb : new String[] {"TOPICS", "CB_TOPICS", "ANALYSIS", "MEDIA_PLAN"})
			s += q("select count(*) from " + tb + " where PLAN_ID=?", id);
		return s + q("select count(*) from MEDIA_PERIODS e where not exists (select 1 from MEDIA_PLAN m where m.ID=e.MEDIA_PLAN_ID)");
	}

	/** First column of the first row, as text. */
	public static String q(String sql, Object... a) throws Exception {
		try (Connection c = ConnectionManager.getManager().getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < a.length; i++)
				s.setObject(i + 1, a[i]);
			ResultSet r = s.executeQuery();
			// Null when the query gives no row.
			return r.next() ? r.getString(1) : null;
		}
	}

	/** Plan n holds a full copy of plan o: its trees (parents within the plan), media plans and periods. */
	public static void same(int o, int n) throws Exception {
		for (String tb : new String[] {"TOPICS", "CB_TOPICS", "ANALYSIS", "MEDIA_PLAN"}) {
			String c = "select count(*) from " + tb + " where PLAN_ID=?";
			assertEquals(tb, q(c, o), q(c, n));
			assertNotEquals("0", q(c, n));
			// Only the trees have PARENT_ID. -1 marks a top node, and any other parent must be a
			// row of the copy itself.
			if (!tb.startsWith("MEDIA"))
				assertEquals("0", q("select count(*) from " + tb + " t where PLAN_ID=? and PARENT_ID<>-1 and not exists"
						+ " (select 1 from " + tb + " p where p.ID=t.PARENT_ID and p.PLAN_ID=t.PLAN_ID)", n));
		}
		// q reads only the first row, so one period is compared: its dates as text plus its media
		// plan's name. Ids are left out, since they differ between the plans.
		String p = "select cast(P_START as char(10))||cast(P_END as char(10))||m.NAME from MEDIA_PERIODS e join MEDIA_PLAN m on e.MEDIA_PLAN_ID=m.ID where m.PLAN_ID=?";
		assertEquals(q(p, o), q(p, n));
		assertNotNull(q(p, n));
	}

	static int id(String name) throws Exception {
		String s = q("select ID from PLANS where NAME=?", name);
		return s == null ? -1 : Integer.parseInt(s);
	}

	static boolean in(Object c, Class<? extends Window> w) {
		return w.isInstance(SwingUtilities.getWindowAncestor((java.awt.Component) c));
	}

	/** Opens File › Manage plans and selects the plan of this name. */
	@SuppressWarnings("rawtypes")
	static void manage(String name) throws Exception {
		// The click opens a modal dialog, which would hold the event thread until it closes, so it
		// goes through later rather than onEDT.
		later(f.jMenuFileManage::doClick);
		JList l = await(JList.class, c -> in(c, ManagePlansDialog.class));
		onEDT(() -> {
			for (int i = 0; i < l.getModel().getSize(); i++)
				if (name.equals(l.getModel().getElementAt(i).toString()))
					l.setSelectedIndex(i);
		});
	}

	/** Closes the manager and waits until its actions are through. */
	static void done() throws Exception {
		click("Done");
		// The empty task waits for the events that the Done click queued.
		onEDT(() -> {});
	}

	static void open(int id) throws Exception {
		onEDT(() -> {
			Holder.getInstance().loadPlan(id);
			f.update();
		});
	}

	@Test
	public void renameUpdatesAtOnceAndTitleKeeps500() throws Exception {
		open(1);
		manage("Example 1");
		click("Rename...");
		JTextField t = await(JTextField.class, c -> in(c, NewPlanDialog.class));
		JTextArea d = await(JTextArea.class, c -> in(c, NewPlanDialog.class));
		// The text is 500 characters long, so the extra "y" must be refused and the text stays as
		// it was.
		String x = new String(new char[500]).replace('\0', 'x');
		onEDT(() -> {
			t.setText(x);
			t.replaceSelection("y");
		});
		assertEquals(x, t.getText());
		onEDT(() -> {
			t.setText("Spring campaign");
			d.setText("Renamed plan");
		});
		click("OK");
		done();
		assertEquals("Renamed plan", q("select DESCRIPTION from PLANS where ID=1 and NAME='Spring campaign'"));
		assertTrue(f.getTitle().endsWith("\"Spring campaign\""));
	}

	@Test
	public void duplicateCopiesTreesMediaPlansAndPeriods() throws Exception {
		manage("Example 3");
		click("Duplicate...");
		JTextField t = await(JTextField.class, c -> in(c, NewPlanDialog.class));
		assertEquals("Example 3 copy", t.getText());
		click("OK");
		done();
		int n = id("Example 3 copy");
		assertNotEquals(3, n);
		same(3, n);
	}

	/** Deletes the open plan 2, then plan 4 while plan 1 is open; the content of both goes with them. */
	@Test
	public void deleteAsksFirstAndClosesTheOpenPlan() throws Exception {
		open(2);
		manage("Example 2");
		click("Delete");
		// Option 1 declines, so the plan must still exist before the second Delete confirms with
		// option 0.
		assertTrue(answer(1).contains("'Example 2'"));
		assertEquals(2, id("Example 2"));
		click("Delete");
		answer(0);
		done();
		assertEquals(-1, id("Example 2"));
		// Deleting the open plan closes it, and the title loses the plan name.
		assertEquals(-1, Holder.getInstance().getPlanId());
		assertEquals("Advertising Manager", f.getTitle());
		assertEquals("00000", left(2));
		open(1);
		manage("Example 4");
		click("Delete");
		answer(0);
		done();
		assertEquals(-1, id("Example 4"));
		// Deleting a plan that is not open leaves plan 1 open.
		assertEquals(1, Holder.getInstance().getPlanId());
		assertEquals("00000", left(4));
	}
}
