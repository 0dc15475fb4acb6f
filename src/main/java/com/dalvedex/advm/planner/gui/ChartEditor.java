/*
 * Blue placeholder panel that meets the ContentEditor contract: its content is always empty, it
 * never reports a change, it is not undoable, and it ignores setContent and any undo manager.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

public class ChartEditor extends JPanel implements ContentEditor
{
	static ResourceBundle res = ResourceBundle.getBundle ("com.dalvedex.advm.planner.gui.Res");

	public ChartEditor ()
		{
		setBackground (Color.blue);
		}

	public String getContent ()
		{
		return "";
		}

	public void setContent (String s)
		{
		}

	public boolean isChanged ()
		{
		return false;
		}

	public boolean undoable ()
		{
		return false;
		}

	public void setUndoManager (UndoManager manager)
		{
		}
}
