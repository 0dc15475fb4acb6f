/*
 * Tabbed pane with three text panes: read-only HTML instructions and examples, and an editable
 * plain-text to-do pane. Any edit to the to-do document raises a changed flag that callers can
 * read through isChanged(). The examples tab can be removed and restored while keeping the tab
 * order.
 */
package com.dalvedex.advm.planner.gui;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UpPanel extends JTabbedPane {
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");

    private JTextPane tpInstruction;
    private JTextPane tpExample;
    private JTextPane tpToDo;


    /**
     * Set by every insert, remove or attribute change in the to-do document, including
     * setToDoText; nothing in this class clears it.
     */
    private boolean changed = false;

    /**
     * Creates a new UpPanel object.
     */
    public UpPanel() {
        super();

        tpInstruction = new JTextPane();
        tpInstruction.setContentType("text/html");
        tpInstruction.setEditable(false);
        tpInstruction.setBackground(SystemColor.info);
        tpExample = new JTextPane();
        tpExample.setContentType("text/html");
        tpExample.setEditable(false);
        tpExample.setBackground(new Color(241, 249, 255));
        tpToDo = new JTextPane();
        tpToDo.setEditable(true);
        tpToDo.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed = true;
            }

            public void removeUpdate(DocumentEvent e) {
                changed = true;
            }

            public void changedUpdate(DocumentEvent e) {
                changed = true;
            }
        });
        tpToDo.setBackground(new Color(255, 249, 241));

        insertTab(res.getString("Instructions"), null, new JScrollPane(tpInstruction), null,
                 0);
        insertTab(res.getString("Examples"), null, new JScrollPane(tpExample), null, 1);
        insertTab(res.getString("ToDo"), null, new JScrollPane(tpToDo), null, 2);
    }


    /**
     * Two tabs means examples is hidden: tab 1 (to-do) is removed so examples and to-do can be
     * reinserted in order. Three tabs means examples is visible, so removing index 1 hides it.
     */
    public void setExamTabVisisble(boolean visible) {
        if (visible && getTabCount() == 2) {
            removeTabAt(1);
            insertTab(res.getString("Examples"), null, new JScrollPane(tpExample), null, 1);
            insertTab(res.getString("ToDo"), null, new JScrollPane(tpToDo), null, 2);
        } else if (!visible && getTabCount() == 3) {
            removeTabAt(1);
        }
    }

    public String getInstructionText() {
        return tpInstruction.getText();
    }

    public void setInstructionText(String text) {
        tpInstruction.setText(text);
        // The caret is moved to 0 so each new text is shown from the top.
        tpInstruction.setCaretPosition(0);
    }

    public String getExampleText() {
        return tpExample.getText();
    }

    public void setExampleText(String text) {
        tpExample.setText(text);
        tpExample.setCaretPosition(0);
    }

    public String getToDoText() {
        return tpToDo.getText();
    }

    public void setToDoText(String text) {
        tpToDo.setText(text);
        tpToDo.setCaretPosition(0);
    }

    public boolean isChanged() {
        return changed;
    }
}
