/*
 * Edits six cover-page fields and stores them as one string. Each field is a TF bound to a key
 * from the Res bundle; its toString emits a SEP-delimited tagged segment, getContent joins the six
 * segments inside swot tags, and setContent lets each field pull its own segment back out. The
 * last loaded string is kept so isChanged can compare it with a fresh getContent. getHTML renders
 * the labels and values as an HTML table.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

public class CoverPageEditor extends JPanel implements ContentEditor {
	static ResourceBundle res = ResourceBundle.getBundle ("com.dalvedex.advm.planner.gui.Res");

	/**
	 * Wraps each field segment on both sides; TF.setText searches for it together with the tags.
	 */
	final static char SEP = (char) 0x1b;
	
	String content = "";

	GridBagLayout gridBag = new GridBagLayout();
	JLabel lblCompany = new JLabel ();
	TF txfCompany = new TF (res.getString ("Company"));
	JLabel lblRegion = new JLabel ();
	TF txfRegion = new TF (res.getString ("Region"));
	JLabel lblApproved = new JLabel ();
	TF txfApproved = new TF (res.getString ("Approved"));
	JLabel lblBrand = new JLabel ();
	TF txfBrand = new TF (res.getString ("Brand"));
	JLabel lblTimeframe = new JLabel ();
	TF txfTimeframe = new TF (res.getString ("Timeframe"));
	JLabel lblDate = new JLabel ();
	TF txfDate = new TF (res.getString ("Date"));
	JPanel p = new JPanel ();


  public CoverPageEditor ()
		{
		try
			{
			jbInit ();
			}
		catch (Exception ex)
			{
			ex.printStackTrace ();
			}
		}

	void jbInit () throws Exception
		{
		setLayout (new BorderLayout ());
		add (new JScrollPane (p), BorderLayout.CENTER);
		p.setLayout (gridBag);

		lblCompany.setText (res.getString ("Company_"));
		lblRegion.setText (res.getString ("Region_"));
		lblApproved.setText (res.getString ("Approved_by_"));
		lblBrand.setText (res.getString ("Brand_"));
		lblTimeframe.setText (res.getString ("Timeframe_"));
		lblDate.setText (res.getString ("Date_"));

		txfCompany.setPreferredSize (new Dimension (300, 21));
		txfRegion.setPreferredSize (new Dimension (300, 21));
		txfApproved.setPreferredSize (new Dimension (300, 21));
		txfBrand.setPreferredSize (new Dimension (300, 21));
		txfTimeframe.setPreferredSize (new Dimension (300, 21));
		txfDate.setPreferredSize (new Dimension (300, 21));

		// Each row pairs a right-aligned label in column 0 with a fixed 300 by 21 field in column
		// 1, rows 0 to 5 in field order.
		p.add (txfCompany, new GridBagConstraints (1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				 GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		p.add (lblCompany, new GridBagConstraints (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (lblRegion, new GridBagConstraints (0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (txfRegion, new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				 GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		p.add (lblApproved, new GridBagConstraints (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (txfApproved, new GridBagConstraints (1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				 GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		p.add (lblBrand, new GridBagConstraints (0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (txfBrand, new GridBagConstraints (1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				 GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		p.add (lblTimeframe, new GridBagConstraints (0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (txfTimeframe, new GridBagConstraints (1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				 GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		p.add (lblDate, new GridBagConstraints (0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				 GridBagConstraints.NONE, new Insets (0, 0, 0, 7), 0, 0));
		p.add (txfDate, new GridBagConstraints (1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets (5, 0, 5, 0), 0, 0));
		}

	
	public String getContent () {
		// String concatenation calls each TF's overridden toString, so each field adds its tagged
		// segment rather than a component description.
		return "<swot>" + txfCompany + txfRegion + txfApproved + txfBrand + txfTimeframe + txfDate + "</swot>";
		}

	public void setContent (String content) {
		// Each field receives the whole string and extracts only its own segment; a field whose
		// segment is absent becomes empty.
		txfCompany.setText (content);
		txfRegion.setText (content);
		txfApproved.setText (content);
		txfBrand.setText (content);
		txfTimeframe.setText (content);
		txfDate.setText (content);
		
		// For null or empty input, the baseline becomes the serialized form of six empty fields,
		// so isChanged starts out false.
		if (content == null || content.equals (""))
			content = getContent ();
		
		this.content = content;
	}

	public boolean isChanged ()
		{
		// True once any field text differs from what was loaded, because getContent rebuilds the
		// whole string from the fields.
		return !getContent ().equals (content);
		}
	
	/**
	 * Get HTML text for the cover page.
	 * @return
	 */
	public String getHTML () 
		{
		// Without a current plan, the cover page renders as an empty string; otherwise only the
		// labels and field texts are used.
		Plan plan = Holder.getInstance ().getPlan ();
		if (plan == null)
			return "";
		String html = 
			"    <table cellspacing='0' cellpadding='1' align='center' width='600'>" +
			getPlanPropsRow (lblCompany.getText (), txfCompany.getText ()) +
			getPlanPropsRow (lblRegion.getText (), txfRegion.getText ()) +
			getPlanPropsRow (lblApproved.getText (), txfApproved.getText ()) +
			getPlanPropsRow (lblBrand.getText (), txfBrand.getText ()) +
			getPlanPropsRow (lblTimeframe.getText (), txfTimeframe.getText ()) +
			getPlanPropsRow (lblDate.getText (), txfDate.getText ()) +
			"    </table>";
		return html;
		}

	private String getPlanPropsRow (String key, String value)
	{
		// One table row: the key in a bold, right-aligned, light-blue cell and the value in a
		// paler cell, each padded with a non-breaking space.
		return 
			"      <tr>" +
				"        <td valign='top' width='10%' height='100%'>" +
				"<table width='100%' height='100%' border='0' cellpadding='0' cellspacing='0' bgcolor='#CCEEFF'>" +
					"          <tr>" +
	            "            <td align='right' nowrap><font face='Arial, Helvetica, sans-serif' " +
							"size='2'><strong>&#160;" +
							key + "&#160;</strong></font></td>" +
            "          </tr>" +
          "        </table>" +
					"      </td>" +
				"        <td valign='top' height='100%'>" +
				"<table width='100%' height='100%' border='0' cellpadding='0' cellspacing='0' bgcolor='#EEFAFF'>" +
          "          <tr>" +
          "            <td><font face='Arial, Helvetica, sans-serif' size='2'>&#160;" +
						value + "&#160;</font></td>" +
					"          </tr>" +
					"        </table></td>" +
			"      </tr>";
	}
	
	/**
	 * Text field bound to one key, which parses and emits its own segment of the shared cover-page
	 * string.
	 */
	private class TF extends JTextField {
		String key;
		public TF (String key) {
			this.key = key;
		}
		
		public void setText (String text) {
			if (text == null)
				text = "";
			// The opening marker (SEP, <, key, >) is key.length()+3 characters long, so the value
			// starts right after it; for key K in SEP<K>abc</K>SEP, beg is 0, the value starts at
			// 4, end is 7 and the text is abc.
			int beg = text.indexOf (SEP + "<" + key + ">");
			int end = text.indexOf ("</" + key + ">" + SEP, beg + 3 + key.length ());
			// If either marker is missing, the field is cleared.
			super.setText (beg >= 0 && end >= 0 ? text.substring (beg + 3 + key.length (), end) : "");
			}
		
		public String toString () {
			// Inverse of setText: it wraps the current text in the same markers that setText
			// searches for.
			return SEP + "<" + key + ">" + getText () + "</" + key + ">" + SEP;
			} 
		}

	/**
	 * Cover-page edits get no undo support, so ContentPanel never hands this editor an
	 * UndoManager.
	 */
	public boolean undoable () {
		return false;
		}

	public void setUndoManager (UndoManager undoManager) {
		}

}
