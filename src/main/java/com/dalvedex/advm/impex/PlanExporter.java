/*
 * Exports the advertising plans the user ticks into one zip file. go() confirms the target, makes
 * a temporary folder, points ConnectionManager at it and runs create_exp_advm.sql there. For each
 * plan it then loads the plan from the main database through the second Holder and inserts it into
 * the temporary one. The folder is zipped into the target and removed, while a self-drawn bar in a
 * non-modal dialog shows that work is going on. The connection choice is global state, so the copy
 * step resets it to the main database on every way out.
 */
package com.dalvedex.advm.impex;

import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.value.Plan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class PlanExporter extends ImpExDlg
{
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.impex.Res");

	// Indeterminate progress bar, painted directly by its own thread while visible
	JComponent progressb = new JComponent()
	{
		// paint, update and print are empty so Swing's own painting never erases the frames the
		// thread draws straight onto the component.
		public void paint(Graphics g) {}
		public void update(Graphics g) {}
		public void print(Graphics g) {}
		// A new thread runs this each time the component is made visible.
		Runnable t = new Runnable()
		{
			// Sizes are read after go() has packed the dialog; with the 300x40 size set there, the
			// inner bar becomes 280 by 20 inside a 10 pixel margin, and the 60 pixel block starts
			// at x=11.
			public void run()
			{
				Color cbg = UIManager.getColor("ProgressBar.background");
				Color csp = UIManager.getColor("ProgressBar.foreground");
				int pw = 60;
				int w = 10;
				int x = w+1;
				int dx = 1;
				int sw = progressb.getSize().width;
				int sh = progressb.getSize().height;
				Graphics g;
				// Polls every 100 ms until the dialog shows and both the bar and its parent give a
				// Graphics, since before that there is nothing to draw on.
				while (!progressb.getParent().isVisible() || (g=progressb.getGraphics())==null || progressb.getParent().getGraphics()==null)
				{
					try { Thread.currentThread().sleep(100); }
					catch (InterruptedException ex1) { ex1.printStackTrace(); }
				}
				((JPanel)getParent()).revalidate();
				g.setColor(cbg);
				g.fillRect(0, 0, sw, sh);
				sw = sw-2*w;
				sh = 2*w;
				g.setColor(csp);
				g.drawRect(w-1, w-1, sw+2, sh+1);
				g.fillRect(x, w, pw, sh);
				g.dispose();
				// Each 5 ms step redraws only one column at each end of the block: moving right it
				// clears the left column and fills one past the right end, moving left the
				// reverse.
				while (progressb.isVisible() && (g=progressb.getGraphics())!=null)
				{
					g.setColor(dx>0?cbg:csp);
					g.fillRect(x, w, Math.abs(dx), sh);
					g.setColor(dx>0?csp:cbg);
					g.fillRect(x+pw, w, Math.abs(dx), sh);
					// With sw=280 and pw=60 the direction turns left once x reaches 230 and right
					// once x falls to 10; a turning step does not move x.
					if (x >= sw - pw+w && dx>0)
						dx = -1;
					else if (x <= w && dx<0)
						dx = +1;
					else
						x += dx;
					g.dispose();
					try { Thread.currentThread().sleep(5); }
					catch (InterruptedException ex) {}
				}
			}
		};

		// Each call with true starts a new painting thread, which ends once the bar is hidden.
		public void setVisible(boolean b)
		{
			super.setVisible(b);
			if (b)
				new Thread(t).start();
		}
	};

	public PlanExporter(Frame owner)
	{
		super(owner, res.getString("Export_plans_dialog"));
		try
		{
			txa.setText(res.getString("You_can_select"));
			pnlMain.add(createPlansPanel(res.getString("Advertising_plans")), BorderLayout.CENTER);
			cbxp.load(Holder.getInstance());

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

	String getTitleForBrowse()
	{
		return res.getString("Export_destination");
	}

	/**
	 * OK needs a path that isFileOK() accepts and at least one ticked plan.
	 */
	void dress()
	{
		btnOK.setEnabled(isFileOK() && cbxp.getSelectedPlans().length>0);
	}

	void go() // export
	{
		String fn = txfPath.getText();
		File file = new File(fn);
		File tempdir = null;

		if (file.exists())
		{
			int option = JOptionPane.showConfirmDialog(
					this,
					MessageFormat.format(res.getString("already_exists_Click"), new Object[]{file.getAbsolutePath()}),
					res.getString("Exporting_Advertising"),
					JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION)
				return;
		}
		// A target that cannot be written or deleted stops the export before anything else is
		// made.
		if (file.exists() && (!file.canWrite() || !file.delete()))
		{
			JOptionPane.showMessageDialog(
					this,
					res.getString("The_selected_file_is"),
					res.getString("Exporting_Advertising"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		try
		{
			if (file.exists())
				file.delete();
			file.createNewFile();
			// The unique temp file's name is reused as a folder: the file is deleted, that path
			// plus DB is made as folders, then DB alone is removed, leaving an empty parent
			// folder.
			tempdir = File.createTempFile("ADVM", "DB");
			tempdir.delete();
			tempdir = new File(tempdir.getAbsolutePath()+File.separator+"DB");
			tempdir.mkdirs();
			tempdir.delete();
		}
		catch (IOException ex1)
		{
			JOptionPane.showMessageDialog(
					this,
					res.getString("You_do_not_have"),
					res.getString("Exporting_Advertising"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Non-modal, so setVisible returns at once and the export below runs while the bar
		// animates.
		JDialog dlg = new JDialog(this, res.getString("Please_wait_"), false);
		progressb.setPreferredSize(new Dimension(300, 40));
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(progressb);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(this);
		progressb.setOpaque(true);
		progressb.setVisible(true);
		dlg.setVisible(true);

		// Build the export database and copy the selected plans into it
		try
		{
			ConnectionManager.setIEConncetionManager(tempdir);
			Connection conn = ConnectionManager.getManager().getConnection();
			Statement st = conn.createStatement();
			conn.setAutoCommit(false);
			processQuery(conn, st, getSQLFile("create_exp_advm.sql"), ";\r\n", "");
			if (conn != null)
				conn.close();
			Plan[] plans = cbxp.getSelectedPlans();
			// For each plan the connection goes to the main database to load it, then to the
			// temporary one to insert it; the second Holder carries the plan across the switch.
			for (int i=0; i<plans.length; i++)
			{
				ConnectionManager.setIEConncetionManager(null);
				Holder.getSecondInstance().closePlan();
				Holder.getSecondInstance().loadPlan(plans[i].getId());
				ConnectionManager.setIEConncetionManager(tempdir);
				Holder.getSecondInstance().insertPlan();
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			String message = ex.getMessage();
			// Chained exceptions are printed, but only the first message is shown.
			while ((ex=ex.getNextException())!=null)
				ex.printStackTrace();
			progressb.setVisible(false);
			dlg.setVisible(false);
			JOptionPane.showMessageDialog(this, message, res.getString("Exporting_Advertising"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			progressb.setVisible(false);
			dlg.setVisible(false);
			JOptionPane.showMessageDialog(
					this,
					ex.getMessage(),
					res.getString("Exporting_Advertising"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			// Finished or failed, the export leaves the main database in use.
			try
			{
				Holder.killSecondInstance();
				ConnectionManager.setIEConncetionManager(null);
			}
			catch (Exception ex) {}
		}
		try
		{
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file));
			compress(tempdir.getParentFile(), zos, tempdir.getParentFile().getAbsolutePath() + 1);
			zos.close();
			delete(tempdir.getParentFile());
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			progressb.setVisible(false);
			dlg.setVisible(false);
			JOptionPane.showMessageDialog(this, ex.getMessage(), res.getString("Exporting_Advertising"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		progressb.setVisible(false);
		dlg.setVisible(false);

		JOptionPane.showMessageDialog(this, res.getString("Advertising_plan_s2"), res.getString("Good_news"), JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}

	void compress(File f, ZipOutputStream zos, String path) throws IOException
	{
		if (f.isDirectory())
		{
			File[] fl = f.listFiles();
			for (int i=0; i<fl.length; i++)
				compress(fl[i], zos, path);
		}
		else
		{
			byte[] buf = new byte[1024];
			FileInputStream in = new FileInputStream(f);
			// The entry name drops the first path.length() characters of the absolute path and
			// uses forward slashes; go() passes the parent path with 1 appended, one character
			// longer, so the separator is cut too, giving names such as DB/x.
			zos.putNextEntry(new ZipEntry(f.getAbsolutePath().substring(path.length()).replace(File.separatorChar, '/')));
			int len;
			while ((len = in.read(buf)) > 0)
				zos.write(buf, 0, len);
			zos.closeEntry();
			in.close();
		}
	}

	/**
	 * Children go first because File.delete removes only empty folders; the result is that of
	 * deleting f itself.
	 */
	boolean delete(File f)
	{
		if (f.isDirectory())
		{
			File[] fl = f.listFiles();
			for (int i=0; i<fl.length; i++)
				delete(fl[i]);
		}
		return f.delete();
	}

	/**
	 * Gives -1 when the query fails or returns no row; on an empty table MAX yields one NULL row,
	 * which getInt reads as 0.
	 */
	static int getMaxID(Connection conn, String table)
	{
		try
		{
			Statement st = conn.createStatement();
			try
			{
				ResultSet rs = st.executeQuery("SELECT MAX(ID) FROM "+table);
				if (!rs.next())
					return -1;
				return rs.getInt(1);
			}
			finally
			{
				// closing the statement closes its result set too
				st.close();
			}
		}
		catch (Exception ex)
		{
		}
		return -1;
	}

	/**
	 * Reads the classpath resource as ISO-8859-1, to the end of the stream.
	 */
	static String getSQLFile(String fn) throws FileNotFoundException, IOException
	{
		// The name is resolved against this class's package on the classpath.
		BufferedInputStream bis = new BufferedInputStream(PlanExporter.class.getResourceAsStream(fn));
		String ss = "";
		byte[] b = new byte[4096];
		int n;
		while ((n = bis.read(b)) > 0)
			ss += new String(b, 0, n, "ISO-8859-1");
		bis.close();
		return ss;
	}

	/**
	 * Each part runs on its own; a failing statement is printed and skipped, and commit still runs
	 * after every part, so later statements go on.
	 */
	static void processQuery(Connection conn, Statement ps, String sql, String t, String tt) throws SQLException
	{
		String[] token = toTokens(sql, t, tt);
		for (int i=0; i<token.length; i++)
		{
			System.out.println(i+" > "+token[i].replaceAll("\n", ""));
			try
			{
				ps.execute(token[i]);
			}
			catch (Exception ex)
			{
				System.err.println(token[i]);
			}
			conn.commit();
		}
	}

	/**
	 * Splits s at each t, appending tt; pieces with -- in their first 10 characters are dropped.
	 * Text after the last t is kept only if nothing was collected: with t ;\r\n, A;\r\nB gives
	 * just A, while B alone gives B; null gives none.
	 */
	static String[] toTokens(String s, String t, String tt)
	{
		if (s == null)
			return new String[0];
		Vector v = new Vector();
		int ii = 0, i = 0;
		while (true)
		{
			ii = s.indexOf(t, i);
			if (ii < 0)
				break;
			String ss = s.substring(i, ii) + tt;
			// statements starting with an SQL comment are skipped
			if (ss.substring(0, Math.min(10, ss.length())).indexOf("--") < 0)
				v.add(ss);
			else System.err.println(ss);
			i = ii+t.length();
		}
		if (v.size() == 0)
			v.add(s.substring(i, s.length()));
		return (String[])v.toArray(new String[0]);
    }
}
