/*
 * Forwards Save button clicks to InfoEditor.btnSave_actionPerformed, which prompts for and
 * persists pending edits, then refreshes the read-only preview pane.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoEditor_btnSave_actionAdapter implements
                ActionListener {
        InfoEditor adaptee;

        InfoEditor_btnSave_actionAdapter(InfoEditor adaptee) {
                this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
                adaptee.btnSave_actionPerformed(e);
        }
}
