/*
 * Caches the media plans of one plan, loaded from MEDIA_PLAN by plan id, and carries saves,
 * deletes and copies through to the MediaPeriodService each media plan owns. An edit saves the
 * periods before the plan row, a delete removes the periods before the plan row, and insertAll
 * copies each plan and then its periods under the new id. getStart and getEnd give the earliest
 * start and latest end across the cached plans, bounded by the current plan from Holder.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.MediaPlan;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class MediaPlanService extends DAO {
    
    /**
     * Lines up by index with strColumns, e.g. getMediaId with MEDIA_ID.
     */
    private String[] strMethodNames = {"getId", "getPlanId", "getMediaId", "getName", "getColor", "getPrice"};
    private String[] strColumns = {"ID", "PLAN_ID", "MEDIA_ID", "NAME", "COLOR", "PRICE"};
    
    public MediaPlanService() {
    }
    
    public String[] getColumnList() {
        return strColumns;
    }
    
    public String[] getMethodList() {
        return strMethodNames;
    }
    
    public String getGeneratorName() {
        return "MEDIA_PLAN_ID_INC";
    }
    
    public String getTableName() {
        return "MEDIA_PLAN";
    }
    
    public int add(MediaPlan mp) {
        return insert(mp);
    }
    
    public void edit(MediaPlan mp) {
        if (mp.isChanged()) {
            // Periods are saved only when the media plan itself is flagged changed, and before its
            // row is updated.
            mp.getMediaPeriodService().saveAll();
            update(mp);
            mp.setChanged(false);
        }
    }
    
    public void saveAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            edit((MediaPlan)enumm.nextElement());
        }
    }
    
    public void delete(MediaPlan mp) {
        mp.getMediaPeriodService().deleteAll();
        deletePermanently(mp);
    }
    
    public void deleteAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            delete((MediaPlan)enumm.nextElement());
        }
    }
    
    public MediaPlan get(int id) {
        return (MediaPlan)elements.get(new Integer(id));
    }
    
    /**
     * Keeps the cached media plans whose media id equals mediaId, in the order
     * getAllElements(true) returns them.
     */
    public Vector getAllElementsBy(int mediaId) {
        Vector v = getAllElements(true);
        Vector vv = new Vector();
        for (int i = 0; i < v.size(); i++) {
            if (((MediaPlan)v.elementAt(i)).getMediaId() == mediaId) vv.addElement(v.elementAt(i));
        }
        return vv;
    }
    
    public int load(int planId) {
        elements.clear();
        HashMap hash = null;
        MediaPlan bo;
        
        selectOpen("select ID, PLAN_ID, MEDIA_ID, NAME, COLOR, PRICE from " + getTableName() + " where PLAN_ID=" + planId + " order by ID asc");
        while ((hash = selectGetRow()) != null) {
            elements.put((Integer)hash.get("ID"), bo = new MediaPlan(hash));
            bo.setService(this);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }
        loaded = true;
        selectClose();
        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        
        return elements.size();
    }
    
    public java.sql.Date getStart() {
        Enumeration enumm = getAllElements().elements();
        if (!enumm.hasMoreElements()) return null;
        
        // Starts at the plan's stop and lowers to the earliest non-null start; if none is set it
        // returns that stop, and with no cached plans null. Starts on days 4 and 9 with a stop on
        // day 30 give day 4.
        java.sql.Date d = Holder.getInstance().getPlan().getStop();
        while (enumm.hasMoreElements()) {
            MediaPlan mp = (MediaPlan)enumm.nextElement();
            if (mp.getStart() != null) if (d.after(mp.getStart())) d = mp.getStart();
        }
        return d;
    }
    
    public java.sql.Date getEnd() {
        Enumeration enumm = getAllElements().elements();
        if (!enumm.hasMoreElements()) return null;
        
        // Mirror of getStart: begins at the plan's start and raises it to the latest non-null end.
        java.sql.Date d = Holder.getInstance().getPlan().getStart();
        while (enumm.hasMoreElements()) {
            MediaPlan mp = (MediaPlan)enumm.nextElement();
            if (mp.getEnd() != null) if (d.before(mp.getEnd())) d = mp.getEnd();
        }
        return d;
    }
    
    public void insertAll(int planId) {
        Vector v = getAllElements();
        for (int i = 0; i < v.size(); i++) {
            MediaPlan mp = (MediaPlan)v.elementAt(i);
            // The id returned by insert becomes the media plan id of the copied periods.
            int id = insert(new MediaPlan(mp, planId), false);
            mp.getMediaPeriodService().insertAll(id);
        }
    }
}
