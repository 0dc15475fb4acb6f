/*
 * Runs the media editor through its main on a freshly deleted user directory, then checks its tree
 * against the MEDIA table. It edits medium 41's names and descriptions in the three language tabs,
 * saves, and reads them back through SQL. It then checks that closing with an unsaved change asks,
 * that the third answer keeps the window and the stored name, and that Add child and Remove each
 * change both the tree and the row count by one. The type helper makes an edit count as a change.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import static com.dalvedex.advm.planner.Behind.*;
import static com.dalvedex.advm.planner.gui.Work.sql;
import static org.junit.Assert.*;

import com.dalvedex.advm.value.Media;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The media editor, started by its main on a fresh user database. */
public class MediaEditorTest {

	@Test
	public void editSaveAndClose() throws Exception {
		// Deleting the user directory lets main create the database anew, so counts and names come
		// from its starting data.
		delete(new File(System.getProperty("user.home"), ".melnodor/advmanger"));
		MediaEditorMainFrame.main(new String[0]);
		MediaEditorMainFrame f = await(MediaEditorMainFrame.class, Component::isShowing);
		JTree t = all(f, JTree.class).get(0);
		DefaultMutableTreeNode banners = null;
		int n = 0;
		// The breadth-first walk counts every node including the root, so n - 1 media are expected
		// in the table.
		for (Enumeration e = ((DefaultMutableTreeNode) t.getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements(); n++) {
			DefaultMutableTreeNode d = (DefaultMutableTreeNode) e.nextElement();
			// banners stays null if no Media has id 41, and the label assertion then fails with a
			// NullPointerException.
			if (d.getUserObject() instanceof Media && ((Media) d.getUserObject()).getId() == 41)
				banners = d;
		}
		assertEquals(sql("select count(*) from MEDIA"), "" + (n - 1));
		assertEquals("1.1 Banners", banners.toString());
		TreePath p = new TreePath(banners.getPath());
		onEDT(() -> t.setSelectionPath(p));
		// Tab i pairs with the i-th column of the later query: NAME_EN, NAME_FR and NAME_NL.
		String[] was = { "Banners", "Banni\u00e8res", "Banners" }, names = { "Web banners", "Banni\u00e8res web", "Webbanners" };
		for (int i = 0; i < 3; i++) {
			MediaEditor m = (MediaEditor) f.tab.getComponentAt(i);
			assertEquals(was[i], m.getName());
			String s = names[i], about = "About " + i;
			onEDT(() -> {
				type(m, s);
				m.htmlDescription.getTextPane().setText(about);
			});
		}
		click("Save");
		assertEquals("The media is saved!", answer(0));
		assertEquals(String.join("|", names), sql("select NAME_EN, NAME_FR, NAME_NL from MEDIA where ID=41"));
		// The columns are split on the "|" that sql puts between them, so three descriptions come
		// back in tab order.
		String[] d = sql("select DESCRIPTION_EN, DESCRIPTION_FR, DESCRIPTION_NL from MEDIA where ID=41").split("\\|");
		for (int i = 0; i < 3; i++)
			assertTrue(d[i], d[i].contains("About " + i));
		// closing with a change not saved asks; Cancel keeps the window
		onEDT(() -> type((MediaEditor) f.tab.getComponentAt(0), "Banner ads"));
		later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		assertEquals("Save changes to MEDIA?", answer(2));
		onEDT(() -> {});
		assertTrue(f.isShowing());
		// The unsaved "Banner ads" never reached the table; the saved English name is still there.
		assertEquals("Web banners", sql("select NAME_EN from MEDIA where ID=41"));
		// a child under the selected medium, selected and removed again
		int kids = banners.getChildCount();
		onEDT(button("Add child")::doClick);
		assertEquals(kids + 1, banners.getChildCount());
		// One row was added, so the count is now n: n - 1 media plus the child.
		assertEquals("" + n, sql("select count(*) from MEDIA"));
		TreePath c = new TreePath(((DefaultMutableTreeNode) banners.getLastChild()).getPath());
		onEDT(() -> t.setSelectionPath(c));
		onEDT(button("Remove")::doClick);
		assertEquals(kids, banners.getChildCount());
		assertEquals("" + (n - 1), sql("select count(*) from MEDIA"));
	}

	/** Types a name: the editor counts key releases as changes. */
	static void type(MediaEditor m, String name) {
		m.jtfName.setText(name);
		// setText fires no key event; the synthetic release is what makes the editor register the
		// change.
		m.jtfName.dispatchEvent(new KeyEvent(m.jtfName, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}
}
