package com.dalvedex.advm.planner.gui;

import javax.swing.undo.UndoManager;

public interface ContentEditor
{
	/**
	 * Get content of editor.
	 * @return
	 */
	String getContent ();

	/**
	 * Set content for current editor.
	 * @param content
	 */
	void setContent (String content);

	/**
	 * True when the text differs from what was last passed to setContent; callers write back only
	 * in that case.
	 */
	boolean isChanged ();

	/**
	 * When true, the panel hands the editor the provider's undo manager after loading content.
	 */
	boolean undoable ();

	void setUndoManager (UndoManager undoManager);
}
