/*
 * Lists a media plan service's plans in four columns: name, colour, duration and price. A listener
 * attached by charge reloads the full list on add, delete, load and create events, and add and
 * select events then highlight the matching row. Cell values are built from the MediaPlan fields
 * on each read. Edits write straight back into the plan objects, except duration, which is
 * read-only.
 */
package com.dalvedex.advm.planner.gui.media;

import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.utils.ServiceListener;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class MediaPlanTableModel extends AbstractTableModel {

    /**
     * Column order matches the indices 0 to 3 used in getValueAt and setValueAt.
     */
    final String[]     columnNames = { MediaMainPanel.res.getString("Advertisement"),
                                       MediaMainPanel.res.getString("Color"),
                                       MediaMainPanel.res.getString("Duration"),
                                       MediaMainPanel.res.getString("Price") };
    MediaPlanService   service;
    JTable             table;
    Vector             elements= new Vector();

    ServiceListener srvListener= new ServiceListener() {
        public void serviceChanged(ServiceEvent e) {
            if (e.getID() == ServiceEvent.BASE_OBJECT_DELETED ||
                e.getID() == ServiceEvent.BASE_OBJECT_LOADED ||
                e.getID() == ServiceEvent.SERVICE_CREATED ||
                e.getID() == ServiceEvent.SERVICE_LOADED ||
                e.getID() == ServiceEvent.BASE_OBJECT_ADDED) {

                // The list is reloaded from the event's source service rather than the stored
                // field.
                elements= ((MediaPlanService)e.getSource()).getAllElements(true);
                fireTableDataChanged();
            }

            // BASE_OBJECT_ADDED both reloads and selects, so the selection is searched in the fresh
            // list.
            if (e.getID() == ServiceEvent.BASE_OBJECT_SELECTED ||
                e.getID() == ServiceEvent.BASE_OBJECT_ADDED) {

                // There is no table to select in until charge has been called with a non-null
                // service.
                if (table == null) return;

                // Any edit in progress is cancelled before the selection moves away from it.
                if (table.getCellEditor() != null) table.getCellEditor().cancelCellEditing();

                MediaPlan selection= (MediaPlan)e.getBaseObject();

                if (selection == null) return;

                for (int i= 0; i < elements.size(); i++) {
                    MediaPlan plan= ((MediaPlan)(elements.elementAt(i)));

                    // MediaPlan.equals decides the match; if no row matches, the selection is left
                    // as it was.
                    if (selection.equals(plan)) {
                        table.getSelectionModel().setSelectionInterval(i, i);
                        return;
                    }
                }
            }
        }
    };

    /**
     * The listener is moved off the previous service, and removed before being added so charging
     * twice with the same service leaves one registration; a null service clears the rows but keeps
     * the old table.
     */
    void charge(MediaPlanService service, JTable table) {
        if (this.service != null) this.service.removeServiceListener(srvListener);
        this.service= service;

        if (service != null) {
            elements= service.getAllElements(true);
            service.removeServiceListener(srvListener);

            this.table= table;
            service.addServiceListener(srvListener);
        } else {
           elements= new Vector();
        }

        fireTableDataChanged();
    }

    public int getRowCount() {
        return elements.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public boolean isCellEditable(int row, int col) {
        // Duration is derived from the plan's periods, so only that column is read-only.
        return col != 2;
    }

    public Object getValueAt(int row, int col) {
        MediaPlan plan;

        try {
            plan= (MediaPlan)elements.elementAt(row);
        } catch (Exception x) {
            return null;
        }

        switch (col) {
            // The colour is stored as an RGB int and wrapped in a Color here; setValueAt converts
            // it back with getRGB.
            case 1: return new Color(plan.getColor());
            // The periods duration is narrowed to int for display.
            case 2: return new Integer((int)plan.getPeriodsDuration());
            case 3: return new Integer(plan.getPrice());
            // Column 0 returns the plan object itself.
            default: return plan;
        }
    }

    public void setValueAt(Object value, int row, int col) {
        try {
            MediaPlan m= (MediaPlan)elements.elementAt(row);

            switch (col) {
                // Column 0 expects a String; column 2 has no case but still fires the update event
                // below.
                case 0: m.setName((String)value); break;
                case 1: m.setColor(((Color)value).getRGB()); break;
                case 3: m.setPrice(((Integer)value).intValue()); break;
            }

            // A value of the wrong type, or a missing row, throws before this line, so the plan is
            // left unchanged and no event fires.
            fireTableCellUpdated(row, col);
        } catch (Exception x) {}
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int c) {
        // The class is taken from row 0's value.
        return getValueAt(0, c).getClass();
    }
}
