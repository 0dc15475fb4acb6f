/*
 * Passes OK button events to the LanguageFrame given at construction, which stores the chosen
 * language index and disposes itself.
 */
package com.dalvedex.advm.planner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanguageFrame_btnOK_actionAdapter implements ActionListener {
  LanguageFrame adaptee;

  LanguageFrame_btnOK_actionAdapter(LanguageFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOK_actionPerformed(e);
  }
}
