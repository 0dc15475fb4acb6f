/*
 * Builds the media-planning screen: a chart on top, and below it a left table of media plans
 * beside a right table of the selected plan's time periods. Selecting a plan row marks that plan
 * as selected in its service and reloads the period table from the plan's period service. A holder
 * PLAN_CHANGED event reloads the plan table. Each toolbar action first cancels any open cell edit,
 * then adds or removes plans through the MediaPlanService, or periods through the selected plan's
 * period service. A modal dialog collects the start and end of a new period, and inner renderers
 * and editors display plan names, colours, durations and dates.
 */
package com.dalvedex.advm.planner.gui.media;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.gui.media.mediachart.MediaChart;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.utils.DateComboDialog;
import com.dalvedex.advm.utils.DateTransver;
import com.dalvedex.advm.utils.HolderEvent;
import com.dalvedex.advm.utils.HolderListener;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MediaMainPanel extends JPanel
{
	/**
	 * Left table of media plans; the selection listener and the Remove action cast its column 0
	 * values straight to MediaPlan, and column 1 is drawn and edited by ColorViewEditor.
	 */
	JTable tblMedia;
	MediaPlanTableModel tbmMedia = new MediaPlanTableModel();
	/**
	 * Right table of the periods of the selected plan; the plan selection listener clears its
	 * model whenever no plan is selected.
	 */
	JTable tblPeriod;
	MediaPeriodTableModel tbmPeriod = new MediaPeriodTableModel();
	JSplitPane splitV = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	/**
	 * Reports a minimum height 50 pixels above the default, so the outer vertical split keeps room
	 * for the tables; for example, a default minimum height of 120 becomes 170.
	 */
	JSplitPane splitH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT){
		public Dimension getMinimumSize()
		{
			Dimension ps = super.getMinimumSize();
			return new Dimension(ps.width, ps.height + 50);
		}
	};
	MediaChart chart = new MediaChart();
	/**
	 * Field initializers run in declaration order, so the plan panel, which creates tblMedia, must
	 * be built before the period panel, which adds a listener to tblMedia's selection model;
	 * swapping these two lines would throw a NullPointerException.
	 */
	JPanel pnlMediaPlanPanel = getMediaPlanPanel();
	JPanel pnlMediaPeriodPanel = getMediaPeriodPanel();
	/**
	 * Medium date style in Holder.locale, used both to show dates and to parse them back in
	 * DateViewEditor, so typed dates must match this format or the parse fails.
	 */
	private static DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Holder.locale);

	public MediaMainPanel()
	{
		setLayout(new BorderLayout());
		splitV.setTopComponent(chart);
		splitV.setBottomComponent(splitH);
		splitH.setLeftComponent(pnlMediaPlanPanel);
		splitH.setRightComponent(pnlMediaPeriodPanel);
		// The chart gets the top 400 pixels, and the two tables share what remains side by side.
		splitV.setDividerLocation(400);
		add(splitV, BorderLayout.CENTER);
		Holder.getInstance().addHolderListener(new HolderListener(){

			public void stateChanged(HolderEvent e)
			{
				// PLAN_CHANGED triggers a reload of the media plan table from the current
				// service.
				if (e.getID() == HolderEvent.PLAN_CHANGED)
				{
					tbmMedia.charge(Holder.getInstance().getMediaPlanService(), tblMedia);
				}
			}

		});
	}
	
	/**
	 * Cancels, without committing, an edit that is open in either table, but only when its editor
	 * implements PublicEditingCancel; getCellEditor returns null when nothing is being edited, and
	 * instanceof is then false, so nothing happens.
	 */
	private void editingCancel()
	{
		TableCellEditor tcep = tblPeriod.getCellEditor();
		if(tcep instanceof PublicEditingCancel)
			((PublicEditingCancel)tcep).editingCancel();
		TableCellEditor tcem = tblMedia.getCellEditor();
		if(tcem instanceof PublicEditingCancel)
			((PublicEditingCancel)tcem).editingCancel();
	}
	
    /**
     * Loaded once at class initialization, so the labels below and every button text come from the
     * same bundle before any panel is built.
     */
    final static ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/Res");
    static String strStart = res.getString("Start_date");
    static String strEnd = res.getString("End_date");

	private JPanel getMediaPlanPanel()
	{
		// The first call comes from the field initializer while the field is still null; later
		// calls return the panel already built.
		if (pnlMediaPlanPanel != null)
			return pnlMediaPlanPanel;
		pnlMediaPlanPanel = new JPanel(new BorderLayout());

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		JButton btnAdd = new JButton(res.getString("Add"));
		btnAdd.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				editingCancel();
				MediaPlanService service = Holder.getInstance().getMediaPlanService();
				if (service != null)
					new AddNewMediaPlanDialog((Component)e.getSource(), service);
			}

		});
		toolbar.add(btnAdd);
		final JButton btnRemove = new JButton(res.getString("Remove"));

		// Stays disabled until the selection listener below sees a selected plan row.
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				editingCancel();
				MediaPlanService service = Holder.getInstance().getMediaPlanService();
				if (service != null)
				{
					// Single selection mode means the minimum selection index is the one selected
					// row.
					if (tblMedia.getSelectionModel().isSelectionEmpty())
						return;
					int selectedRow = tblMedia.getSelectionModel().getMinSelectionIndex();
					MediaPlan mp = (MediaPlan)tbmMedia.getValueAt(selectedRow, 0);
					// The plan name is wrapped in quotes and substituted as argument 0 of the
					// localized message; anything but Yes aborts the removal.
					if (JOptionPane.showConfirmDialog(MediaMainPanel.this, MessageFormat.format(res.getString("Are_you_sure_you_want_to_remove_'"), new String[]{"'" + mp.getName() + "'"}),
							"", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
						return;
					// An edit that is still open on the media table is cancelled before the
					// delete, so no editor value is committed for the plan being removed.
					if (tblMedia.getEditingRow() >= 0 && tblMedia.getEditingColumn() >= 0)
						tblMedia.getCellEditor(tblMedia.getEditingRow(), tblMedia.getEditingColumn()).cancelCellEditing();
					service.delete(mp);
				}
			}

		});
		toolbar.add(btnRemove);

		// ANUtils.dress runs while only the two buttons are in the toolbar; the toolbar is then
		// emptied and refilled in the order label, Add, Remove, help, so the label and help button
		// are added after that call.
		ANUtils.dress(toolbar);
		toolbar.removeAll();

		JLabel lblMedia = new JLabel(res.getString("Media:_"));

		lblMedia.setFont(new Font("Dialog", Font.BOLD, 12));
		lblMedia.setForeground(IPreferences.IS_MAC ? Color.black : Color.white);
		toolbar.add(lblMedia);
		toolbar.add(btnAdd);
		toolbar.add(btnRemove);
		toolbar.add(new HelpButton("add_new_media_help.htm"));

		tblMedia = new JTable();
		tblMedia.getTableHeader().setReorderingAllowed(false);
		tblMedia.setModel(tbmMedia);
		// The colour column uses two separate ColorViewEditor instances, one for painting and one
		// for editing; each owns a single JLabel, so painting other rows cannot change the label
		// being edited.
		tblMedia.getColumnModel().getColumn(1).setCellRenderer(new ColorViewEditor());
		tblMedia.getColumnModel().getColumn(1).setCellEditor(new ColorViewEditor());
		tblMedia.getColumnModel().getColumn(0).setCellRenderer(new MediaPlanNameRenderer());
		tblMedia.getColumnModel().getColumn(0).setCellEditor(new MediaPlanNameViewEditor(tblMedia));
		tblMedia.getColumnModel().getColumn(2).setCellRenderer(new MediaPlanDurationRenderer());
		tblMedia.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tblMedia.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e)
			{
				// Intermediate events during a mouse drag are skipped; only the final selection
				// updates the button and the period table.
				if (e.getValueIsAdjusting())
					return;
				btnRemove.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
				if (!((ListSelectionModel)e.getSource()).isSelectionEmpty())
				{
					MediaPlan m = (MediaPlan)tbmMedia.getValueAt(((ListSelectionModel)e.getSource()).getMinSelectionIndex(), 0);
					// The service is told to select the plan only when it is not already selected,
					// then the period table is loaded from that plan's own period service.
					if (!m.isSelected())
						m.getService().setSelection(m);
					tbmPeriod.charge(m.getMediaPeriodService(), tblPeriod);
				}
				else
					tbmPeriod.clear();
			}

		});
		// The name column gets 300 pixels of preferred width and every other column gets 100.
		TableColumn column = null;
		for (int i = 0; i < tblMedia.getColumnCount(); i++)
		{
			column = tblMedia.getColumnModel().getColumn(i);
			if (i == 0)
				column.setPreferredWidth(300);
			else
				column.setPreferredWidth(100);
		}
		pnlMediaPlanPanel.add(toolbar, BorderLayout.NORTH);
		pnlMediaPlanPanel.add(new JScrollPane(tblMedia), BorderLayout.CENTER);
		// The minimum width equals the toolbar's preferred width, so the horizontal split cannot
		// hide the toolbar buttons; the minimum height is 100.
		pnlMediaPlanPanel.setMinimumSize(new Dimension(toolbar.getPreferredSize().width, 100));
		return pnlMediaPlanPanel;
	}
	/**
	 * Modal dialog in which the user picks a start and an end date for a new period of one media
	 * plan; each date chooser is bounded by the other date once that date is set.
	 */
	private static class NewPeriodDialog
	{
		/**
		 * The dialog keeps its state in static fields, so show is synchronized and resets them when it
		 * opens, as OK and Cancel do when they close it. Without that reset, a dialog closed from its
		 * window would leave the previous result and choice to the next one.
		 */
		private static boolean retValue = false;
		private static Date start;
		private static Date end;

		/**
		 * Returns true only when OK was pressed; a false result means Cancel, a closed window or a
		 * null parent. OK with only one date chosen still returns true but adds no period. Because the
		 * dialog is modal, dlg.show blocks until it closes, and only then is retValue read.
		 */
		private synchronized static boolean show(Component owner, final MediaPlan parent)
		{
			// Without a plan there is no period service to add to, so no dialog is shown.
			if (parent == null)
				return false;
			retValue = false;
			start = end = null;
			String description = res.getString("Define_a_new_period");
			JPanel pnlStart = new JPanel(new BorderLayout());
			JPanel pnlEnd = new JPanel(new BorderLayout());
			final JLabel lblDescription = new JLabel("  " + description);
			final JDialog dlg = new JDialog(JOptionPane.getFrameForComponent(owner), true);
			JPanel pnlMain = new JPanel(new BorderLayout());
			JPanel pnlChoosers = new JPanel(new FlowLayout());
			JPanel pnlButtons = new JPanel(new FlowLayout());
			final JButton btnStart = new JButton(new ImageIcon(NewPeriodDialog.class.getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
			final JButton btnEnd = new JButton(new ImageIcon(NewPeriodDialog.class.getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
			final JButton btnOK = new JButton(res.getString("OK"));
			final JButton btnCancel = new JButton(res.getString("Cancel"));
			btnStart.setPreferredSize(new Dimension(120, btnStart.getPreferredSize().height));
			btnStart.setHorizontalAlignment(SwingConstants.RIGHT);
			btnStart.setHorizontalTextPosition(SwingConstants.LEFT);
			btnStart.setFocusable(false);
			btnStart.setBackground(new Color(244, 244, 244));
			btnStart.setBorder(BorderFactory.createLineBorder(Color.black));
			btnStart.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					// The chooser opens on the chosen start, else on the chosen end, else on
					// today. The start may not be later than a chosen end, and may go back only as
					// far as the period service allows before that end; with no end chosen it
					// ranges over the whole plan from start to stop.
					Date curDate = start != null ? start : end != null ? end : new Date(System.currentTimeMillis());
					Date minDate = end != null ? parent.getMediaPeriodService().getMinAvailableDateFor(end) : Holder.getInstance().getPlan().getStart();
					Date maxDate = end != null ? end : Holder.getInstance().getPlan().getStop();
					// The transver carries the current date, the bounds and the period service
					// into DateComboDialog; the date it holds is copied into start only when the
					// dialog reports success.
					StartDateTransver sdt = new StartDateTransver(curDate, minDate, maxDate, parent.getMediaPeriodService());
					if (DateComboDialog.getDateDialog((Component)e.getSource(), sdt, "DateComboDialogHelpValid.htm", "DateComboDialogHelpInvalid.htm"))
					{
						start = sdt.date;
						((JButton)e.getSource()).setText(df.format(start));
					}
				}

			});
			pnlStart.setBorder(BorderFactory.createTitledBorder(strStart));
			pnlStart.add(btnStart, BorderLayout.CENTER);
			pnlChoosers.add(pnlStart);
			btnEnd.setPreferredSize(new Dimension(120, btnEnd.getPreferredSize().height));
			btnEnd.setHorizontalAlignment(SwingConstants.RIGHT);
			btnEnd.setHorizontalTextPosition(SwingConstants.LEFT);
			btnEnd.setFocusable(false);
			btnEnd.setBackground(new Color(244, 244, 244));
			btnEnd.setBorder(BorderFactory.createLineBorder(Color.black));
			btnEnd.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					Date curDate = end != null ? end : start != null ? start : new Date(System.currentTimeMillis());
					Date minDate = start != null ? start : Holder.getInstance().getPlan().getStart();
					// Mirrors the start chooser: the end may not be earlier than a chosen start,
					// and may reach only as far as the period service allows after that start;
					// without a start it is bounded by the plan's start and stop.
					Date maxDate = start != null ? parent.getMediaPeriodService().getMaxAvailableDateFor(start) : Holder.getInstance().getPlan().getStop();
					EndDateTransver edt = new EndDateTransver(curDate, minDate, maxDate, parent.getMediaPeriodService());
					if (DateComboDialog.getDateDialog((Component)e.getSource(), edt, "DateComboDialogHelpValid.htm", "DateComboDialogHelpInvalid.htm"))
					{
						end = edt.date;
						((JButton)e.getSource()).setText(df.format(end));
					}
				}

			});
			pnlEnd.setBorder(BorderFactory.createTitledBorder(strEnd));
			pnlEnd.add(btnEnd, BorderLayout.CENTER);
			pnlChoosers.add(pnlEnd);
			btnOK.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					// A period is created only when both dates are set, and java.util.Date values
					// are converted to java.sql.Date for MediaPeriod.
					if (start != null && end != null)
					{
						MediaPeriod period = new MediaPeriod(parent.getId(), new java.sql.Date(start.getTime()), new java.sql.Date(end.getTime()));
						parent.getMediaPeriodService().add(period);
					}
					start = end = null;
					retValue = true;
					dlg.dispose();
				}

			});
			pnlButtons.add(btnOK);
			btnCancel.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					start = end = null;
					retValue = false;
					dlg.dispose();
				}

			});
			pnlButtons.add(btnCancel);
			ANUtils.dress(pnlButtons);
			lblDescription.setPreferredSize(new Dimension(lblDescription.getPreferredSize().width, lblDescription.getPreferredSize().height + 10));
			lblDescription.setVerticalAlignment(SwingConstants.BOTTOM);
			lblDescription.setFont(new Font(lblDescription.getFont().getName(), Font.BOLD, lblDescription.getFont().getSize()));
			pnlMain.add(lblDescription, BorderLayout.NORTH);
			pnlMain.add(pnlChoosers, BorderLayout.CENTER);
			pnlMain.add(pnlButtons, BorderLayout.SOUTH);
			dlg.getContentPane().add(pnlMain, BorderLayout.CENTER);
			Dimension ps = dlg.getPreferredSize();
			ps.width += 8;
			ps.height += 33;
			dlg.setSize(ps.width, ps.height);
			// place the dialog under the owner, right-aligned, or above it if there is no room below
			Point loc = owner.getLocationOnScreen();
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension os = owner.getSize();
			// Right-aligns the dialog with the owner when it fits; for example, owner x 500 and
			// width 80 with dialog width 300 gives 280, while owner x 50 gives a negative value
			// and x stays 50.
			if (loc.x + os.width - ps.width >= 0)
				loc.x += os.width - ps.width;
			// For example, with owner y 600, owner height 25, dialog height 150 and screen height
			// 768, the sum 775 is not below 768, so y becomes 450 and the dialog opens above the
			// owner.
			if (loc.y + os.height + ps.height < ss.height)
				loc.y += owner.getSize().height;
			else
				loc.y -= ps.height;
			dlg.setLocation(loc);
			dlg.show();
			return retValue;
		}

	}

	private JPanel getMediaPeriodPanel()
	{
		if (pnlMediaPeriodPanel != null)
			return pnlMediaPeriodPanel;
		pnlMediaPeriodPanel = new JPanel(new BorderLayout());

		final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		final JButton btnAdd = new JButton(res.getString("Add"));

		// Disabled until a plan row is selected, because a new period needs a parent plan.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				editingCancel();
				if (tblMedia.getSelectionModel().isSelectionEmpty())
					return;
				MediaPlan plan = (MediaPlan)tbmMedia.getValueAt(tblMedia.getSelectionModel().getMinSelectionIndex(), 0);
				// After OK the period table is reloaded from the plan's period service; after
				// Cancel, or a closed window, it is left as it is.
				if (NewPeriodDialog.show((Component)e.getSource(), plan))
					tbmPeriod.charge(plan.getMediaPeriodService(), tblPeriod);
			}

		});
		toolbar.add(btnAdd);
		// A second listener on the plan table's selection model, next to the one in the plan
		// panel, enables Add here only while a plan is selected.
		tblMedia.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                        @Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;
				btnAdd.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
			}

		});
		final JButton btnRemove = new JButton(res.getString("Remove"));

		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e)
			{
				editingCancel();
				// Both a period and its plan must be selected, because the period is deleted
				// through the selected plan's period service.
				if (tblPeriod.getSelectionModel().isSelectionEmpty() || tblMedia.getSelectionModel().isSelectionEmpty())
					return;
				int selectedPlanRow = tblMedia.getSelectionModel().getMinSelectionIndex();
				MediaPlan plan = (MediaPlan)tbmMedia.getValueAt(selectedPlanRow, 0);
				int selectedPeriodRow = tblPeriod.getSelectionModel().getMinSelectionIndex();
				MediaPeriod period = tbmPeriod.getMediaPeriodAt(selectedPeriodRow);
				if (JOptionPane.showConfirmDialog(MediaMainPanel.this, res.getString("Are_you_sure_you_want_to_remove_this_period?"), "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
				plan.getMediaPeriodService().delete(period);
			}

		});
		toolbar.add(btnRemove);

		// The toolbar is emptied and refilled so the label comes first; dressButtonsHard then runs
		// on the label and both buttons, before the help button is added.
		toolbar.removeAll();

		JLabel lblTimePeriods = new JLabel(res.getString("Time_periods:_"));

		lblTimePeriods.setFont(new Font("Dialog", Font.BOLD, 12));
		lblTimePeriods.setForeground(IPreferences.IS_MAC ? Color.black : Color.white);
		toolbar.add(lblTimePeriods);
		toolbar.add(btnAdd);
		toolbar.add(btnRemove);
		ANUtils.dressButtonsHard(toolbar);
		toolbar.add(new HelpButton("add_new_media_period_help.htm"));
		tblPeriod = new JTable();
		tblPeriod.getTableHeader().setReorderingAllowed(false);
		tblPeriod.setModel(tbmPeriod);
		tblPeriod.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblPeriod.getSelectionModel().addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;
				btnRemove.setEnabled(!((ListSelectionModel)e.getSource()).isSelectionEmpty());
			}

		});
		// Cells whose column class is DateTransver get a DateViewEditor for editing and another
		// one for rendering.
		tblPeriod.setDefaultEditor(DateTransver.class, new DateViewEditor());
		tblPeriod.setDefaultRenderer(DateTransver.class, new DateViewEditor());
		pnlMediaPeriodPanel.add(toolbar, BorderLayout.NORTH);
		pnlMediaPeriodPanel.add(new JScrollPane(tblPeriod), BorderLayout.CENTER);
		pnlMediaPeriodPanel.setMinimumSize(new Dimension(toolbar.getPreferredSize().width, 100));
		return pnlMediaPeriodPanel;
	}

    
	/**
	 * One component acts as both renderer and editor for DateTransver cells. The editor shows a
	 * text field with a dropdown button that opens DateComboDialog, and the text is parsed back
	 * into a java.sql.Date when editing stops.
	 */
	class DateViewEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, PublicEditingCancel
	{
		JLabel view = new JLabel();
		JTextField edi;
		JButton btn;
		JPanel p;
		/**
		 * The last DateTransver given to the editor or renderer; the dropdown button and
		 * getCellEditorValue both validate against it, so it must be set by
		 * getTableCellEditorComponent before editing starts.
		 */
		DateTransver ptValue;

		public DateViewEditor()
		{
			view.setOpaque(true);
			view.setHorizontalAlignment(SwingConstants.CENTER);
			view.setFocusable(false);
			p = new JPanel(new BorderLayout());
			edi = new JTextField();
			edi.setHorizontalAlignment(SwingConstants.CENTER);
			edi.setBorder(null);
			p.add(edi, BorderLayout.CENTER);
			btn = new JButton(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
			btn.setPreferredSize(new Dimension(16, 16));
			btn.setFocusPainted(false);
			btn.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e)
				{
					// A successful choice writes the formatted date into the text field and stops
					// editing, so getCellEditorValue parses it back; any other result cancels the
					// edit.
					if (DateComboDialog.getDateDialog((Component)e.getSource(), ptValue, "DateComboDialogHelpValid.htm", "DateComboDialogHelpInvalid.htm"))
					{
						edi.setText(df.format(ptValue.date));
						fireEditingStopped();
					}
					else
						fireEditingCanceled();
				}

			});
			p.add(btn, BorderLayout.EAST);
		}

		public void editingCancel()
		{
			fireEditingCanceled();
		}

		/**
		 * Returns null when the text cannot be parsed with df or when ptValue rejects the parsed
		 * date, so a value outside the transver's range never comes back as a date.
		 */
		public Object getCellEditorValue()
		{
			try
			{
				java.sql.Date date = new java.sql.Date(df.parse(edi.getText()).getTime());
				if (!ptValue.isValid(date))
					return null;
				return date;
			}
			catch (ParseException x)
			{
				return null;
			}
		}

		/**
		 * Mouse edits need a double click; key presses and other events start editing at once.
		 */
		public boolean isCellEditable(EventObject anEvent)
		{
			if (anEvent instanceof MouseEvent)
				return ((MouseEvent)anEvent).getClickCount() >= 2;
			return true;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			p.setBackground(table.getBackground());
			p.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			// A value that is not a DateTransver leaves the previous ptValue and text unchanged.
			if (value instanceof DateTransver)
			{
				ptValue = (DateTransver)value;
				edi.setText(df.format(ptValue.date));
			}
			return p;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// A selected cell without focus gets the selection background; a focused cell keeps
			// the table background and gets the focus border instead.
			Color cellBackground = isSelected && !hasFocus ? table.getSelectionBackground() : table.getBackground();
			view.setBackground(cellBackground);
			view.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
			if (value instanceof DateTransver)
			{
				ptValue = (DateTransver)value;
				view.setText(df.format(ptValue.date));
			}
			return view;
		}

	}

	/**
	 * Shows a MediaPlan cell by its name and icon; any other value is drawn by the default
	 * renderer as it is.
	 */
	class MediaPlanNameRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof MediaPlan)
			{
				MediaPlan mp = (MediaPlan)value;
				setValue(mp.getName());
				setIcon(mp.getIcon());
			}
			return this;
		}

	}

	class MediaPlanNameViewEditor extends DefaultCellEditor implements PublicEditingCancel
	{
		Object value;

		public MediaPlanNameViewEditor(JTable table)
		{
			super(new JTextField());
			((JTextField)getComponent()).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// The original cell value, such as the MediaPlan, is kept in a field, while the text
			// field is seeded with the plan's name only.
			this.value = value;
			if (value instanceof MediaPlan)
				value = ((MediaPlan)value).getName();
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		public void editingCancel()
		{
			fireEditingCanceled();
		}

	}

	class MediaPlanDurationRenderer extends DefaultTableCellRenderer
	{
		Color bkground;
		Color frground = new Color(99, 99, 99);

		/**
		 * Durations are right-aligned, then drawn in grey italic over the default rendering.
		 */
		public MediaPlanDurationRenderer()
		{
			setHorizontalAlignment(SwingConstants.RIGHT);
			bkground = getBackground();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setForeground(frground);
			setFont(new Font("Dialog", Font.ITALIC, 12));
			return this;
		}

	}

	/**
	 * Shows a cell's Color as the background of one label. This editor does not implement
	 * PublicEditingCancel, so the panel's editingCancel leaves an open colour edit alone.
	 */
	class ColorViewEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
	{
		JLabel view = new JLabel();

		public ColorViewEditor()
		{
			view.setOpaque(true);
			view.setFocusable(false);
			// A double click opens the colour chooser starting at the current colour; a chosen
			// colour becomes the label background and stops editing, while closing the chooser
			// returns null and cancels.
			view.addMouseListener(new MouseAdapter(){

				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() > 1)
					{
						Color color = JColorChooser.showDialog(MediaMainPanel.this, res.getString("Select_color"), view.getBackground());
						if (color != null)
						{
							view.setBackground(color);
							fireEditingStopped();
						}
						else
							fireEditingCanceled();
					}
				}

			});
		}

		/**
		 * The label background is the edited value, so it holds the colour picked in the chooser
		 * once editing stops.
		 */
		public Object getCellEditorValue()
		{
			return view.getBackground();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			if (value instanceof Color)
				view.setBackground((Color)value);
			view.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(table.getSelectionForeground()), BorderFactory.createLineBorder(table.getSelectionBackground())));
			return view;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (value instanceof Color)
				view.setBackground((Color)value);
			Color cellBackground = isSelected ? table.getSelectionBackground() : table.getBackground();
			// A focused cell gets the focus border outside a line in the cell background colour;
			// otherwise both lines use the cell background, which is the selection colour for
			// selected rows.
			view.setBorder(BorderFactory.createCompoundBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : BorderFactory.createLineBorder(cellBackground), BorderFactory.createLineBorder(cellBackground)));
			return view;
		}

	}
}
