/*
 * Builds the media chart panel: a scroll pane holding a MediaChartView, with a toolbar above it
 * that has zoom buttons, plan start and end date pickers and a help button, both placed by
 * MediaChartPanelLayout. The view is filled from the media plan service held by Holder. It is
 * reloaded whenever that service reports plans added, deleted, cleared or loaded. Zooming changes
 * the view's scale and then forces the scroll pane to lay out again, so the new size shows at
 * once. The date buttons write a new start or stop back to the current plan, bounded by the media
 * plan service's own start and end.
 */
package com.dalvedex.advm.planner.gui.media.mediachart;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utils.DateComboDialog;
import com.dalvedex.advm.utils.DateTransver;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.utils.HolderEvent;
import com.dalvedex.advm.utils.HolderListener;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.utils.ServiceListener;
import com.dalvedex.utilities.components.TBButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class MediaChart extends JPanel {
  private MediaChartView charts;
  /**
   * Lays out the viewport, then revalidates and repaints its view (the chart), so a scale change
   * resizes and redraws it without waiting for a later layout pass.
   */
  private JScrollPane scroll = new JScrollPane() {
    public void doLayout () {
      super.doLayout();
      getComponent(0).doLayout();
      ((JPanel)((JViewport)getComponent(0)).getComponent(0)).revalidate();
      ((JPanel)((JViewport)getComponent(0)).getComponent(0)).repaint();
    }
  };
  /**
   * Reloads the chart only for structural events from a MediaPlanService, and reloads from
   * whatever service Holder currently holds rather than from the event source; other event IDs are
   * ignored here.
   */
  private ServiceListener mediaPlanListener = new ServiceListener() {
    public void serviceChanged (ServiceEvent e) {
      if (e.getSource() instanceof MediaPlanService &&
        (  e.getID()==ServiceEvent.BASE_OBJECT_ADDED
        || e.getID()==ServiceEvent.BASE_OBJECT_DELETED
        || e.getID()==ServiceEvent.SERVICE_CLEARED
        || e.getID()==ServiceEvent.SERVICE_LOADED)) {
        charge(Holder.getInstance().getMediaPlanService());
      }
    }
  };
  /**
   * This is the second child of this panel, and MediaChartPanelLayout finds it by that index.
   */
  JPanel toolbar;
  
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/planner/gui/media/mediachart/Res");
  
  
  
  public MediaChart () {
    // If jbInit throws, the stack trace is printed and construction still completes with whatever
    // was added so far.
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception {
    // Child order matters: MediaChartPanelLayout treats component 0 as the chart area and
    // component 1 as the toolbar, so the two add calls below must stay in this order.
    this.setLayout(new MediaChartPanelLayout());
    charts = new MediaChartView();
    charts.charge(Holder.getInstance().getMediaPlanService());
    scroll.getViewport().add(charts);
    scroll.setOpaque(false);
    scroll.getViewport().setOpaque(false);
    
    // The white panel behind the transparent scroll pane and viewport gives the chart its
    // background.
    JPanel p = new JPanel(new BorderLayout());
    p.setBackground(Color.white);
    p.add(scroll, BorderLayout.CENTER);
    
    add(p);
    add(toolbar = getToolPalette());
    
    // On PLAN_CHANGED the chart subscribes to the new media plan service, or is cleared when there
    // is none. On LANGUAGE_CHANGED it is only laid out and repainted again.
    Holder.getInstance().addHolderListener(new HolderListener() {
      public void stateChanged (HolderEvent e) {
        if (e.getID()==HolderEvent.PLAN_CHANGED) {
          if (Holder.getInstance().getMediaPlanService() != null) {
            Holder.getInstance().getMediaPlanService().addServiceListener(mediaPlanListener);
          } else {
            charge(null);
          }
        } else if (e.getID()==HolderEvent.LANGUAGE_CHANGED) {
          revalidate();
          repaint();
        }
      }
    });
  }
  
  /**
   * Replaces all plan bars with ones for the given service; null leaves the chart empty.
   */
  public void charge (MediaPlanService service) {
    charts.charge(service);
  }
  
  
  /**
   * Builds the toolbar and registers a Holder listener that keeps the date buttons' text in step
   * with the open plan; each call adds another such listener.
   */
  public JPanel getToolPalette () {
    final JPanel p = new JPanel(new FlowLayout());
    p.setOpaque(false);
    
    final TBButton btnZoomIn = new TBButton("toolbar/zoom_in.png");
    final TBButton btnZoomOut = new TBButton("toolbar/zoom_out.png");
    
    btnZoomIn.setToolTipText(res.getString("Zoom_in"));
    // Both zoom buttons take the zoom-in button's preferred height and are made two pixels wider
    // than they are tall.
    int bh = btnZoomIn.getPreferredSize().height;
    btnZoomIn.setPreferredSize(new Dimension(bh+2, bh));
    btnZoomIn.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        // Scale only doubles up to 4: from 1 it goes to 2, then to 4, at which point zoom in is
        // disabled; any successful zoom in re-enables zoom out.
        if (charts.getScale()*2 <= 4) {
          charts.setScale(charts.getScale()*2);
          charts.revalidate();
          btnZoomOut.setEnabled(true);
          btnZoomIn.setEnabled(!(charts.getScale() >= 4));
        } else {
          btnZoomIn.setEnabled(false);
        }
        scroll.doLayout();
      }
    });
    p.add(btnZoomIn);

    btnZoomOut.setToolTipText(res.getString("Zoom_out"));
    btnZoomOut.setPreferredSize(new Dimension(bh+2, bh));
    btnZoomOut.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        // Halving stops at 0.5: from 1, one step reaches 0.5 and disables zoom out, so starting
        // from 1 the scale stays among 0.5, 1, 2 and 4.
        if (charts.getScale()/2 >= 0.5) {
          charts.setScale(charts.getScale()/2);
          charts.revalidate();
          btnZoomIn.setEnabled(true);
          btnZoomOut.setEnabled(!(charts.getScale() <= 0.5));
        } else {
          btnZoomOut.setEnabled(false);
        }
        scroll.doLayout();
      }
    });
    p.add(btnZoomOut);
    
    
    final JButton btnStart = new JButton(new ImageIcon(MediaChart.class.getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
    final JButton btnStop = new JButton(new ImageIcon(MediaChart.class.getResource("/com/dalvedex/advm/icons/dropdown_arrow.png")));
    btnStart.setPreferredSize(new Dimension(120, btnStart.getPreferredSize().height));
    btnStart.setHorizontalAlignment(SwingConstants.RIGHT);
    btnStart.setHorizontalTextPosition(SwingConstants.LEFT);
    btnStart.setFocusable(false);
    btnStart.setBackground(new Color(244,244,244));
    btnStart.setBorder(BorderFactory.createLineBorder(Color.black));
    btnStart.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        JButton btnStart = (JButton)e.getSource();
        // Without an open plan (negative id) the button is just blanked and no dialog opens.
        if (Holder.getInstance().getPlanId()<0) {
          btnStart.setText("");
          return;
        }
        
        Date start = Holder.getInstance().getPlan().getStart();
        Date stop = Holder.getInstance().getPlan().getStop();
        // The latest allowed start is the media plan service's start, or the plan's stop when the
        // service has none; the only lower limit is DateUtil.MIN_DATE.
        Date max = Holder.getInstance().getMediaPlanService().getStart();
        DateTransver edt = new DateTransver(start,
            DateUtil.MIN_DATE,
            max==null ? stop : max);
        // Only a confirmed dialog changes the plan; if setStart throws, the button text and layout
        // stay as they were.
        if (DateComboDialog.getDateDialog((Component)e.getSource(), edt,
            "DateComboDialogHelpPlanPeriodValid.htm",
            "DateComboDialogHelpPlanPeriodInvalid.htm")) {
          start = edt.date;
          try {
            Holder.getInstance().getPlan().setStart(new java.sql.Date(start.getTime()));
            btnStart.setText(DateUtil.mDF.format(start));
            scroll.doLayout();
          } catch (Exception ex) {
          }
        }
        
      }
    });
    
    JLabel lblStart = new JLabel("    "+res.getString("Start_date:"));
    lblStart.setFont(new Font("Dialog", Font.BOLD, 12));
    // Label colour depends on the platform: black on Mac, white elsewhere.
    lblStart.setForeground(IPreferences.IS_MAC ? Color.black : Color.white);
    p.add(lblStart);
    p.add(btnStart);
    
    btnStop.setPreferredSize(new Dimension(120, btnStop.getPreferredSize().height));
    btnStop.setHorizontalAlignment(SwingConstants.RIGHT);
    btnStop.setHorizontalTextPosition(SwingConstants.LEFT);
    btnStop.setFocusable(false);
    btnStop.setBackground(new Color(244,244,244));
    btnStop.setBorder(BorderFactory.createLineBorder(Color.black));
    btnStop.addActionListener(new ActionListener() {
      public void actionPerformed (ActionEvent e) {
        JButton btnStop = (JButton)e.getSource();
        if (Holder.getInstance().getPlanId()<0) {
          btnStop.setText("");
          return;
        }
        
        Date start = Holder.getInstance().getPlan().getStart();
        Date stop = Holder.getInstance().getPlan().getStop();
        // This mirrors the start picker: the earliest allowed stop is the service's end, or the
        // plan's start when the service has none, with DateUtil.MAX_DATE as the upper limit.
        Date min = Holder.getInstance().getMediaPlanService().getEnd();
        DateTransver edt = new DateTransver(stop,
            min==null ? start : min,
            DateUtil.MAX_DATE);
        if (DateComboDialog.getDateDialog((Component)e.getSource(), edt,
            "DateComboDialogHelpPlanPeriodValid.htm",
            "DateComboDialogHelpPlanPeriodInvalid.htm")) {
          stop = edt.date;
          try {
            Holder.getInstance().getPlan().setStop(new java.sql.Date(stop.getTime()));
            btnStop.setText(DateUtil.mDF.format(stop));
            scroll.doLayout();
          } catch (Exception ex) {
          }
        }
        
      }
    });
    JLabel lblStop = new JLabel("    "+res.getString("End_date:"));
    lblStop.setFont(new Font("Dialog", Font.BOLD, 12));
    lblStop.setForeground(IPreferences.IS_MAC ? Color.black : Color.white);
    p.add(lblStop);
    p.add(btnStop);
    
    p.add(new HelpButton("ChartHelp.htm"));
    
    // Refreshes both date buttons on PLAN_CHANGED and leaves them empty when no plan is open.
    Holder.getInstance().addHolderListener(new HolderListener() {
      public void stateChanged (HolderEvent e) {
        if (e.getID()==HolderEvent.PLAN_CHANGED) {
          btnStart.setText(Holder.getInstance().getPlanId()<0 ? "" : DateUtil.mDF.format(Holder.getInstance().getPlan().getStart()));
          btnStop.setText(Holder.getInstance().getPlanId()<0 ? "" : DateUtil.mDF.format(Holder.getInstance().getPlan().getStop()));
        }
      }
    });
    
    return p;
  }
  
  
  /**
   * Also lays out the toolbar's buttons each time this panel is laid out.
   */
  public void doLayout () {
    super.doLayout();
    toolbar.doLayout();
  }
}
