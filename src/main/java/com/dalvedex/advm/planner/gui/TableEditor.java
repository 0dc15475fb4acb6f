/*
 * A ContentEditor panel whose content and change-state methods throw
 * UnsupportedOperationException, so callers must not use them. It reports no undo support and
 * ignores any undo manager passed to it.
 */
package com.dalvedex.advm.planner.gui;

import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

public class TableEditor extends JPanel implements ContentEditor{

    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");

    public TableEditor() {
    }

    public String getContent() {
        throw new UnsupportedOperationException("Method getContent() not yet implemented.");
    }

    public void setContent(String html) {
        throw new UnsupportedOperationException("Method setContent() not yet implemented.");
    }

    public boolean isChanged() {
        throw new UnsupportedOperationException("Method isChanged() not yet implemented.");
    }

    /**
     * Always false, so callers should treat this editor as having no undo history.
     */
    public boolean undoable() {
        return false;
    }

    public void setUndoManager(UndoManager um) {
    }
}
