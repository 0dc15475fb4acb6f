/*
 * Forwards Enter in the step field to ROIEditorPnl.refreshAction, which validates both the step
 * and the upper limit.
 */
package com.dalvedex.advm.planner.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ROIEditorPnl_txtStep_actionAdapter
    implements ActionListener {
  ROIEditorPnl adaptee;

  ROIEditorPnl_txtStep_actionAdapter(ROIEditorPnl adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.refreshAction();
  }
}
