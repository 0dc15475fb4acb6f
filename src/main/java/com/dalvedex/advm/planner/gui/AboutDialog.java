package com.dalvedex.advm.planner.gui;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AboutDialog
	{
	static ResourceBundle res = ResourceBundle.getBundle ("com.dalvedex.advm.planner.gui.Res");

	public AboutDialog (Frame frame)
		{
		try
			{
			// showMessageDialog blocks until the user closes it, so the constructor returns only
			// after that; if building the tabs throws, the error is printed and no dialog appears.
			JOptionPane.showMessageDialog (frame, jbInit (), res.getString ("About"), JOptionPane.PLAIN_MESSAGE, null);
			}
		catch (Exception ex)
			{
			ex.printStackTrace ();
			}
		}

	private JTabbedPane jbInit () throws Exception
		{
		JTabbedPane tab = new JTabbedPane ();

		String ss = Locale.getDefault ().getLanguage ();

		// Only French, Dutch and German have their own picture; any other default language, for
		// example es, falls back to the en image file.
		if (!ss.equals ("fr") && !ss.equals ("nl") && !ss.equals ("de"))
			ss = "en";

		// about
		tab.add (res.getString ("About"), new JLabel (new ImageIcon (getClass ().getResource ("/com/dalvedex/advm/images/about_" + ss + ".png"))));

		// info
		JPanel pnl = new JPanel ();
		pnl.setLayout (new GridBagLayout ());
		JLabel lblProduct = new JLabel (res.getString ("Advertising_Manager"));
		lblProduct.setFont (new Font ("Dialog", Font.BOLD, 15));
		pnl.add (lblProduct, new GridBagConstraints (0, 0, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (20, 0, 0, 0), 0, 0));
		JLabel lblVer = new JLabel (res.getString ("Version") + " " + getVersionNumber ());
		pnl.add (lblVer, new GridBagConstraints (0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 20, 0), 0, 0));

		JPanel pnlCR = new JPanel (new FlowLayout (FlowLayout.CENTER, 5, 0));
		JLabel lblCopy1 = new JLabel (res.getString ("Copyright_"));
		pnlCR.add (lblCopy1);
		JLabel lblCopy2 = new JLabel (res.getString ("DALVEDEX_LLC."));
		lblCopy2.setFont (new Font ("Dialog", Font.BOLD, 12));
		pnlCR.add (lblCopy2);
		JLabel lblCopy3 = new JLabel (res.getString ("All_rights_reserved_"));
		lblCopy3.setFont (new Font ("Dialog", Font.PLAIN, 12));
		pnlCR.add (lblCopy3);
		pnl.add (pnlCR, new GridBagConstraints (1, 9, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (20, 0, 20, 0), 0, 0));

		if (Holder.getInstance ().getProperty ().isDemo ()) {
			// The days-left count is boxed as a Long and passed as the first MessageFormat
			// argument to the You_have_days pattern.
			JLabel lblTrial = new JLabel (MessageFormat.format (res.getString ("You_have_days"), new Long (Holder.getInstance ().getProperty ().getDaysLeft ())));
			pnl.add (lblTrial, new GridBagConstraints (0, 6, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
			}

		tab.add (res.getString ("Info"), pnl);

		return tab;
		}

	/** returns version number like 'major.minor'
	 * @return
	 */
	public String getVersionNumber ()
		{
		// Joins the major and minor product.version properties with a dot, so major 3 and minor 1
		// give 3.1.
		IPreferences prefs = IPreferences.getInstance ();
		// read current version of application
		String major = prefs.getProgramProperties ().getProperty ("product.version.major");
		String minor = prefs.getProgramProperties ().getProperty ("product.version.minor");
		return major + "." + minor;
		}

}
