/*
 * Shows a modal calendar for picking a date within the range held by a DateTransver, and writes
 * the chosen day back into it. A calendar change listener keeps the OK button and help page in
 * step with whether the current pick is in range. OK stores the date with its time cleared and
 * sets a shared static flag, while Cancel clears the flag. The call returns that flag once the
 * modal dialog closes.
 */
package com.dalvedex.advm.utils;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DateComboDialog
{
	private static DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Holder.locale);
	private static boolean retValue=false;
	private static String validDateHelpFile = "DateComboDialogHelpValid.htm";
	private static String invalidDateHelpFile = "DateComboDialogHelpInvalid.htm";
	private final static ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/utils/Res");

   /**
    * Returns true only when OK was pressed on a valid date, in which case pt.date holds that day
    * at midnight; pt.date must be non-null to seed the calendar. The method is synchronized
    * because the result travels through the static retValue field.
    */
   public synchronized static boolean getDateDialog(final Component owner, final DateTransver pt, String validDateHelpFile, String invalidDateHelpFile)
   {
	   retValue = false;
	   final JButton btnOK = new JButton(res.getString("OK"));

	   final HelpButton helpButton = new HelpButton(validDateHelpFile);

	   Calendar cal = Calendar.getInstance();
	   cal.setTimeInMillis(pt.date.getTime());
	   final JCalendar jcal = new JCalendar();
	   jcal.setLocale(Holder.locale);
	   jcal.setCalendar(cal);
	   jcal.addPropertyChangeListener(new PropertyChangeListener()
	   {
		   public void propertyChange(PropertyChangeEvent e)
		   {
			   // Re-checks each calendar change, so OK is disabled for days outside
			   // minDate..maxDate and the help page matches that state.
			   boolean valid = pt.isValid(DateUtil.clear(jcal.getCalendar().getTime()));
			   btnOK.setEnabled(valid);
			   helpButton.setFileName(valid ? validDateHelpFile : invalidDateHelpFile);
		   }

	   });
	   
	   // Modal, so show() below blocks until the dialog is disposed.
	   final JDialog dlg = new JDialog(JOptionPane.getFrameForComponent(owner), true);
	   dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	   dlg.setTitle(df.format(pt.minDate) + " <-> " + df.format(pt.maxDate));
	   dlg.setResizable(false);
	   dlg.getContentPane().add(jcal, BorderLayout.CENTER);
	   JPanel bp = new JPanel();
	   dlg.getContentPane().add(bp, BorderLayout.SOUTH);

	   btnOK.addActionListener(new ActionListener()
	   {
		   public void actionPerformed(ActionEvent e)
		   {
			   // OK starts enabled before any property change, so an out-of-range starting date is
			   // rejected here as well.
			   if (pt.isValid(jcal.getCalendar().getTime()))
			   {
				   pt.date = DateUtil.clear(jcal.getCalendar().getTime());
				   retValue = true;
				   dlg.dispose();
			   }
		   }
	   });
	   bp.add(btnOK);


	   JButton btnCancel = new JButton(res.getString("Cancel"));
	   btnCancel.addActionListener(new ActionListener()
	   {
		   public void actionPerformed(ActionEvent e)
		   {
			   retValue = false;
			   dlg.dispose();

		   }
	   });
	   bp.add(btnCancel);
	   // Widths are equalized before the help button is added, so only OK and Cancel share a
	   // width.
	   ANUtils.dress(bp);

	   bp.add(helpButton);

	   // Sizes the dialog to its preferred size plus 8 pixels of width and 33 of height.
	   Dimension ps = dlg.getPreferredSize();
	   ps.width += 8;
	   ps.height += 33;
	   dlg.setSize(ps.width, ps.height);


	   Point loc = owner.getLocationOnScreen();
	   Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
	   Dimension os = owner.getSize();
	   // Right-aligns the dialog with the owner unless that would go past the left screen edge.
	   // For example, an owner at x=100 and width 80 with a dialog 250 wide gives 100+80-250<0, so
	   // x stays 100.
	   if ((loc.x + os.width - ps.width) >= 0)
		   loc.x += (os.width - ps.width);
	   // Opens below the owner when it fits above the screen bottom, otherwise directly above the
	   // owner's top edge.
	   if ((loc.y + os.height + ps.height) < ss.height)
		   loc.y += owner.getSize().height;
	   else
		   loc.y -= ps.height;
	   dlg.setLocation(loc);
	   dlg.show();
	   // Read after the modal show() returns; closing via the window frame leaves the false set at
	   // the start.
	   return retValue;
   }

	public static void setValidDateHelpFile(String fileName)
	{
		validDateHelpFile = fileName;
	}

	public static void setInvalidDateHelpFile(String fileName)
	{
		invalidDateHelpFile = fileName;
	}
}
