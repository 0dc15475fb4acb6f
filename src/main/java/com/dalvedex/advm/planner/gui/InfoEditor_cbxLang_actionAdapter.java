/*
 * Forwards language combo box actions to InfoEditor.cbxLang_actionPerformed; it also fires when
 * jbInit selects the initial language, not only on user picks.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoEditor_cbxLang_actionAdapter implements
                ActionListener {
        InfoEditor adaptee;

        InfoEditor_cbxLang_actionAdapter(InfoEditor adaptee) {
                this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
                adaptee.cbxLang_actionPerformed(e);
        }
}
