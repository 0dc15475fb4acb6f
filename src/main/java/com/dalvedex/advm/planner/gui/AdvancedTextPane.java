package com.dalvedex.advm.planner.gui;

import javax.swing.JTextPane;

/**
 * Text pane that shows HTML: the media descriptions.
 */
public class AdvancedTextPane extends JTextPane
{
	public AdvancedTextPane()
	{
		// Set in the constructor, so text is handled as HTML from the start.
		setContentType("text/html");
	}
}
