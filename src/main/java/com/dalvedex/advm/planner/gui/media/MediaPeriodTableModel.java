/*
 * Shows a media period service's periods as two editable date columns, start and end. charge binds
 * the model to a service and a table, and a service listener keeps it in step afterwards. Each
 * cell value is a DateTransver that carries the date plus bounds, so a start is capped by its own
 * end and an end starts at its own start. Edits write straight into the MediaPeriod objects.
 */
package com.dalvedex.advm.planner.gui.media;

import com.dalvedex.advm.services.MediaPeriodService;
import com.dalvedex.advm.utils.DateTransver;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.utils.ServiceListener;
import com.dalvedex.advm.value.MediaPeriod;

import java.sql.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class MediaPeriodTableModel extends AbstractTableModel {

    /**
     * Column order matches the indices used in getValueAt and setValueAt.
     */
    final String[] columnNames = { MediaMainPanel.res.getString("Start"),
                                   MediaMainPanel.res.getString("End") };

    /**
     * Rows stay in the order the service returns them; a reload replaces the whole vector.
     */
    Vector              elements= new Vector();
    MediaPeriodService  service;
    JTable              table;

    ServiceListener serviceListener= new ServiceListener() {
        public void serviceChanged(ServiceEvent e) {
            // BASE_OBJECT_SELECTED selects the row of the period carried by the event; any other
            // event reloads the whole list sorted by start date, newest first.
            if ( e.getID() == ServiceEvent.BASE_OBJECT_SELECTED ) {
                // Selection events that arrive before a table is attached are ignored.
                if ( table == null ) return;
                MediaPeriod selection= (MediaPeriod)e.getBaseObject();

                // An open editor is cancelled before the selection moves so it does not stay on
                // the old row.
                if ( table.getCellEditor() != null ) table.getCellEditor().cancelCellEditing();

                for ( int i = 0; i < elements.size(); i++ ) {
                    MediaPeriod period= (MediaPeriod)elements.elementAt(i);

                    if ( period != null && period.equals(selection) ) {
                        table.getSelectionModel().setSelectionInterval(i, i);
                        return;
                    }
                }

                // When no row matches the selected period, the table is only refreshed.
                fireTableDataChanged();
            } else {
                elements= service.getAllElementsSortedByStartDesc();
                fireTableDataChanged();
            }
        }
    };

    void charge(MediaPeriodService service, JTable table) {
        // The table argument must not be null, since its editor is cancelled before the rows are
        // swapped.
        if ( table.getCellEditor() != null ) table.getCellEditor().cancelCellEditing();
        // The listener is moved off the previous service so events from it stop changing these
        // rows.
        if ( this.service != null ) this.service.removeServiceListener(serviceListener);
        this.service= service;
        this.table= table;

        if ( service != null ) {
            service.addServiceListener(serviceListener);
            elements= service.getAllElementsSortedByStartDesc();
        }

        fireTableDataChanged();
    }

    /**
     * Empties the rows without detaching the listener, so the next non-selection service event
     * loads them again.
     */
    void clear() {
        elements= new Vector();
        fireTableDataChanged();
    }

    public int getRowCount() {
        return elements.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public boolean isCellEditable(int row, int col) { return true; }

    public Object getValueAt(int row, int col) {
        MediaPeriod period;

        try {
            period= (MediaPeriod)elements.elementAt(row);
        } catch ( Exception x ) {
            return null;
        }

        switch (col) {
            case 0:
                // The start cell's lower bound comes from the service and its upper bound is the
                // period's own end.
                return new DateTransver(
                    period.getStart(), service.getMinDateFor(period), period.getEnd());

            case 1:
                // The end cell's lower bound is the period's own start and its upper bound comes
                // from the service.
                return new DateTransver(
                    period.getEnd(), period.getStart(), service.getMaxDateFor(period));

            default: return null;
        }
    }

    public MediaPeriod getMediaPeriodAt(int row) {
        try {
            return (MediaPeriod)elements.elementAt(row);
        } catch ( Exception x ) {
            return null;
        }
    }

    public void setValueAt(Object value, int row, int col) {
        if ( value == null ) return;

        Date date;
        MediaPeriod m;

        try {
            // The value must be a java.sql.Date and the row must exist; otherwise the exception is
            // printed and nothing changes.
            date= (Date)value;
            m= (MediaPeriod)elements.elementAt(row);
        } catch ( Exception x ) {
            x.printStackTrace();
            return;
        }

        switch (col) {
        case 0:
            m.setStart(date);
            fireTableCellUpdated(row, col);
            break;

        case 1:
            m.setEnd(date);
            fireTableCellUpdated(row, col);
            break;
        }
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int c) {
        // The class is taken from row 0's value, which is a DateTransver for both columns.
        return getValueAt(0, c).getClass();
    }
}
