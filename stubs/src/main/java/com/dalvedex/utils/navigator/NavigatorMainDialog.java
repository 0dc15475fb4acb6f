// Replaces the missing com.dalvedex.utils.navigator.NavigatorMainDialog of the maker's navigator
// library: the non-modal guide window. Topic buttons on the left show their HTML page of the
// current language on the right; a link whose href is a name given to addAction runs that action.
package com.dalvedex.utils.navigator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import com.dalvedex.advm.planner.Holder;

public class NavigatorMainDialog extends JDialog {
	private String folder;
	private JPanel pnlButtons = new JPanel(new GridBagLayout());
	private ButtonGroup group = new ButtonGroup();
	private JEditorPane text = new JEditorPane();
	private JCheckBox chkShow = new JCheckBox();
	/** Link name -> AbstractButton or ActionListener. */
	private HashMap<String, Object> actions = new HashMap<String, Object>();

	public NavigatorMainDialog(JFrame owner, String title, String folder) {
		super(owner, title, false);
		this.folder = folder;
		text.setContentType("text/html");
		text.setEditable(false);
		text.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					runAction(e.getDescription());
			}
		});
		JPanel left = new JPanel(new BorderLayout());
		left.add(pnlButtons, BorderLayout.NORTH);
		getContentPane().add(left, BorderLayout.WEST);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(chkShow, BorderLayout.SOUTH);
		chkShow.setVisible(false);
		setSize(750, 500);
		setLocationRelativeTo(owner);
	}

	public JCheckBox getShowCheckBox() {
		return chkShow;
	}

	public void addButton(final NavigatorListButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(button.textPath);
			}
		});
		group.add(button);
		// GridBagLayout leaves no gap for a hidden button
		pnlButtons.add(button, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
		if (group.getButtonCount() == 1) {
			button.setSelected(true);
			showPage(button.textPath);
		}
	}

	/** action: an AbstractButton (clicked) or an ActionListener. */
	public void addAction(String name, Object action) {
		actions.put(name, action);
	}

	/** Shows or hides the buttons made as hideable and shows the page of the first visible one. */
	public void showHidebles(boolean show) {
		NavigatorListButton first = null;
		for (int i = 0; i < pnlButtons.getComponentCount(); i++) {
			NavigatorListButton b = (NavigatorListButton) pnlButtons.getComponent(i);
			b.setVisible(show || !b.hideable);
			if (first == null && b.isVisible()) first = b;
		}
		first.setSelected(true);
		showPage(first.textPath);
	}

	private void runAction(String name) {
		Object action = actions.get(name);
		if (action instanceof AbstractButton)
			((AbstractButton) action).doClick();
		else if (action != null)
			((ActionListener) action).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name));
	}

	/** Shows folder/lang/page, lang being the program's language or else the default Locale's. */
	private void showPage(String page) {
		String lang;
		try {
			lang = Holder.getInstance().getLanguageShort();
		} catch (RuntimeException ex) {
			lang = Locale.getDefault().getLanguage();
		}
		String path = folder + "/" + lang + "/" + page;
		try {
			text.setPage(getClass().getResource(path));
		} catch (IOException ex) {
			text.setText("Can't find '" + path + "'!");
		}
	}
}
