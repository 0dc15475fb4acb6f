/*
 * Holds the print options as six static checkboxes that keep their state for the life of the JVM
 * and all start selected. showDialog puts them on a fresh panel built by jbInit, shows it in an
 * OK/Cancel confirm box, and on any outcome other than OK restores the previous selections.
 * Printing code reads the current choices through the has* getters. The checkboxes are shared, so
 * every panel built here shows the same selection state.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PrintSettingsDialog {
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
	
	/**
	 * Shared checkbox; its label text is set each time jbInit runs.
	 */
	static JCheckBox txfPlanTitle = new JCheckBox("",true);
	static JCheckBox txfTimeframe = new JCheckBox("",true);
	static JCheckBox txfPerson = new JCheckBox("",true);
	static JCheckBox txfCompany = new JCheckBox("",true);
	static JCheckBox txfDescription = new JCheckBox("",true);
	static JCheckBox txfTOC = new JCheckBox("",true);

	/**
	 * Builds the layout into a panel that is thrown away, which still sets the checkbox labels; it
	 * returns false in every case.
	 */
	public static boolean PrintSettingsDialog() {
	  try {
	    jbInit(new JPanel());

	  }
	  catch(Exception ex) {
	    ex.printStackTrace();
	  }
	  return false;
	}

	public static boolean showDialog(Component owner) {
		try {
			// Saves the selections first so a cancel can undo them; for example, if the user
			// unticks TOC and presses Cancel, txfTOC is set back to true.
			boolean planTitle = txfPlanTitle.isSelected();
			boolean timeframe = txfTimeframe.isSelected();
			boolean person = txfPerson.isSelected();
			boolean company = txfCompany.isSelected();
			boolean description = txfDescription.isSelected();
			boolean TOC = txfTOC.isSelected();
			// The result is OK_OPTION, CANCEL_OPTION or CLOSED_OPTION; only OK keeps the edits,
			// and closing the window counts as cancel.
			int x = JOptionPane.showConfirmDialog(owner,jbInit(new JPanel()),res.getString("Print_settings"),
					JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null);
			if (x == JOptionPane.OK_OPTION) {
				return true;
			}
			else {
				// cancelled: restore the previous selections
				txfPlanTitle.setSelected(planTitle);
				txfTimeframe.setSelected(timeframe);
				txfPerson.setSelected(person);
				txfCompany.setSelected(company);
				txfDescription.setSelected(description);
				txfTOC.setSelected(TOC);
			}
		} catch (Exception ex) { ex.printStackTrace(); }
		// Returned after a cancel and also when an exception is caught.
		return false;
	}
	
	/**
	 * Lays out the title in row 0, the cover-page group in row 1 and the table-of-contents group
	 * in row 2. A Swing component has only one parent, so adding the static checkboxes here moves
	 * them out of any panel built earlier.
	 */
	static JPanel jbInit(JPanel panel) throws Exception {
		GridBagLayout gridBagLayoutMAIN = new GridBagLayout();
		panel.setLayout(gridBagLayoutMAIN);

		GridBagLayout gridBagLayoutCP = new GridBagLayout();
		TitledBorder titledBorderCP = new TitledBorder(res.getString("Cover_page"));
		JPanel pnlCoverPage = new JPanel(new BorderLayout());
		pnlCoverPage.setBorder(titledBorderCP);
		JPanel pnlCoverPageIn = new JPanel(gridBagLayoutCP);
		pnlCoverPage.add(pnlCoverPageIn, BorderLayout.WEST);

		GridBagLayout gridBagLayoutTOC = new GridBagLayout();
		TitledBorder titledBorderTOC = new TitledBorder(res.getString("Table_of_contents"));
		JPanel pnlTOC = new JPanel(new BorderLayout());
		pnlTOC.setBorder(titledBorderTOC);
		JPanel pnlTOCIn = new JPanel(gridBagLayoutTOC);
		pnlTOC.add(pnlTOCIn, BorderLayout.WEST);

		// Labels are set again on every call from the resource bundle.
		txfPlanTitle.setText(res.getString("Plan_title"));
		txfTimeframe.setText(res.getString("Timeframe"));
		txfPerson.setText(res.getString("Author"));
		txfCompany.setText(res.getString("Company"));
		txfDescription.setText(res.getString("Description"));
		txfTOC.setText(res.getString("Table_of_contents"));
		
		JLabel lblTitle = new JLabel(res.getString("Include_in_printed"));
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 15));
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		panel.add(pnlCoverPage, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		panel.add(pnlTOC, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));
		
		
		pnlCoverPageIn.add(txfPlanTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		pnlCoverPageIn.add(txfTimeframe, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		pnlCoverPageIn.add(txfPerson, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		pnlCoverPageIn.add(txfCompany, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		pnlCoverPageIn.add(txfDescription, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		
		pnlTOCIn.add(txfTOC, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 40, 5, 40), 0, 0));
		
		return panel;
	}

	/**
	 * Reads the live checkbox state; after a cancelled dialog this is the restored previous value.
	 */
	public static boolean hasPlanTitle() {
		return txfPlanTitle.isSelected();
	}

	public static boolean hasTimeframe() {
		return txfTimeframe.isSelected();
	}

	public static boolean hasPerson() {
		return txfPerson.isSelected();
	}

	public static boolean hasCompany() {
		return txfCompany.isSelected();
	}

	public static boolean hasDescription() {
		return txfDescription.isSelected();
	}

	public static boolean hasTOC() {
		return txfTOC.isSelected();
	}
}
