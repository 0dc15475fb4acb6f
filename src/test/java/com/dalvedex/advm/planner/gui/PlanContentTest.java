/*
 * Checks the content editors of the full version, each test on a new "Content" plan made by the
 * wizard for 2024. The tests cover tree numbering, the plan summary, instructions per language,
 * to-do notes, text topics, SWOT lists, the coordinate matrix and the cover page. Each test edits
 * through Swing components, selects another node, saves, and reads TOPICS or CB_TOPICS through
 * sql(). It then often selects the node again to see the stored text come back. Since every test
 * makes its own plan, the id kept in id, not the name, identifies it.
 */
package com.dalvedex.advm.planner.gui;

import static com.dalvedex.advm.planner.Behind.*;
import static com.dalvedex.advm.planner.gui.Work.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
import com.dalvedex.advm.planner.gui.panels.CoordinateEditorPnl;
import com.dalvedex.advm.planner.gui.panels.CoordinatePnl;
import com.dalvedex.advm.planner.gui.panels.SWOTPartPnl;
import com.dalvedex.advm.planner.gui.panels.SWOTPnl;
import com.dalvedex.advm.utilities.ekit.HTMLEditor;
import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.advm.value.Plan;
import com.dalvedex.advm.value.Topic;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Plan content, full version: each test works on a new plan made by the wizard. */
public class PlanContentTest {
	/**
	 * The escape character (27), which wraps every tag in the stored SWOT and cover page content.
	 */
	static final char E = 27;
	static MainFrame f;
	int id;
	/** advertising plan, creative brief, analysis */
	List<JTree> t;

	@BeforeClass
	public static void start() throws Exception {
		f = Work.start(false);
	}

	@Before
	public void plan() throws Exception {
		id = newPlan("Content", "2024-01-01", "2024-12-31");
		// All trees of the frame, in the order advertising plan, creative brief, analysis.
		t = all(f, JTree.class);
	}

	@Test
	public void treesSummaryInstructionsAndToDo() throws Exception {
		// The preorder list includes the root, hence the minus one; sql() gives the count as text.
		assertEquals(sql("SELECT COUNT(*) FROM TOPICS WHERE PLAN_ID=?", id), "" + (numbers(t.get(0)).size() - 1));
		onEDT(tip("Creative brief")::doClick);
		assertEquals("[, 1, 2, 3, 3.1, 3.2, 3.3, 3.3.1, 3.3.2, 3.4, 3.5, 3.6, 3.7]", numbers(t.get(1)).toString());
		// the analysis view needs the licence this build has not: refused, back to the plan
		later(tip("Analysis and evaluation")::doClick);
		answer(0);
		onEDT(() -> {});
		assertTrue(tip("Advertising plan").isSelected());
		// The analysis tree is built even though its view is refused.
		assertEquals("[, 1, 2, 2.1, 2.2, 2.3, 2.4, 2.5, 2.6, 2.7, 2.8, 2.9, 2.10, 2.11, 2.12, 3, 4, 4.1]", numbers(t.get(2)).toString());
		select(t.get(0), "");
		String summary = plain(all(all(f, RightPanel.class).get(0), JTextPane.class).get(0));
		assertTrue(summary, summary.matches("(?s)Plan summary:.*Content.*Commerce.*Consumers.*"));
		// the instruction in the current language
		UpPanel up = all(f, UpPanel.class).get(0);
		Topic tp = (Topic) select(t.get(0), "2.3.1").getUserObject();
		// The shown instruction contains "Instruction" followed by the topic's instruction id, as
		// a whole word.
		assertTrue(up.getInstructionText().matches("(?s).*Instruction " + tp.getInstructionId() + "\\b.*"));
		onEDT(() -> Holder.getInstance().setLanguage(1));
		// The node is selected again in language 1 to reload the instruction. Language 0 is
		// restored before the check, and the text still in French shows that only a new selection
		// reloads it.
		select(t.get(0), "2");
		select(t.get(0), "2.3.1");
		onEDT(() -> Holder.getInstance().setLanguage(0));
		assertTrue(up.getInstructionText().matches("(?s).*Consigne " + tp.getInstructionId() + "\\b.*"));
		// the to-do note
		JTextPane todo = last(all(up, JTextPane.class));
		onEDT(() -> todo.replaceSelection("Call the agency"));
		select(t.get(0), "2");
		save();
		assertEquals("Call the agency", sql("SELECT TO_DO FROM TOPICS WHERE ID=?", tp.getId()));
		select(t.get(0), "2.3.1");
		// Shown again after leaving the node and saving, so the note is loaded from the topic.
		assertEquals("Call the agency", todo.getText());
		// also when the view comes back to the node it had selected
		onEDT(tip("Creative brief")::doClick);
		onEDT(tip("Advertising plan")::doClick);
		onEDT(() -> todo.replaceSelection("Today: "));
		select(t.get(0), "2");
		select(t.get(0), "2.3.1");
		assertTrue(todo.getText(), todo.getText().contains("Today: "));
	}

	@Test
	public void textTopicKeptOverMovesSaveAndReopening() throws Exception {
		Topic tp = (Topic) select(t.get(0), "1").getUserObject();
		JTextPane p = all(f, HTMLEditor.class).get(0).getTextPane();
		onEDT(() -> p.replaceSelection("Our market"));
		select(t.get(0), "2");
		select(t.get(0), "1");
		assertTrue(p.getText().contains("Our market"));
		save();
		assertTrue(sql("SELECT CONTENT FROM TOPICS WHERE ID=?", tp.getId()).contains("Our market"));
		// Closing and reopening are both done with later, because each may show a dialog.
		later(tip("Close plan")::doClick);
		later(tip("Open plan")::doClick);
		JList l = await(JList.class, x -> x.isShowing());
		ListModel m = l.getModel();
		for (int i = 0; i < m.getSize(); i++) {
			Object o = m.getElementAt(i);
			// Matched by id because every test leaves another plan named "Content".
			if (((Plan) o).getId() == id)
				onEDT(() -> l.setSelectedValue(o, false));
		}
		onEDT(in(SwingUtilities.getWindowAncestor(l), "Open")::doClick);
		onEDT(() -> {});
		select(t.get(0), "1");
		// The same editor pane shows the text again after the plan is reopened from the database.
		assertTrue(p.getText().contains("Our market"));
	}

	@Test
	public void swotAddEditRemove() throws Exception {
		Topic tp = (Topic) select(t.get(0), "2.5").getUserObject();
		// The four parts in order: strengths, weaknesses, opportunities, threats.
		List<SWOTPartPnl> parts = all(all(f, SWOTPnl.class).get(0), SWOTPartPnl.class);
		String[] texts = { "Strong brand", "Few shops", "New market", "Rivals", "Gone" };
		for (int i = 0; i < texts.length; i++)
			text(all(parts.get(Math.min(i, 3)), AbstractButton.class).get(0), texts[i]);
		onEDT(() -> all(parts.get(0), JList.class).get(0).setSelectedIndex(0));
		// With the first strength selected, button 2 edits it.
		text(all(parts.get(0), AbstractButton.class).get(2), "Strong local brand");
		onEDT(() -> all(parts.get(3), JList.class).get(0).setSelectedIndex(1));
		// Button 1 removes the selected second threat, "Gone", so only "Rivals" is stored.
		onEDT(all(parts.get(3), AbstractButton.class).get(1)::doClick);
		select(t.get(0), "2");
		save();
		// Each part is stored as <s>, <w>, <o> or <t> wrapped in E, one per line, inside <swot>.
		assertEquals("<swot>\n" + E + "<s>Strong local brand</s>" + E + "\n" + E + "<w>Few shops</w>" + E + "\n" + E
				+ "<o>New market</o>" + E + "\n" + E + "<t>Rivals</t>" + E + "\n</swot>",
				sql("SELECT CONTENT FROM TOPICS WHERE ID=?", tp.getId()));
		select(t.get(0), "2.5");
		assertEquals("Rivals", all(last(all(f, SWOTPartPnl.class)), JList.class).get(0).getModel().getElementAt(0));
	}

	@Test
	public void matricesCellArrowAndLabels() throws Exception {
		Topic product = (Topic) select(t.get(0), "2.3.1").getUserObject();
		CoordinatePnl c = all(f, CoordinatePnl.class).get(0);
		cell(c, 0, 1);
		Topic brand = (Topic) select(t.get(0), "2.4.1").getUserObject();
		// The same matrix panel serves topic 2.4.1, where the brand sits in cell (2,1).
		cell(c, 2, 1);
		// the arrow runs from the product position to the brand position, with its explanation
		BufferedImage i = paint(c);
		// The matrix is a 4 by 4 grid inside a 25-pixel margin. With a width of 450, qW = 100, so
		// the point checked is x = 25+100+50 = 175, the centre of cell (1,1), which the arrow
		// crosses between (0,1) and (2,1).
		int qW = (c.getWidth() - 50) / 4, qH = (c.getHeight() - 50) / 4;
		assertEquals(Color.green.getRGB(), i.getRGB(25 + qW + qW / 2, 25 + qH + qH / 2));
		CoordinateEditorPnl ed = all(f, CoordinateEditorPnl.class).get(0);
		assertEquals(FileUtil.getStringFromFile("42"), all(ed, JTextArea.class).get(0).getText());
		JCheckBox labels = all(ed, JCheckBox.class).get(0);
		String was = labels.getText();
		onEDT(labels::doClick);
		// Clicking the check box changes its own text.
		assertNotEquals(was, labels.getText());
		select(t.get(0), "2");
		save();
		// The cell is stored after the ">" as column then row, so 01 for (0,1) and 21 for (2,1).
		assertEquals("0>01|1>21", sql("SELECT (SELECT CONTENT FROM TOPICS WHERE ID=?), (SELECT CONTENT FROM TOPICS WHERE ID=?) FROM PLANS WHERE ID=?",
				product.getId(), brand.getId(), id));
	}

	@Test
	public void coverPageSixFields() throws Exception {
		onEDT(tip("Creative brief")::doClick);
		Topic tp = (Topic) select(t.get(1), "1").getUserObject();
		List<JTextField> fs = all(all(f, CoverPageEditor.class).get(0), JTextField.class);
		String[] v = { "ACME", "Europe", "J. Smith", "Acme One", "Q1", "1 Jan" };
		for (int i = 0; i < 6; i++) {
			JTextField x = fs.get(i);
			String s = v[i];
			// The fields start empty, so replaceSelection inserts the whole value.
			onEDT(() -> x.replaceSelection(s));
		}
		select(t.get(1), "2");
		save();
		String[] keys = { "Company", "Region", "Approved", "Brand", "Timeframe", "Date" };
		String content = "";
		for (int i = 0; i < 6; i++)
			content += E + "<" + keys[i] + ">" + v[i] + "</" + keys[i] + ">" + E;
		assertEquals("<swot>" + content + "</swot>", sql("SELECT CONTENT FROM CB_TOPICS WHERE ID=?", tp.getId()));
		select(t.get(1), "1");
		assertEquals("J. Smith", fs.get(2).getText());
	}

	static List<String> numbers(JTree t) {
		List<String> l = new ArrayList<String>();
		for (Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
			Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			// The first word of a node's label is its number; the root Plan gives "".
			l.add(o instanceof Plan ? "" : o.toString().split(" ")[0]);
		}
		return l;
	}

	static <T> T last(List<T> l) {
		// Throws for an empty list.
		return l.get(l.size() - 1);
	}

	/** Add or Edit of a SWOT list: the text in the dialog and OK. */
	static void text(AbstractButton b, String text) throws Exception {
		later(b::doClick);
		// The dialog is any JOptionPane that appears, and its first text pane takes the text;
		// option 0 confirms.
		JTextPane p = all(await(JOptionPane.class, o -> true), JTextPane.class).get(0);
		onEDT(() -> p.setText(text));
		answer(0);
	}

	/** The mouse over a cell of the matrix, and a press. */
	static void cell(CoordinatePnl c, int x, int y) throws Exception {
		// Painting first makes sure the panel has its real size before the coordinates are
		// computed.
		paint(c);
		// 30 is the 25-pixel margin plus 5 inside the cell. With a width of 450, x = 2 gives px =
		// 30+200 = 230.
		int px = 30 + (c.getWidth() - 50) / 4 * x, py = 30 + (c.getHeight() - 50) / 4 * y;
		onEDT(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, px, py, 0, false)));
		onEDT(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false)));
	}

	static BufferedImage paint(CoordinatePnl c) throws Exception {
		// Validating the frame lays out the panel, so getWidth and getHeight are not zero.
		onEDT(f::validate);
		BufferedImage i = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting into an image lets pixel colours be read without the screen.
		onEDT(() -> c.paint(i.getGraphics()));
		return i;
	}
}
