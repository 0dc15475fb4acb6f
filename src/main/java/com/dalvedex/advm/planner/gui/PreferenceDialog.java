/*
 * Shows a tabbed preferences window for the license key, person and company, working language and
 * auto-update settings, and writes the choices to the shared Holder property. With a MainFrame
 * parent it is a modal JDialog. With no parent it is a standalone JFrame, and the constructor
 * waits on this object's monitor until the synchronized OK or Cancel handler calls notifyAll.
 * Closing the window goes through the Cancel path via PreferenceDialog_dlg_windowAdapter. In demo
 * mode the License and LiveUpdate tabs are left out. When the serial or language changes in the
 * modal dialog, OK saves the plan and exits the program.
 */
package com.dalvedex.advm.planner.gui;

import com.melnodor.util.autoupdate.AutoupdaterPreferences;
import com.melnodor.util.autoupdate.NetworkSettingsConfuguratorDlg;
import com.melnodor.util.autoupdate.main.InfoDialog;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.preference.SerialNumberPnl;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
import com.dalvedex.advm.planner.Planner;
import com.dalvedex.advm.utils.ANUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PreferenceDialog {
	/**
	 * Localized strings for every label, title and message shown by this window.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
	
	/**
	 * A JDialog when a parent is given, otherwise a JFrame; later code checks instanceof to pick
	 * the right owner type for child dialogs.
	 */
	Window dlg;
	JPanel pnlMain = new JPanel();
	JPanel pnlLicenseMain = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	SerialNumberPnl pnlLicenseKeyBorder = null;
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JPanel pnlButtons = new JPanel();
	JPanel pnlLicenseKeyFlow = new JPanel();
	JLabel lblLicenseTitle = new JLabel();
	JLabel lblLicenseVersion = new JLabel();
	JPanel pnlLangMain = new JPanel();
	JLabel lblLangTitle = new JLabel();
	JPanel pnlLangCentral = new JPanel();
	ButtonGroup grpLang = new ButtonGroup();
	JPanel pnlCompanyMain = new JPanel();
	JLabel lblCompanyTitle = new JLabel();
	JPanel pnlCompanyCentral = new JPanel();
	JTextField txfPerson = new JTextField();
	JTextField txfCompany = new JTextField();
	JTabbedPane pnlTab = new JTabbedPane();
	JCheckBox chkStartup = new JCheckBox(res.getString("Autocheck_for_updates"));
	/**
	 * The auto-update flag is read once at construction; OK sets it to true after the first
	 * accepted license so the next OK closes normally.
	 */
	AutoupdaterPreferences prefs = AutoupdaterPreferences.getInstance();
	boolean autoupdateConfigured = prefs.isAutoCheckConfigured();
	/**
	 * Tab index of the LiveUpdate tab, equal to the tab count just before it is added; it is set
	 * only outside demo mode and stays 0 otherwise.
	 */
	private int autoUpdatePanelIndex;
	Font font = new Font("Dialog", Font.BOLD, 13);

	/**
	 * Builds the tabs, fixes the size at 600x220 and centers it; on a 1920x1080 screen the
	 * top-left corner is ((1920-600)/2, (1080-220)/2) = (660, 430).
	 */
	public PreferenceDialog(MainFrame parent) {
		if(parent != null) {
			dlg = new JDialog(parent, res.getString("Preferences"), true);
			((JDialog) dlg).setResizable(false);
		} else {
			dlg = new JFrame(res.getString("Preferences"));
			((JFrame) dlg).setIconImage(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/dalvedex/advm/icons/main.png")));
			((JFrame) dlg).setResizable(false);
		}
		try {
			jbInit();
			Dimension ps = new Dimension(600, 220);
			dlg.setSize(ps);
			
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			dlg.setLocation((ss.width - ps.width) / 2, (ss.height - ps.height) / 2);
			// For the modal JDialog this call returns only after the dialog is disposed; the frame
			// returns at once, hence the wait below.
			dlg.setVisible(true);
			
			// a non-modal frame blocks here until OK or Cancel is pressed
			synchronized(this) {
				// wait() releases the monitor so the synchronized OK/Cancel handlers can enter and
				// call notifyAll after disposing the frame.
				if(dlg instanceof JFrame) 
					wait();
			}
			
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	/**
	 * With no parent the window is built as a standalone frame and the constructor blocks until it
	 * is closed.
	 */
	public PreferenceDialog() {
		this(null);
	}
	
	/**
	 * Adds tabs in order License (non-demo), Company, Language (only with more than one language),
	 * LiveUpdate (non-demo); dlg must already exist because listeners and instanceof checks use
	 * it.
	 */
	private void jbInit() throws Exception {
		pnlMain.setLayout(borderLayout1);

		// Licensing panel
		pnlLicenseMain.setLayout(new BorderLayout());
		
		// Routing window closing to the Cancel handler keeps a waiting constructor from blocking
		// forever.
		dlg.addWindowListener(new PreferenceDialog_dlg_windowAdapter(this));
		
		// The license field is pre-filled with the currently stored serial number.
		pnlLicenseKeyBorder = new SerialNumberPnl(Holder.getInstance().getProperty().getSN());
		pnlLicenseKeyFlow.add(pnlLicenseKeyBorder);
		pnlLicenseMain.add(pnlLicenseKeyFlow, BorderLayout.CENTER);

		lblLicenseTitle.setFont(font);
		lblLicenseTitle.setText(res.getString("Please,_enter_your_license_key:"));
		lblLicenseTitle.setPreferredSize(new Dimension(lblLicenseTitle.getPreferredSize().width, 50));
		lblLicenseTitle.setHorizontalAlignment(SwingConstants.CENTER);
		
		pnlLicenseMain.add(lblLicenseTitle, BorderLayout.NORTH);

		lblLicenseVersion.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLicenseVersion.setFont(new Font(res.getString("Dialog"), Font.BOLD, 10));

		pnlLicenseMain.add(lblLicenseVersion, BorderLayout.SOUTH);
		
		if(!IPreferences.getInstance().isDemo())
			pnlTab.add(res.getString("License"), pnlLicenseMain);
		
		// Company panel
		pnlCompanyMain.setLayout(new BorderLayout());
		lblCompanyTitle.setFont(font);
		lblCompanyTitle.setText(res.getString("Please_specify_your"));
		lblCompanyTitle.setPreferredSize(new Dimension(lblLangTitle.getPreferredSize().width, 50));
		lblCompanyTitle.setHorizontalAlignment(SwingConstants.CENTER);
		
		pnlCompanyMain.add(lblCompanyTitle, BorderLayout.NORTH);

		pnlCompanyCentral.setLayout(new GridBagLayout());
		
		JLabel lblPerson = new JLabel(res.getString("Name_"));
		pnlCompanyCentral.add(lblPerson, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0, 10, 0), 0, 0));
		JLabel lblCompany = new JLabel(res.getString("Company_1"));
		pnlCompanyCentral.add(lblCompany, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0, 0, 0), 0, 0));

		txfPerson.setPreferredSize(new Dimension(200, 21));
		txfPerson.setText(Holder.getInstance().getProperty().getPerson());
		pnlCompanyCentral.add(txfPerson, new GridBagConstraints(1, 0, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0, 10, 0), 0, 0));
		txfCompany.setPreferredSize(new Dimension(200, 21));
		txfCompany.setText(Holder.getInstance().getProperty().getCompany());
		pnlCompanyCentral.add(txfCompany, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0, 0, 0), 0, 0));

		JPanel parasite2 = new JPanel(new BorderLayout());
		parasite2.add(pnlCompanyCentral, BorderLayout.NORTH);
		pnlCompanyMain.add(parasite2, BorderLayout.CENTER);

		pnlTab.add(res.getString("Company"), pnlCompanyMain);
		
		// Language panel
    	pnlLangMain.setLayout(new BorderLayout());
    	lblLangTitle.setFont(font);
    	lblLangTitle.setText(res.getString("Please_choose_working"));
    	lblLangTitle.setPreferredSize(new Dimension(lblLangTitle.getPreferredSize().width, 50));
    	lblLangTitle.setHorizontalAlignment(SwingConstants.CENTER);
    	
    	pnlLangMain.add(lblLangTitle, BorderLayout.NORTH);

    	pnlLangCentral.setLayout(new GridBagLayout());
    	Holder holder = Holder.getInstance();
    	// One radio button per language string, one per grid row, so component i of pnlLangCentral
    	// matches langs[i]; btnOK relies on this order.
    	String[] langs = Holder.getAvailableLanguagesStrings();
    	for (int i = 0; i < langs.length; i++) {
    		JRadioButton cb = new JRadioButton(langs[i]);
    		grpLang.add(cb);
    		pnlLangCentral.add(cb, new GridBagConstraints(0, i, 1, 1, 0, 0, 
    				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0, 0, 0), 0, 0));
    	}
    	// Preselects the current language by its available index; any failure, such as an
    	// out-of-range index, just leaves no button selected.
    	try {
    		((JRadioButton) pnlLangCentral.getComponent(holder.getAvailableLangIndex(holder.getLanguage()))).setSelected(true);
    	} catch (Exception ex) { }
    	
    	JPanel parasite = new JPanel(new BorderLayout());
    	parasite.add(pnlLangCentral, BorderLayout.NORTH);
    	pnlLangMain.add(parasite, BorderLayout.CENTER);

    	// Counts enabled languages; with one or none the tab is hidden, but the radio buttons
    	// still exist and OK still reads them.
    	int langsn = 0;
    	for (int i = 0; i < Holder.getAvailableLanguages().length; i++) {
    		if(Holder.getAvailableLanguages()[i])
    			langsn++;
    	}
    	if (langsn > 1)
    		pnlTab.add(res.getString("Language"), pnlLangMain);

		// Main panel
    	pnlMain.add(pnlTab, BorderLayout.CENTER);

		// pnlButtons
		btnOK.setText(res.getString("OK"));
		btnOK.addActionListener(new SNDialog_btnOK_actionAdapter(this));
		pnlButtons.add(btnOK, null);
		btnCancel.setText(res.getString("Cancel"));
		btnCancel.addActionListener(new SNDialog_btnCancel_actionAdapter(this));
		// Cancel is hidden only for a demo frame, which can then be left only by OK or by closing
		// the window.
		btnCancel.setVisible(!IPreferences.getInstance().isDemo() || dlg instanceof JDialog);
		pnlButtons.add(btnCancel, null);
		
		pnlMain.add(pnlButtons, BorderLayout.SOUTH);
		
		ANUtils.dress(pnlButtons);
		
		// add autocheck property panel
		if(!IPreferences.getInstance().isDemo()) {
			// The index is taken before the tab is added, so it points at the new LiveUpdate tab.
			autoUpdatePanelIndex = pnlTab.getTabCount();
			// Keeps the first tab in front so the window does not open on LiveUpdate.
			pnlTab.setSelectedIndex(0);
			pnlTab.add(autoupdatePanel(), res.getString("LiveUpdate"));
			// A frame whose auto-update was never configured keeps LiveUpdate disabled until OK
			// accepts a license.
			if(dlg instanceof JFrame && !autoupdateConfigured) pnlTab.setEnabledAt(autoUpdatePanelIndex, false);
			chkStartup.setSelected(prefs.autoCheckForUpdateAtStartup());
	    }
		
		if(dlg instanceof JDialog) 
			((JDialog)dlg).getContentPane().add(pnlMain);
		else if(dlg instanceof JFrame) 
			((JFrame)dlg).getContentPane().add(pnlMain);
		else dlg.add(pnlMain);
	}
	
	/**
	 * Builds the LiveUpdate tab: the startup checkbox plus network-configuration and help buttons.
	 * Checkbox changes are saved at once, not on OK, so Cancel does not undo them.
	 */
	private JPanel autoupdatePanel() {
		JButton btnConfigure = new JButton(res.getString("Configure_network"));
		JButton btnHelp = new JButton(res.getString("What_is_liveUpdate"));
	
		ImageIcon helpIcon = new ImageIcon(getClass().getResource("/com/melnodor/util/autoupdate/images/help.png"));
		ImageIcon helpIconOver = new ImageIcon(getClass().getResource("/com/melnodor/util/autoupdate/images/help_over.png"));

		ImageIcon networkConfigIcon = new ImageIcon(getClass().getResource("/com/melnodor/util/autoupdate/images/network.png"));
		ImageIcon networkConfigIconOver = new ImageIcon(getClass().getResource("/com/melnodor/util/autoupdate/images/network_over.png"));

		btnConfigure.setIcon(networkConfigIcon);
		btnConfigure.setRolloverEnabled(true);
		btnConfigure.setRolloverIcon(networkConfigIconOver);
		btnConfigure.setRolloverSelectedIcon(networkConfigIconOver);

		btnHelp.setIcon(helpIcon);
		btnHelp.setRolloverEnabled(true);
		btnHelp.setRolloverIcon(helpIconOver);
		btnHelp.setRolloverSelectedIcon(helpIconOver);

		JPanel autoupdatePanel = new JPanel();
		autoupdatePanel.setLayout(new GridBagLayout());
		autoupdatePanel.add(chkStartup, new GridBagConstraints(0, 0, 2, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		autoupdatePanel.add(btnConfigure, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		autoupdatePanel.add(btnHelp, new GridBagConstraints(1, 1, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
		
		chkStartup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Turning the check on without network settings shows a prompt and the
				// configurator; if that is not confirmed the box is unchecked again, and the final
				// state is saved either way.
				if(chkStartup.isSelected() && !prefs.isNetworkSettingsConfigured()) {
					JOptionPane.showMessageDialog(dlg, res.getString("Please_configure_msg"));
					NetworkSettingsConfuguratorDlg dlgConfig =  null;
					if(dlg instanceof JDialog) dlgConfig = new NetworkSettingsConfuguratorDlg((JDialog) dlg, false);
					else dlgConfig = new NetworkSettingsConfuguratorDlg((JFrame) dlg, false);

					dlgConfig.setVisible(true);
					if(!dlgConfig.isConfirmed()) chkStartup.setSelected(false);
				}
				prefs.setAutoCheckForUpdateAtStartup(chkStartup.isSelected());
				prefs.saveProperties();
			}
		});

		btnConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NetworkSettingsConfuguratorDlg dlgConfig =  null;
				if(dlg instanceof JDialog) dlgConfig = new NetworkSettingsConfuguratorDlg((JDialog) dlg, false);
				else dlgConfig = new NetworkSettingsConfuguratorDlg((JFrame) dlg, false);
					
				dlgConfig.setVisible(true);
			}
		});
		
		
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				InfoDialog dlgConfig =  null;
				if(dlg instanceof JDialog) dlgConfig = new InfoDialog((JDialog) dlg);
				else dlgConfig = new InfoDialog((JFrame) dlg);
					
				dlgConfig.setVisible(true);
			}
		});
			
		autoupdatePanel.setEnabled(false);
		
		return autoupdatePanel;
	}
	
	

	/**
	 * Reads the old serial and language first so it can tell afterwards whether a restart is
	 * needed.
	 */
	synchronized void btnOK_actionPerformed(ActionEvent e) {
		String oldSN = Holder.getInstance().getProperty().getSN();
		int oldLang = Holder.getInstance().getLanguage();
		
		if(!IPreferences.getInstance().isDemo()) {
			// A rejected serial shows the refuse message and then falls through to saving the
			// other fields and closing.
			if (Holder.getInstance().getProperty().setSN(pnlLicenseKeyBorder.getSerialNumber())) {
				// First accepted license with auto-update unconfigured: show the legal text, lock
				// every earlier tab, open LiveUpdate and return without closing, so the
				// constructor keeps waiting for a second OK.
				if(!autoupdateConfigured) {
					InfoDialog infoDialog = null;
					if(dlg instanceof JDialog) infoDialog = new InfoDialog((JDialog) dlg, true);
					else infoDialog = new InfoDialog((JFrame) dlg, true);
					
					infoDialog.setDisplayLegalInformationText();
					infoDialog.setVisible(true);
					
					for (int i = autoUpdatePanelIndex - 1; i >= 0; i--) {
						pnlTab.setEnabledAt(i, false);
					}
					
					pnlTab.setEnabledAt(autoUpdatePanelIndex, true);
					pnlTab.setSelectedIndex(autoUpdatePanelIndex);
					autoupdateConfigured = true;
					
					prefs.setAutoCheckForUpdateAtStartup(chkStartup.isSelected());
					prefs.saveProperties();
					
					return;
				}
					
			} else
				JOptionPane.showMessageDialog(dlg, Holder.getInstance().getProperty().getRefuseMessage(), res.getString("Verification_error"), JOptionPane.ERROR_MESSAGE);
		}
		
		Holder.getInstance().getProperty().setPerson(txfPerson.getText());
		Holder.getInstance().getProperty().setCompany(txfCompany.getText());
    	
    	// Defaults to language 0 when no button is selected; the first selected button's string is
    	// mapped through getLangIndex to the stored language index.
    	int langIndex = 0;
    	String langs[] = Holder.getAvailableLanguagesStrings();
    	for (int i = 0; i < langs.length; i++) {
    		if(((JRadioButton) pnlLangCentral.getComponent(i)).isSelected()) {
    			langIndex = Holder.getLangIndex(langs[i]);
    			break;
    		}
    	}
    	
    	Holder.getInstance().setLanguage(langIndex);
    	    	
    	// Dispose comes before notifyAll so the woken constructor finds the frame already closed.
    	dlg.dispose();
    	notifyAll();
    	
		// Restart only for a non-demo modal dialog when the serial or language changed; the parent
		// is the MainFrame passed to the constructor, which updates, saves the plan and the
		// program exits.
		if(!IPreferences.getInstance().isDemo() && dlg instanceof JDialog && (!pnlLicenseKeyBorder.getSerialNumber().equals(oldSN) || oldLang != langIndex)) {
			JOptionPane.showMessageDialog(dlg, 
					res.getString("Changes_will_take")+
					res.getString("to_shut_down_"), 
					res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
			MainFrame mf = ((MainFrame) dlg.getParent());
			mf.updateBO();
			mf.savePlanAction(true);
			Planner.exit();
		}
	}
	
	/**
	 * Drops unsaved field and language edits and releases any waiting constructor; auto-update
	 * changes were already saved.
	 */
	synchronized void btnCancel_actionPerformed(ActionEvent e) {
	    dlg.dispose();
	    notifyAll();
	}

	public Window getDialog() {
	    return dlg;
	}
}
