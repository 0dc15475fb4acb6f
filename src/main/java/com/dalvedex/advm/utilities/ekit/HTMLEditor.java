package com.dalvedex.advm.utilities.ekit;

import com.dalvedex.advm.planner.gui.ContentEditor;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Editor of HTML texts: an editable HTML text pane that tells whether the user changed the text
 * since the last setContent.
 */
public class HTMLEditor extends JPanel implements ContentEditor
{
	private JTextPane textPane = new JTextPane();
	private boolean changed = false;
	private UndoManager undoManager;

	public HTMLEditor()
	{
		super(new BorderLayout());
		textPane.setContentType("text/html");
		add(new JScrollPane(textPane), BorderLayout.CENTER);
		textPane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e)
			{
				// setText in setContent also fires these events, which is why setContent resets
				// changed afterwards.
				changed = true;
			}
			public void removeUpdate(DocumentEvent e)
			{
				changed = true;
			}
			public void changedUpdate(DocumentEvent e)
			{
				// Attribute changes such as styling also count as a change.
				changed = true;
			}
		});
		textPane.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e)
			{
				// Edits are recorded only after setUndoManager. Text loaded by setContent is never
				// undoable.
				if (undoManager != null) undoManager.addEdit(e.getEdit());
			}
		});
		// Ctrl+Z / Ctrl+Y (Cmd on the Mac) undo and redo with the manager of the shown text
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		textPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), "undo");
		textPane.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), "redo");
		textPane.getActionMap().put("undo", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				// canUndo is checked first so that a keystroke with nothing to undo does not throw
				// CannotUndoException.
				if (undoManager != null && undoManager.canUndo()) undoManager.undo();
			}
		});
		textPane.getActionMap().put("redo", new AbstractAction() {
			public void actionPerformed(ActionEvent e)
			{
				if (undoManager != null && undoManager.canRedo()) undoManager.redo();
			}
		});
	}

	public JTextPane getTextPane()
	{
		return textPane;
	}

	public String getContent()
	{
		return textPane.getText();
	}

	/**
	 * Loads the text; the previous undo manager no longer applies.
	 */
	public void setContent(String content)
	{
		// The manager is dropped before setText so that the load itself is not recorded as an
		// edit.
		undoManager = null;
		textPane.setText(content);
		changed = false;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public boolean undoable()
	{
		// Always true; undo works once setUndoManager has been called.
		return true;
	}

	/**
	 * Edits kept from before the text was loaded again no longer fit the document.
	 */
	public void setUndoManager(UndoManager undoManager)
	{
		// undoManager must not be null.
		undoManager.discardAllEdits();
		this.undoManager = undoManager;
	}
}
