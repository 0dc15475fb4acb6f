/*
 * Keeps the periods of one media plan in memory, loaded from MEDIA_PERIODS by media plan id, and
 * writes additions, edits and deletions back through the inherited DAO calls. Each add, changed
 * edit, delete and load recomputes the cached span of all periods. The owning MediaPlan is
 * registered as service listener and as listener on each period. The sorted views drive the gap
 * queries: getMinDateFor and getMaxDateFor bound a period by its neighbours, while isAvailable and
 * the min/max available date methods find the free gap around a date, falling back to the current
 * plan's start and stop from Holder.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.DateComparator;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class MediaPeriodService extends DAO {
    
    MediaPlan parent;
    
    /**
     * Lines up by index with strColumns, so getStart maps to P_START and getEnd to P_END.
     */
    private String[] strMethodNames = {"getId", "getMediaPlanId", "getStart", "getEnd"};
    
    private String[] strColumns = {"ID", "MEDIA_PLAN_ID", "P_START", "P_END"};
    
    /**
     * These hold MIN_DATE and MAX_DATE only until the first recompute; after that an empty service
     * reports start MAX_DATE and end MIN_DATE.
     */
    private java.sql.Date start = DateUtil.MIN_DATE;
    private java.sql.Date end = DateUtil.MAX_DATE;
    
    public MediaPeriodService(MediaPlan parent) {
        this.parent = parent;
        // Registering the plan here lets it receive the events fired by load.
        addServiceListener(parent);
    }
    
    public BaseObject getParent() {
        return parent;
    }
    
    public String[] getColumnList() {
        return strColumns;
    }
    
    public String[] getMethodList() {
        return strMethodNames;
    }
    
    public String getGeneratorName() {
        return "MEDIA_PERIODS_ID_INC";
    }
    
    public String getTableName() {
        return "MEDIA_PERIODS";
    }
    
    public int add(MediaPeriod bo) {
        int id = insert(bo);
        setStartEnd();
        bo.addBOListener(parent);
        return id;
    }
    
    public void edit(MediaPeriod bo) {
        // Unchanged periods are skipped and the flag is cleared once stored, so saveAll writes
        // only periods flagged as changed.
        if (bo.isChanged()) {
            update(bo);
            bo.setChanged(false);
            setStartEnd();
        }
    }
    
    public void saveAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            edit((MediaPeriod)enumm.nextElement());
        }
    }
    
    public void delete(MediaPeriod bo) {
        deletePermanently(bo);
        setStartEnd();
    }
    
    public void deleteAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            delete((MediaPeriod)enumm.nextElement());
        }
    }
    
    public MediaPeriod get(int id) {
        return (MediaPeriod)elements.get(new Integer(id));
    }
    
    /**
     * Rows come in ID order; each period gets this service and the parent as listener, and
     * BASE_OBJECT_LOADED fires per row, then SERVICE_LOADED once the cursor is closed.
     */
    public int load(int mediaPlanId) {
        elements.clear();
        HashMap hash = null;
        BaseObject bo;
        
        selectOpen("select ID, MEDIA_PLAN_ID, P_START, P_END from " + getTableName() + " where MEDIA_PLAN_ID=" + mediaPlanId + " order by ID asc");
        while ((hash = selectGetRow()) != null) {
            elements.put((Integer)hash.get("ID"), bo = new MediaPeriod(hash));
            bo.setService(this);
            bo.addBOListener(parent);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }
        loaded = true;
        selectClose();
        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        
        // SERVICE_LOADED has already been fired here, so listeners that read getStart or getEnd
        // while handling it may see the previous span.
        setStartEnd();
        return elements.size();
    }
    
    /**
     * Starts from the inverted extremes and widens them: periods on days 3–7 and 10–12 give start
     * day 3 and end day 12.
     */
    private void setStartEnd() {
        start = DateUtil.MAX_DATE;
        end = DateUtil.MIN_DATE;
        
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            MediaPeriod mp = (MediaPeriod)enumm.nextElement();
            if (start.after(mp.getStart())) start = mp.getStart();
            if (end.before(mp.getEnd())) end = mp.getEnd();
        }
    }
    
    public java.sql.Date getStart() {
        return start;
    }
    
    public java.sql.Date getEnd() {
        return end;
    }
    
    public Vector getAllElementsSortedByStartAsc() {
        Vector v = new Vector(elements.values());
        Collections.sort(v, new DateComparator());
        return v;
    }
    
    public Vector getAllElementsSortedByStartDesc() {
        Vector v = getAllElementsSortedByStartAsc();
        Vector v2 = new Vector();
        for (int i = v.size() - 1; i >= 0; i--) {
            v2.addElement(v.elementAt(i));
        }
        return v2;
    }
    
    /**
     * A period may start no earlier than the day after its predecessor's end, or the plan's start
     * if it comes first; a predecessor ending on day 7 gives day 8. The period must be found by
     * indexOf in the sorted list, else IllegalArgumentException is thrown.
     */
    public java.sql.Date getMinDateFor(MediaPeriod m) {
        Vector v = getAllElementsSortedByStartAsc();
        int index = v.indexOf(m);
        if (index < 0) throw new IllegalArgumentException("No such a MediaPeriod in this service");
        if (index == 0) return Holder.getInstance().getPlan().getStart();
        
        return DateUtil.add(((MediaPeriod)v.elementAt(index - 1)).getEnd(), 1);
    }
    
    /**
     * Mirror of getMinDateFor: the day before the next period's start, or the plan's stop for the
     * last period; a successor starting on day 10 gives day 9.
     */
    public java.sql.Date getMaxDateFor(MediaPeriod m) {
        Vector v = getAllElementsSortedByStartAsc();
        int index = v.indexOf(m);
        if (index < 0) throw new IllegalArgumentException("No such a MediaPeriod in this service");
        if (index == (v.size() - 1)) return Holder.getInstance().getPlan().getStop();
        
        return DateUtil.add(((MediaPeriod)v.elementAt(index + 1)).getStart(), -1);
    }
    
    /**
     * Period bounds are inclusive, and the scan stops at the first period starting after d. With
     * periods 3–7 and 10–12, day 8 is available and day 11 is not; null is never available.
     */
    public boolean isAvailable(java.util.Date d) {
        if (d == null) return false;
        
        Vector v = getAllElementsSortedByStartAsc();
        for (int i = 0; i < v.size(); i++) {
            MediaPeriod mp = (MediaPeriod)v.elementAt(i);
            if ( (d.compareTo(mp.getStart()) >= 0) && (d.compareTo(mp.getEnd()) <= 0))
                return false;
            else if (d.compareTo(mp.getStart()) < 0)
                return true;
        }
        return true;
    }
    
    /**
     * First day of the free gap holding d, or null when d is null or occupied. With periods 3–7
     * and 10–12, d = 8 first meets 10–12, so the result is day 7 plus one, day 8.
     */
    public java.util.Date getMinAvailableDateFor(java.util.Date d) {
        if (d == null) return null;
        if (!isAvailable(d)) return null;
        
        Vector v = getAllElementsSortedByStartAsc();
        if (v.size() == 0) return Holder.getInstance().getPlan().getStart();
        
        for (int i = 0; i < v.size(); i++) {
            MediaPeriod mp = (MediaPeriod)v.elementAt(i);
            if (d.compareTo(mp.getStart()) < 0)
                return i > 0 ? DateUtil.add(((MediaPeriod)v.elementAt(i - 1)).getEnd(), 1) : Holder.getInstance().getPlan().getStart();
        }
        return DateUtil.add(((MediaPeriod)v.elementAt(v.size() - 1)).getEnd(), 1);
    }
    
    /**
     * Last day of the free gap holding d, found from the latest period that ends before d. With
     * periods 3–7 and 10–12, d = 8 skips 10–12, stops at 3–7 and returns day 10 minus one, day 9.
     */
    public java.util.Date getMaxAvailableDateFor(java.util.Date d) {
        if (d == null) return null;
        if (!isAvailable(d)) return null;
        
        Vector v = getAllElementsSortedByStartAsc();
        if (v.size() == 0) return Holder.getInstance().getPlan().getStop();
        
        for (int i = v.size() - 1; i >= 0; i--) {
            MediaPeriod mp = (MediaPeriod)v.elementAt(i);
            if (d.compareTo(mp.getEnd()) > 0)
                return i < v.size() - 1 ? DateUtil.add(((MediaPeriod)v.elementAt(i + 1)).getStart(), -1) : Holder.getInstance().getPlan().getStop();
        }
        return DateUtil.add(((MediaPeriod)v.elementAt(0)).getStart(), -1);
    }
    
    /**
     * Copies every period under another media plan id, leaving the cached periods as they are;
     * insert is called with false, as it is for all copies here.
     */
    public void insertAll(int mediaPlanId) {
        Vector v = getAllElements();
        for (int i = 0; i < v.size(); i++) {
            MediaPeriod bo = (MediaPeriod)v.elementAt(i);
            insert(new MediaPeriod(mediaPlanId, bo.getStart(), bo.getEnd()), false);
        }
    }
}
