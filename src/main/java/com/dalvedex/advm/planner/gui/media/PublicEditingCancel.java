/*
 * Callback contract for cancelling an edit that is in progress.
 */
package com.dalvedex.advm.planner.gui.media;

public interface PublicEditingCancel {
    void editingCancel();
}
