/*
 * Forwards Draw Chart clicks, with their event, to ROIEditorPnl.btnView_actionPerformed, which
 * validates and opens the chart dialog.
 */
package com.dalvedex.advm.planner.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ROIEditorPnl_btnView_actionAdapter
    implements ActionListener {
  ROIEditorPnl adaptee;

  ROIEditorPnl_btnView_actionAdapter(ROIEditorPnl adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnView_actionPerformed(e);
  }
}
