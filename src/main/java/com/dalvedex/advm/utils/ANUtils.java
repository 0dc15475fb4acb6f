/*
 * Equalizes the widths of a container's children so a row of buttons or fields lines up. Each
 * method first scans for the widest preferred width, then gives that width to the preferred size
 * of each matching child, keeping each child's own height.
 */
package com.dalvedex.advm.utils;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;

public class ANUtils
{
	public static void dress(Container target)
	{
		int count = target.getComponentCount();
		int w = 0;
		for (int i = 0; i < count; i++)
			w = Math.max(w, target.getComponent(i).getPreferredSize().width);
		// Only JComponent children take the new width; other AWT children still count toward the
		// maximum but stay unchanged.
		for (int i = 0; i < count; i++)
			if (target.getComponent(i) instanceof JComponent)
			{
				JComponent c = (JComponent) target.getComponent(i);
				c.setPreferredSize(new Dimension(w, c.getPreferredSize().height));
			}
	}

	public static void dressButtonsHard(Container target)
	{
		int count = target.getComponentCount();
		int w = 0;
		for (int i = 0; i < count; i++)
		{
			if (target.getComponent(i) instanceof JButton)
				w = Math.max(w, target.getComponent(i).getPreferredSize().width);
		}
		for (int i = 0; i < count; i++)
		{
			if (target.getComponent(i) instanceof JButton)
			{
				JComponent c = (JComponent) target.getComponent(i);
				c.setPreferredSize(new Dimension(w, c.getPreferredSize().height));
				// Also fixes the minimum size, so layouts that shrink components toward their
				// minimum keep the buttons at the common width.
				c.setMinimumSize(new Dimension(w, c.getPreferredSize().height));
			}
		}
	}

}
