/*
 * Passes each action event it receives to the btnRemove_actionPerformed method of the SWOTPartPnl
 * given to its constructor, adding no logic of its own.
 */
package com.dalvedex.advm.planner.gui.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SWOTPartPnl_btnRemove_actionAdapter implements java.awt.event.ActionListener {
  SWOTPartPnl adaptee;

  SWOTPartPnl_btnRemove_actionAdapter(SWOTPartPnl adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRemove_actionPerformed(e);
  }
}
