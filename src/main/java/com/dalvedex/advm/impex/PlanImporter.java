/*
 * Imports plans from a chosen file into the main database. browseAction copies the file to a
 * temporary one, opens that as the current database and lists its plans. go() then loads each
 * ticked plan from the copy through the second Holder and inserts it into the main database,
 * asking for a new name when it is empty or already taken. Both steps reset the second Holder and
 * the connection to the main database in finally blocks.
 */
package com.dalvedex.advm.impex;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PlanImporter extends ImpExDlg
{
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.impex.Res");
	String title = res.getString("Importing_Advertising");
	File tempf = null;

	public PlanImporter(Frame owner)
	{
		super(owner, res.getString("Import_plans_dialog"));

		openSaveDlg = true;
		try
		{
			txa.setText(res.getString("Click_Browse_button"));
			pnlMain.add(createPlansPanel(res.getString("Advertising_plans")), BorderLayout.SOUTH);
			pnlMain.add(pnlBrowse, BorderLayout.CENTER);
			txfPath.setEditable(false);

			pack();
			setLocationRelativeTo(owner);
			pack();
			setResizable(false);
			setVisible(true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void dress()
	{
		// OK needs the plan list to exist and at least one ticked plan.
		btnOK.setEnabled(cbxp!=null && cbxp.getSelectedPlans().length>0);
	}

	void browseAction(ActionEvent e)
	{
		String oldPath = txfPath.getText();
		super.browseAction(e);
		// Choosing the same path again does nothing, so the file is not copied or reopened.
		if (oldPath!=null && oldPath.equals(txfPath.getText()))
			return;
		if (isFileOK() && new File(txfPath.getText()).exists())
		{
			try
			{
				// Work is done on a copy, deleted when the JVM exits, not on the chosen file.
				tempf = File.createTempFile("advm", ".advm");
				tempf.deleteOnExit();
				copy(new File(txfPath.getText()), tempf);
			}
			catch (IOException ex1)
			{
				// A file that cannot be copied is refused as well.
				ex1.printStackTrace();
				refuseFile();
				return;
			}
			try
			{
				ConnectionManager.setIEConncetionManager(tempf);
				Connection conn = ConnectionManager.getManager().getConnection();
				// A null connection means the copy could not be opened as a database.
				if (conn == null)
				{
					refuseFile();
					return;
				}
				cbxp.load(Holder.getSecondInstance());
				ConnectionManager.setIEConncetionManager(null);
				Holder.getSecondInstance();
				Holder.killSecondInstance();
			}
			catch (IOException | SQLException ex)
			{
				// As with a file that does not open.
				ex.printStackTrace();
				refuseFile();
			}
			finally
			{
				// Also runs after the returns following refuseFile inside the try.
				try
				{
					Holder.getSecondInstance();
					Holder.killSecondInstance();
					ConnectionManager.setIEConncetionManager(null);
				}
				catch (Exception ex2) {}
			}
		}
		else
		{
			// An empty or unusable path clears the path, the copy and the list.
			txfPath.setText("");
			tempf = null;
			cbxp.clear();
		}
	}

	/**
	 * Refuses the chosen file with the import error, so no earlier file's plans stay listed.
	 */
	void refuseFile()
	{
		JOptionPane.showMessageDialog(this, res.getString("The_file_you_are_trying_to_import_"), res.getString("Error_in_importing"), JOptionPane.ERROR_MESSAGE);
		txfPath.setText("");
		tempf = null;
		cbxp.clear();
	}

	String getTitleForBrowse()
	{
		return res.getString("Import_source");
	}

	void go() // import
	{
		int imported=0;
		try
		{
			Plan[] eplans = cbxp.getSelectedPlans();
			for (int i=0; i<eplans.length; i++)
			{
				// The copy is the current database while the plan is loaded; the main one is set
				// only just before the insert.
				ConnectionManager.setIEConncetionManager(tempf);
				Holder.getSecondInstance().closePlan();
				Holder.getSecondInstance().loadPlan(eplans[i].getId());
				Plan currentPlan = Holder.getSecondInstance().getPlan();
				// Asks again until the name is non-empty and unused; Cancel sets it to null, which
				// ends the loop and skips the plan without counting it.
				while (currentPlan.getName().length()==0 || !checkName(currentPlan.getName()))
				{
					String message = currentPlan.getName().length()==0?res.getString("Please_type_a_name"):
						res.getString("There_is_an_existing");
					currentPlan.setName(chooseNewName(currentPlan.getName(), message));
					if (currentPlan.getName() == null)
						break;
				}
				if (currentPlan.getName() != null)
				{
					ConnectionManager.setIEConncetionManager(null);
					Holder.getSecondInstance().insertPlan();
					// Reloads the main plan list so the imported plan appears, also to checkName.
					Holder.getInstance().getPlanService().load();
					imported++;
				}
			}
		}
		catch (SQLException e)
		{
			// Any error stops the remaining plans and leaves the dialog open without the summary;
			// plans already inserted stay.
			SQLException ex = e;
			ex.printStackTrace();
			while ((ex=ex.getNextException())!=null)
				ex.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			try
			{
				Holder.killSecondInstance();
				ConnectionManager.setIEConncetionManager(null);
			}
			catch (Exception ex) {}
		}

		JOptionPane.showMessageDialog(
				this,
				MessageFormat.format(res.getString("Advertising_plan_s"), new String[]{""+imported}),
				res.getString("Balance"),
				JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}

	String chooseNewName(String name, String message)
	{
		JTextArea txa = new JTextArea();
		txa.setEditable(false);
		txa.setOpaque(false);
		txa.setLineWrap(true);
		txa.setWrapStyleWord(true);
		txa.setText(message);
		JPanel p = new JPanel(new BorderLayout());
		p.add(txa, BorderLayout.CENTER);
		JTextField txf = new JTextField(name);
		// The field keeps under 1000 characters: an insert that would reach 1000 or more beeps and
		// inserts nothing, as pasting 5 characters into 996 does, while 4 into 995 is taken.
		txf.setDocument(new PlainDocument()
		{
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str == null || str.length()==0)
					return;
				String s = new StringBuffer(getText(0, offs)).append(str).append(getText(offs, getLength()-offs)).toString();
				if (s.length() >= 1000)
				{
					getToolkit().beep();
					str = "";
				}
				super.insertString(offs, str, a);
			}
		});
		// Set again because the new document replaced the text given to the constructor.
		txf.setText(name);
		p.add(txf, BorderLayout.SOUTH);
		p.setPreferredSize(new Dimension(280, 100));
		int val = JOptionPane.showConfirmDialog(this, p, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel or closing the dialog returns null, which go() takes as skipping the plan.
		if (val != JOptionPane.OK_OPTION)
			return null;
		return txf.getText();
	}

	/**
	 * Exact, case-sensitive match against the main plans; true means the name is free.
	 */
	boolean checkName(String name) throws IOException, SQLException
	{
		Vector existPlans = Holder.getInstance().getPlanService().getAllObjects(true);
		for (int i=0; i<existPlans.size(); i++)
		{
			Plan p = (Plan)existPlans.elementAt(i);
			if (p.getName().equals(name))
				return false;
		}
		return true;
	}

	void copy(File src, File dst) throws IOException
	{
		java.io.RandomAccessFile f1 = new java.io.RandomAccessFile(src, "r");
		java.io.RandomAccessFile f2 = new java.io.RandomAccessFile(dst, "rw");
		java.nio.channels.FileChannel
		c1 = f1.getChannel(),
		c2 = f2.getChannel();
		long tCount = 0L;
		long size = c1.size();
		// Each pass writes where the last one stopped.
		while ((tCount += c2.transferFrom(c1, tCount, size-tCount))<size) ;
		// Writes data and metadata to storage before the channels close.
		c2.force(true);
		c2.close();
		c1.close();
		f2.close();
		f1.close();
	}
}
