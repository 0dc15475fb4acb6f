/*
 * Forwards each key release in the task name field to changeStatus, marking the editor as changed.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import java.awt.event.KeyEvent;

class TaskEditor_jtfName_keyAdapter extends java.awt.event.KeyAdapter {
  TaskEditor adaptee;
  TaskEditor_jtfName_keyAdapter(TaskEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.changeStatus(e);
  }
}
