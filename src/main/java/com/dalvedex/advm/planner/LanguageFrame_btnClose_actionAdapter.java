/*
 * Passes Close button action events unchanged to the LanguageFrame given at construction, whose
 * handler calls Planner.exit.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanguageFrame_btnClose_actionAdapter implements ActionListener {
  LanguageFrame adaptee;

  LanguageFrame_btnClose_actionAdapter(LanguageFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClose_actionPerformed(e);
  }
}
