/*
 * Forwards close-button action events to ROIView.btnClose_actionPerformed on the ROIView it was
 * given.
 */
package com.dalvedex.advm.planner.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ROIView_btnClose_actionAdapter
    implements ActionListener
{
  ROIView adaptee;

  ROIView_btnClose_actionAdapter(ROIView adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.btnClose_actionPerformed(e);
  }
}
