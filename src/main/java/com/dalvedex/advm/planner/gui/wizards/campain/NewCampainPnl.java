/*
 * Wizard page that collects a new plan's name, optional description and start and end dates, and
 * reports to the owning WizardDlg after every edit. Key releases in the two text fields arrive
 * through the two key-adapter classes, and the date buttons open a DateComboDialog whose bounds
 * keep the start on or before the end. Every path ends in
 * wizardDlg.processPanelEvent(getButtonStatus()). The page can finish only when isFinal holds, and
 * the entered values are read back through getTitle, getDescription, getStartDate and getEndDate.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.gui.wizards.WizardDlg;
import com.dalvedex.advm.planner.gui.wizards.WizardPnl;
import com.dalvedex.advm.utils.DateComboDialog;
import com.dalvedex.advm.utils.DateTransver;
import com.dalvedex.advm.utils.DateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class NewCampainPnl extends WizardPnl
{
    public String getWizardMessage()
    {
        return "";
    }

    public int getValue()
    {
        return 0;
    }

    public boolean isFinal()
    {
        // Finishing needs a name with at least one non-blank character plus both dates; the
        // description may stay empty. A name of three spaces trims to length 0 and keeps the page
        // unfinished.
        return (txtName.getText().trim().length() > 0) && (startDate!=null) && (endDate!=null);
    }

    public boolean hasPrevious()
    {
        return true;
    }

    public boolean hasNext()
    {
        return false;
    }

    public int prevPanelIndex()
    {
        return 5;
    }

    public int nextPanelIndex()
    {
        return 1;
    }

    public String getTitle()
    {
        // Returns the name exactly as typed, without the trim that isFinal applies, so surrounding
        // spaces reach the caller.
        return txtName.getText();
    }

    public String getDescription()
    {
        return txtDescription.getText();
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    /**
     * Shared by all instances and the source of every label and button text, so each key read in
     * jbInit must exist in the bundle or getString throws MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.wizards.campain.Res");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
private JPanel content = new JPanel(gridBagLayout1);
    JLabel lblName = new JLabel();
    JTextField txtName = new JTextField();
    JLabel lblStartDate = new JLabel();
    JLabel lblEndDate = new JLabel();
    JLabel lblDescription = new JLabel();
    JButton btnStartDate = new JButton();
    JButton btnEndDate = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextPane txtDescription = new JTextPane();

    /**
     * Both dates stay null until chosen in their dialogs; null is what keeps isFinal false and
     * what lets each dialog fall back to the other date or to today.
     */
    Date startDate = null;
    Date endDate = null;

    public String getActivityName()
    {
        return txtName.getText();
    }

    public NewCampainPnl(WizardDlg dlg)
    {
        super(dlg);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout());

        // The asterisk marks the three fields that isFinal requires; the description label has
        // none.
        lblName.setText(res.getString("Name") + " *");

        txtName.setMinimumSize(new Dimension(300, 21));
        txtName.setPreferredSize(new Dimension(300, 21));
        txtName.setText("");
        // Each key release re-evaluates the page, so the dialog's status follows the name as it is
        // typed.
        txtName.addKeyListener(new NewCampainPnl_txtName_keyAdapter(this));

        lblStartDate.setText(res.getString("Start_Date") + " *");

        lblEndDate.setText(res.getString("End_Date") + " *");

        lblDescription.setText(res.getString("Description"));

        btnStartDate.setText(res.getString("Click_to_select_Start"));
        btnStartDate.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
        btnStartDate.setHorizontalAlignment(SwingConstants.RIGHT);
        btnStartDate.setHorizontalTextPosition(SwingConstants.LEFT);
        btnStartDate.setFocusable(false);
        btnStartDate.setBackground(new Color(244, 244, 244));
        btnStartDate.setBorder(BorderFactory.createLineBorder(Color.black));
        btnStartDate.setPreferredSize(new Dimension(21, 21));
        btnStartDate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The opening date prefers the current start, then the end, then today, and the
                // end date is passed as the maximum so a start after the end cannot be picked.
                // Example: with no start and an end of 10 March, the dialog opens on 10 March with
                // 10 March as its upper bound.
                Date curDate = startDate!=null ? startDate : endDate!=null ? endDate : new Date(System.currentTimeMillis());
                Date minDate = DateUtil.MIN_DATE;
                Date maxDate = endDate!=null ? endDate : DateUtil.MAX_DATE;

                DateTransver dt = new DateTransver(curDate, minDate, maxDate);
                // The dialog's result is taken only when getDateDialog returns true; otherwise
                // startDate and the button text keep their old values.
                if (DateComboDialog.getDateDialog(NewCampainPnl.this.btnStartDate, dt,
                        "DateComboDialogHelpWizardValid.htm", "DateComboDialogHelpWizardInvalid.htm"))
                {
                    startDate = dt.date;
                    // The button doubles as the display of the chosen date, formatted in the
                    // default locale's date style.
                    btnStartDate.setText(DateFormat.getDateInstance().format(startDate));
                }

                // Runs whether or not a date was picked, so the dialog gets a fresh status every
                // time the button is used.
                wizardDlg.processPanelEvent(getButtonStatus());
            }
        });

        btnEndDate.setText(res.getString("Click_to_select_End"));
        btnEndDate.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
        btnEndDate.setHorizontalAlignment(SwingConstants.RIGHT);
        btnEndDate.setHorizontalTextPosition(SwingConstants.LEFT);
        btnEndDate.setFocusable(false);
        btnEndDate.setBackground(new Color(244, 244, 244));
        btnEndDate.setBorder(BorderFactory.createLineBorder(Color.black));
        btnEndDate.setPreferredSize(new Dimension(21, 21));
        btnEndDate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Mirror of the start button: opens on the end, then the start, then today, and
                // passes the start date as the minimum so the end cannot come before it.
                Date curDate = endDate!=null ? endDate : startDate!=null ? startDate : new Date(System.currentTimeMillis());
                Date minDate = startDate!=null ? startDate : DateUtil.MIN_DATE;
                Date maxDate = DateUtil.MAX_DATE;

                DateTransver dt = new DateTransver(curDate, minDate, maxDate);
                if (DateComboDialog.getDateDialog(NewCampainPnl.this.btnEndDate, dt,
                        "DateComboDialogHelpWizardValid.htm", "DateComboDialogHelpWizardInvalid.htm"))
                {
                    endDate = dt.date;
                    btnEndDate.setText(DateFormat.getDateInstance().format(endDate));
                }

                wizardDlg.processPanelEvent(getButtonStatus());
            }
        });

        txtDescription.addKeyListener(new NewCampainPnl_txtDescription_keyAdapter(this));

        JLabel lblTitle = new JLabel(res.getString("Plan_properties_"));
        // On non-Mac platforms the title text is drawn white; on Mac it keeps its default colour.
        if(!IPreferences.IS_MAC)lblTitle.setForeground(Color.white);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 16));
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);

        this.add(lblTitle, BorderLayout.NORTH);
        this.add(content,  BorderLayout.CENTER);

        // Column 0 holds the labels and column 1 the inputs, with rows 1 to 4 for name, start
        // date, end date and description.
        content.add(lblName,
                        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));

        content.add(txtName,
                        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,0,5,0), 0, 0));

        content.add(lblStartDate,
                        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));

        content.add(lblEndDate,
                        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));

        content.add(lblDescription,
                        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));

        content.add(btnStartDate,
                        new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,0,5,0), 0, 0));

        content.add(btnEndDate,
                        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,0,5,0), 0, 0));

        content.add(jScrollPane1,
                        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                                               ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,0,5,0), 0, 0));

        content.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
        // Placing the text pane in the scroll pane's viewport lets a long description scroll
        // inside the fixed 300 by 100 area instead of growing the page.
        jScrollPane1.getViewport().add(txtDescription, null);
        jScrollPane1.setPreferredSize(new Dimension(300, 100));
    }

    /**
     * Called by the name key adapter on each key release; re-sends the status so completion tracks
     * the name.
     */
    void txtName_keyReleased(KeyEvent e)
    {
        wizardDlg.processPanelEvent(getButtonStatus());
    }


    /**
     * The description does not affect isFinal, but a status update is still sent on each key
     * release.
     */
    void txtDescription_keyReleased(KeyEvent e)
    {
        wizardDlg.processPanelEvent(getButtonStatus());
    }
}
