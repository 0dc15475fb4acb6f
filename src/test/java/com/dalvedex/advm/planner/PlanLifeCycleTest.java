/*
 * Drives the main frame through a plan's whole life by clicking its Swing components: the new-plan
 * wizard, Open, Open as, Save, Close and Exit. Each test then checks the window and the PLANS,
 * TOPICS, CB_TOPICS and ANALYSIS rows read through one(). The frame f and the Holder h are shared
 * by every test. begin() makes the plans "Alpha" and "Beta" once, and the open, save and close
 * tests look them up by name. tidy() closes every other window and the current plan after each
 * test, so the next test starts with no plan open. An empty onEDT task after an action waits for
 * the work that action queued before anything is asserted.
 */
package com.dalvedex.advm.planner;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.gui.PlanTreeNodesNames;
import com.dalvedex.advm.planner.gui.wizards.campain.NewCampainPnl;
import com.dalvedex.advm.utilities.ekit.HTMLEditor;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.Plan;
import com.toedter.calendar.JCalendar;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Full version: new plan, open, open as, save, close, exit. */
public class PlanLifeCycleTest implements PlanTreeNodesNames {
	/**
	 * Started once with start(false), the full version as the class comment names it; every helper
	 * looks for components inside this frame.
	 */
	static MainFrame f;
	static Holder h;

	@BeforeClass
	public static void begin() throws Exception {
		// The two plans made here differ in every answer, and later tests open them by name, so
		// they must exist before any test runs.
		f = start(false);
		h = Holder.getInstance();
		// The answers go in wizard order: business type, customer, then three yes/no questions.
		// answersChooseBuilderAndChapters reads these three as positioning, competition and brand.
		newPlan("Alpha", "Service", "Businesses", "No", "Yes", "No");
		newPlan("Beta", "Commerce", "Consumers", "Yes", "No", "Yes");
	}

	/** Leaves no window and no open plan to the next test, also after a failure. */
	@After
	public void tidy() throws Exception {
		// Any window still showing besides the frame, such as a dialog left by a failed assertion,
		// is disposed on the event thread.
		for (Window w : Window.getWindows())
			if (w != f && w.isShowing())
				onEDT(w::dispose);
		// Closing the plan and then updating the frame resets the title and trees, so the next
		// test sees "Advertising Manager" with no plan.
		onEDT(() -> {
			h.closePlan();
			f.update();
		});
	}

	@Test
	public void newPlanByMenu() throws Exception {
		// later does not wait for the click, so the wizard window can come up while this thread
		// goes on to look for its components.
		later(f.jMenuFileNew::doClick);
		assertTrue("intro text", await(JTextArea.class, JTextArea::isShowing).getText().length() > 50);
		press("Next");
		press("Commerce");
		press("Next");
		// back to the first question: the answer given last counts
		press("Back");
		// The type answer "Manufacture" replaces "Commerce" from before Back; the other four
		// answers fill the remaining pages.
		for (String a : new String[] { "Manufacture", "Consumers", "Yes", "Yes", "Yes" }) {
			press(a);
			press("Next");
			// After each Next, the new page keeps Next disabled until its own choice is made, and
			// this includes the page after the fifth answer.
			assertFalse(button("Next").isEnabled());
		}
		pickDates();
		JTextPane d = onPage(JTextPane.class);
		onEDT(() -> d.setText("About Gamma"));
		assertFalse("no name, no Finish", button("Finish").isEnabled());
		type("Gamma");
		press("Finish");
		// Waits until Finish has created the plan before the database is read.
		onEDT(() -> {});
		int id = h.getPlanId();
		assertEquals("Gamma", one("select NAME from PLANS where ID=?", id));
		assertEquals("About Gamma", one("select DESCRIPTION from PLANS where ID=?", id));
		assertEquals(Date.valueOf(LocalDate.now()), one("select START from PLANS where ID=?", id));
		assertEquals(Date.valueOf(END), one("select STOP from PLANS where ID=?", id));
		// Manufacture is type index 2, so the type bit is 1<<18. Consumers, Yes, Yes, Yes give 1
		// in each lower nibble: 0x40000|0x1000|0x100|0x10|0x1 = 0x41111.
		assertEquals(0x41111, one("select PLAN_OPTION from PLANS where ID=?", id));
		// The topic count depends on the chosen chapters, so it is read back rather than fixed; it
		// is then checked against the first tree.
		int topics = (Integer) one("select count(*) from TOPICS where PLAN_ID=?", id);
		assertEquals(12, one("select count(*) from CB_TOPICS where PLAN_ID=?", id));
		assertEquals(17, one("select count(*) from ANALYSIS where PLAN_ID=?", id));
		assertEquals("Advertising Manager - \"Gamma\"", f.getTitle());
		// Three trees with a Plan as their root, in the order advertising plan, creative brief,
		// analysis.
		List<DefaultMutableTreeNode> roots = roots();
		assertEquals(3, roots.size());
		assertEquals("Gamma", ((Plan) roots.get(0).getUserObject()).getName());
		int[] sizes = { topics, 12, 17 };
		// Each size is one more than the row count because the breadth-first enumeration also
		// counts the root node.
		for (int i = 0; i < 3; i++)
			assertEquals(sizes[i] + 1, size(roots.get(i)));
		assertEquals("2.1 " + as21, roots.get(0).getChildAt(1).getChildAt(0).toString());
	}

	/** The answers pack into the plan option; its type picks the builder, bits 0x100, 0x10, 0x1 its chapters. */
	@Test
	public void answersChooseBuilderAndChapters() throws Exception {
		String[][] types = { { "Commerce", "Consumers" }, { "Commerce", "Businesses" }, { "Service", "Consumers" },
				{ "Service", "Businesses" }, { "Manufacture", "Consumers" }, { "Manufacture", "Businesses" } };
		// The example id of topic as1 for each type index k. The competition topics are base+14 to
		// base+19 and the brand topic is base+35.
		int[] base = { 100, 0, 500, 400, 300, 200 };
		for (int k = 0; k < 6; k++) {
			// With k from 0 to 5: positioning is Yes for even k, competition is Yes only for k 0
			// and 1, and brand is Yes only for k 0 and 3.
			boolean pos = k % 2 == 0, comp = k / 2 % 2 == 0, brand = k % 3 == 0;
			newPlan("Type " + k, types[k][0], types[k][1], yn(pos), yn(comp), yn(brand));
			int id = h.getPlanId();
			// Bits 16 to 18 hold the type index k/2 as a single set bit, and bits 12 to 15 hold 1
			// for Consumers or 2 for Businesses. Then come positioning, competition and brand,
			// with 1 for Yes and 2 for No. For k=3 (Service, Businesses, No, No, Yes) this gives
			// 0x20000|0x2000|0x200|0x20|0x1 = 0x22221.
			int option = (1 << k / 2) << 16 | (k % 2 + 1) << 12 | (pos ? 1 : 2) << 8 | (comp ? 1 : 2) << 4 | (brand ? 1 : 2);
			assertEquals(option, one("select PLAN_OPTION from PLANS where ID=?", id));
			assertEquals(base[k], one("select EXAMPLE_ID from TOPICS where PLAN_ID=? and TOPIC=?", id, as1));
			assertEquals(comp ? 6 : 0, one("select count(*) from TOPICS where PLAN_ID=? and EXAMPLE_ID between ? and ?",
					id, base[k] + 14, base[k] + 19));
			// The positioning answer picks instruction 23 or 24 for topic as52.
			assertEquals(pos ? 23 : 24, one("select INSTRUCTION_ID from TOPICS where PLAN_ID=? and TOPIC=?", id, as52));
			assertEquals(brand ? 1 : 0, one("select count(*) from TOPICS where PLAN_ID=? and EXAMPLE_ID=?", id, base[k] + 35));
		}
	}

	@Test
	public void openByButtonAndDoubleClick() throws Exception {
		openDialog("Alpha");
		press("Open");
		assertEquals("Alpha", h.getPlan().getName());
		JList<?> l = openDialog("Beta");
		// A double click (click count 2 at 5,5) on the list opens the selected plan Beta without
		// pressing Open.
		onEDT(() -> l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		onEDT(() -> {});
		assertEquals("Advertising Manager - \"Beta\"", f.getTitle());
	}

	@Test
	public void openAsCopiesUnderNewName() throws Exception {
		openDialog("Alpha");
		click("Open as...");
		// The dialog offers the source name with " copy" appended, and that text is what
		// identifies its field.
		JTextField t = await(JTextField.class, c -> c.isShowing() && "Alpha copy".equals(c.getText()));
		onEDT(() -> t.setText("Alpha 2"));
		press("OK");
		onEDT(() -> {});
		// from is the id of the source plan Alpha; each table must hold as many rows for the copy
		// as for the source.
		int id = h.getPlanId(), from = planId("Alpha");
		assertEquals("Alpha 2", h.getPlan().getName());
		for (String table : new String[] { "TOPICS", "CB_TOPICS", "ANALYSIS" })
			assertEquals(one("select count(*) from " + table + " where PLAN_ID=?", from),
					one("select count(*) from " + table + " where PLAN_ID=?", id));
		// Topic as3 exists exactly once in the copy, so copying creates no duplicates.
		assertEquals(1, one("select count(*) from TOPICS where PLAN_ID=? and TOPIC=?", id, as3));
		assertEquals((Integer) one("select count(*) from TOPICS where PLAN_ID=?", id) + 1, size(roots().get(0)));
	}

	@Test
	public void saveWritesTopicBriefAndAnalysis() throws Exception {
		openDialog("Beta");
		press("Open");
		// Row 1 of the topic tree, then row 2 of the brief tree after the toolbar switches views.
		edit(0, 1, "topic text");
		tool("Creative brief");
		edit(1, 2, "brief text");
		// the Analysis view is refused without a licence key (permitProfessional): set the text as its editor does
		h.getAnalysisService().getByAnalysisType(Analysis.TESTING_AND_EVALUATION).setContent("analysis text");
		// later, because saving shows a message that answer(0) then reads and closes.
		tool("Save plan");
		assertTrue(answer(0).contains("has been saved"));
		int id = h.getPlanId();
		assertEquals(1, one("select count(*) from TOPICS where PLAN_ID=? and CONTENT like '%topic text%'", id));
		assertEquals(1, one("select count(*) from CB_TOPICS where PLAN_ID=? and CONTENT like '%brief text%'", id));
		// The analysis entry set above is stored with ANALYSIS_TYPE 0.
		assertEquals("analysis text", one("select CONTENT from ANALYSIS where PLAN_ID=? and ANALYSIS_TYPE=0", id));
		tool("Close plan");
		openDialog("Beta");
		press("Open");
		// After closing and reopening, the selected topic's text comes from the database, which
		// proves the save.
		onEDT(() -> trees().get(0).setSelectionRow(1));
		assertTrue(editor().getContent().contains("topic text"));
	}

	@Test
	public void closeAsksToSave() throws Exception {
		openDialog("Alpha");
		press("Open");
		int id = h.getPlanId();
		edit(0, 1, "kept");
		tool("Close plan");
		// Option 0 saves. The second answer(0) closes the message that follows the save.
		assertTrue(answer(0).contains("Save changes to 'Alpha'?"));
		answer(0);
		onEDT(() -> {});
		// -1 means no plan is open.
		assertEquals(-1, h.getPlanId());
		assertEquals("Advertising Manager", f.getTitle());
		openDialog("Alpha");
		press("Open");
		edit(0, 1, "dropped");
		tool("Close plan");
		// Option 1 closes without saving, so "dropped" never reaches the database while "kept"
		// stays.
		answer(1);
		onEDT(() -> {});
		assertEquals(-1, h.getPlanId());
		assertEquals(1, one("select count(*) from TOPICS where PLAN_ID=? and CONTENT like '%kept%'", id));
		assertEquals(0, one("select count(*) from TOPICS where PLAN_ID=? and CONTENT like '%dropped%'", id));
	}

	/** Yes and No go on into Planner.exit (System.exit): only Cancel can be checked here. */
	@Test
	public void exitAsksToSave() throws Exception {
		openDialog("Alpha");
		press("Open");
		edit(0, 2, "exit");
		later(f.jMenuFileExit::doClick);
		// Option 2 cancels: the frame stays up and the change flag is still set.
		assertTrue(answer(2).contains("Save changes to 'Alpha'?"));
		onEDT(() -> {});
		assertTrue(f.isShowing());
		assertTrue(h.isPlanChanged());
	}

	// ---- helpers

	static String yn(boolean b) {
		return b ? "Yes" : "No";
	}

	/** Clicks a button that starts no modal window, and waits for its action. */
	static void press(String text) throws Exception {
		// The lookup runs on this thread; the click runs through onEDT, which waits for it.
		AbstractButton b = button(text);
		onEDT(b::doClick);
	}

	static void tool(String tip) throws Exception {
		// Only a showing button counts, because the same tool tip may also be on components that
		// are not showing.
		AbstractButton b = await(AbstractButton.class, c -> tip.equals(c.getToolTipText()) && c.isShowing());
		// later, because several toolbar actions open modal dialogs that would block a waiting
		// call.
		later(b::doClick);
	}

	/** Runs the wizard from the toolbar with these answers. */
	static void newPlan(String name, String... answers) throws Exception {
		tool("New plan");
		// The first Next leaves the introduction page, which has no answer.
		press("Next");
		for (String a : answers) {
			press(a);
			press("Next");
		}
		pickDates();
		type(name);
		press("Finish");
		onEDT(() -> {});
		assertEquals(name, h.getPlan().getName());
	}

	/**
	 * Computed once when the class loads and used both to pick the end date and to check STOP.
	 */
	static final LocalDate END = LocalDate.now().plusDays(45);

	/** Start today, end in 45 days. */
	static void pickDates() throws Exception {
		click("Click to select the start date");
		// The start date is taken as the calendar offers it, which newPlanByMenu checks equals
		// today.
		press("OK");
		click("Click to select the end date");
		JCalendar c = await(JCalendar.class, JCalendar::isShowing);
		onEDT(() -> c.setDate(Date.valueOf(END)));
		press("OK");
	}

	/** Types the plan name on the wizard's last page. */
	static void type(String name) throws Exception {
		JTextField t = onPage(JTextField.class);
		onEDT(() -> {
			t.setText(name);
			// setText alone fires no key event. This key release imitates typing so that the
			// wizard's key listeners run and can enable Finish.
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		});
	}

	static <T extends Component> T onPage(Class<T> type) throws Exception {
		// Limiting the search to components inside NewCampainPnl skips showing components of the
		// same type elsewhere.
		return await(type, c -> c.isShowing() && SwingUtilities.getAncestorOfClass(NewCampainPnl.class, c) != null);
	}

	/** Opens File › Open plan and selects the plan of this name. */
	static JList<?> openDialog(String name) throws Exception {
		// later, because the Open dialog is modal; the list is awaited only once it has entries.
		later(f.jMenuFileOpen::doClick);
		JList<?> l = await(JList.class, c -> c.isShowing() && c.getModel().getSize() > 0);
		// Every row with a matching name is selected in turn, so with duplicate names the last one
		// stays selected.
		for (int i = 0; i < l.getModel().getSize(); i++)
			if (name.equals(((Plan) l.getModel().getElementAt(i)).getName())) {
				int row = i;
				onEDT(() -> l.setSelectedIndex(row));
			}
		return l;
	}

	/** Selects a row of a tree (0 topics, 1 brief) and types a text into its editor. */
	static void edit(int tree, int row, String text) throws Exception {
		// Lets pending events finish, such as a plan that was just opened, before a tree row is
		// selected.
		onEDT(() -> {});
		onEDT(() -> trees().get(tree).setSelectionRow(row));
		HTMLEditor e = editor();
		onEDT(() -> e.getTextPane().setText(text));
	}

	static HTMLEditor editor() throws Exception {
		return await(HTMLEditor.class, HTMLEditor::isShowing);
	}

	static List<JTree> trees() {
		// Keeps only trees whose root holds a Plan, in the order all() returns them.
		return all(f, JTree.class).stream().filter(t -> t.getModel() != null && t.getModel().getRoot() != null
				&& ((DefaultMutableTreeNode) t.getModel().getRoot()).getUserObject() instanceof Plan).collect(Collectors.toList());
	}

	static List<DefaultMutableTreeNode> roots() {
		return trees().stream().map(t -> (DefaultMutableTreeNode) t.getModel().getRoot()).collect(Collectors.toList());
	}

	static int size(DefaultMutableTreeNode n) {
		return Collections.list(n.breadthFirstEnumeration()).size();
	}

	static int planId(String name) throws Exception {
		// When no plan has this name, one() returns null and unboxing it to int throws a
		// NullPointerException.
		return (Integer) one("select ID from PLANS where NAME=?", name);
	}

	/** First column of the first row. */
	static Object one(String sql, Object... args) throws Exception {
		// try-with-resources closes the statement and the connection, and by JDBC rules closing
		// the statement also closes its ResultSet.
		try (Connection c = ConnectionManager.getManager().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			// Returns null when the query has no rows.
			return rs.next() ? rs.getObject(1) : null;
		}
	}
}
