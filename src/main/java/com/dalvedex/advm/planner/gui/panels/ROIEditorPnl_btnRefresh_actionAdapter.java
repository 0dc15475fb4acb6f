/*
 * Forwards refresh button clicks to ROIEditorPnl.refreshAction, which rereads the chart step and
 * upper limit.
 */
package com.dalvedex.advm.planner.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ROIEditorPnl_btnRefresh_actionAdapter
    implements ActionListener {
  ROIEditorPnl adaptee;

  ROIEditorPnl_btnRefresh_actionAdapter(ROIEditorPnl adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refreshAction();
  }
}
