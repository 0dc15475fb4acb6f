/*
 * Forwards each key release in the name field to changeStatus, marking the media editor as
 * changed.
 */
package com.dalvedex.advm.planner.gui.media.editor;

import java.awt.event.KeyEvent;

class MediaEditor_jtfName_keyAdapter extends java.awt.event.KeyAdapter {
  MediaEditor adaptee;
  MediaEditor_jtfName_keyAdapter(MediaEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.changeStatus(e);
  }
}
