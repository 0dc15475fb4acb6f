// Replaces the missing com.dalvedex.utils.navigator.NavigatorListButton of the maker's navigator
// library: one topic button of the guide window (icon, HTML caption, the page it shows).
package com.dalvedex.utils.navigator;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class NavigatorListButton extends JToggleButton {
	String textPath;
	/** Shown only while no plan is open (NavigatorMainDialog.showHidebles). */
	boolean hideable;

	public NavigatorListButton(URL icon, String unused, String caption, String textPath, boolean hideable) {
		super("<html>" + caption, icon == null ? null : new ImageIcon(icon));
		this.textPath = textPath;
		this.hideable = hideable;
		setHorizontalAlignment(LEFT);
	}

	public void setTextPath(String textPath) {
		this.textPath = textPath;
	}
}
