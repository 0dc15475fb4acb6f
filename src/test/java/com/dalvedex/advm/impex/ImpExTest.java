/*
 * Drives the full-version main window through File › Export and File › Import with a real file
 * under target. The program starts once per class, and ManagePlansTest.plans sets up the plans.
 * export runs at most once per class through the exported flag, so whichever test comes first
 * writes the file and the import test reads it back. The helpers find menu items, check boxes and
 * option panes as a user would, changing them on the event thread and clicking later so that modal
 * dialogs don't block the test.
 */
package com.dalvedex.advm.impex;

import static com.dalvedex.advm.planner.Behind.*;
import static com.dalvedex.advm.planner.ManagePlansTest.q;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.ManagePlansTest;
import com.dalvedex.advm.planner.MainFrame;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** File › Export and Import of .advm files (full version). */
public class ImpExTest {
	static MainFrame f;
	static File file = new File("target/ImpExTest.advm").getAbsoluteFile();
	/**
	 * Set by the first export call, so that the second test reuses the file already written.
	 */
	static boolean exported;

	@BeforeClass
	public static void up() throws Exception {
		f = start(false);
		ManagePlansTest.plans();
	}

	/** Runs the File menu item of this text. */
	static void menu(String text) throws Exception {
		JMenu m = f.getJMenuBar().getMenu(0);
		// JMenu.getItem returns null for a separator, hence the null check; every item with the
		// text is clicked.
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i) != null && text.equals(m.getItem(i).getText()))
				later(m.getItem(i)::doClick);
	}

	static void tick(Class<?> dlg, String name) throws Exception {
		// Matching the dialog class as well keeps a box with the same label in another window from
		// being ticked.
		JCheckBox b = await(JCheckBox.class, c -> name.equals(c.getText()) && dlg.isInstance(SwingUtilities.getWindowAncestor(c)));
		onEDT(() -> b.setSelected(true));
	}

	/** Exports Example 3 and Example 4 through File › Export once. */
	static void export() throws Exception {
		if (exported)
			return;
		exported = true;
		// Removes any leftover file, so the zip examined later comes from this run.
		file.delete();
		menu("Export...");
		tick(PlanExporter.class, "Example 3");
		tick(PlanExporter.class, "Example 4");
		// The first text field found in the exporter's window takes the target path.
		JTextField t = await(JTextField.class, c -> SwingUtilities.getWindowAncestor(c) instanceof PlanExporter);
		onEDT(() -> t.setText(file.getPath()));
		click("OK");
		assertEquals("The advertising plans have been exported.", answer(0));
	}

	/** Types a name into the import's name question and answers it; returns the question. */
	static String name(String name, int option) throws Exception {
		// The name question is the option pane that holds a text field; its prompt is read from
		// the text area inside it.
		JOptionPane p = await(JOptionPane.class, c -> !all(c, JTextField.class).isEmpty());
		String msg = all(p, JTextArea.class).get(0).getText();
		onEDT(() -> {
			all(p, JTextField.class).get(0).setText(name);
			// The option is one of JOptionPane's codes: 0 is OK_OPTION and 2 is CANCEL_OPTION.
			p.setValue(option);
		});
		return msg;
	}

	@Test
	public void exportWritesAnArchivedDatabase() throws Exception {
		export();
		try (ZipFile z = new ZipFile(file)) {
			assertNotNull(z.getEntry("DB/service.properties"));
			assertTrue(z.stream().allMatch(e -> e.getName().startsWith("DB/")));
		}
	}

	@Test
	public void importBringsPlansBackAndAsksForNewNames() throws Exception {
		export();
		menu("Import...");
		click("Browse");
		JFileChooser fc = await(JFileChooser.class, c -> true);
		onEDT(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		tick(PlanImporter.class, "Example 3");
		tick(PlanImporter.class, "Example 4");
		click("OK");
		// Example 3, then 4: a taken name (also one just imported) or an empty one is asked again; Cancel skips
		String taken = "There is an existing plan with this name. Please type another name.";
		// Each call returns the question being answered, not the reply to it. Example 3's own name
		// is taken, Example 2 is also taken, and "Imported" is accepted. Example 4's own name is
		// taken, "Imported" now is too, the empty name brings up the other prompt, and Cancel then
		// skips that plan.
		assertEquals(taken, name("Example 2", 0));
		assertEquals(taken, name("Imported", 0));
		assertEquals(taken, name("Imported", 0));
		assertEquals(taken, name("", 0));
		assertEquals("Please type a name for the plan.", name("x", 2));
		assertEquals("1 advertising plan(s) imported.", answer(0));
		int n = Integer.parseInt(q("select ID from PLANS where NAME='Imported'"));
		// The description shows that Example 3's data came across under the new name.
		assertEquals("Description 3", q("select DESCRIPTION from PLANS where ID=?", n));
		// The cancelled plan was not imported under the name typed before Cancel.
		assertNull(q("select ID from PLANS where NAME='x'"));
		ManagePlansTest.same(3, n);
	}
}
