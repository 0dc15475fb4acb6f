/*
 * Caches all rows of PLANS and adds demo-mode handling on top of the inherited DAO insert, update
 * and delete. Plans with an id of DEMO_PLAN_ID or above count as user plans; in demo mode add
 * passes DEMO_PLAN_ID to insert and prunes other user plans through Holder. getAllObjects gives a
 * copy of the cached plans, optionally sorted by name.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.BaseObjectNameComparator;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Plan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public class PlanService extends DAO {
    
    /**
     * Threshold id: each check in this class treats an id at or above it as a user plan, so plans
     * below it are never pruned or counted here.
     */
    public static final int DEMO_PLAN_ID = 5;
    
    private String[] strMethodNames = {"getId", "getName", "getDescription", "getOption", "getStart", "getStop"};
    
    private String[] strColumns = {"ID", "NAME", "DESCRIPTION", "PLAN_OPTION", "START", "STOP"};
    
    public String[] getColumnList() {
        return strColumns;
    }
    
    public String[] getMethodList() {
        return strMethodNames;
    }
    
    public String getGeneratorName() {
        return "PLANS_ID_INC";
    }
    
    public String getTableName() {
        return "PLANS";
    }
    
    /**
     * In demo mode the plan is inserted with DEMO_PLAN_ID passed in, then every other user plan is
     * deleted with its content, so at most one user plan remains.
     */
    public int add(Plan plan) {
        if (Holder.getInstance().getProperty().isDemo()) {
            int id = insert(plan, DEMO_PLAN_ID);
            Vector v = getAllObjects(false);
            for (int i = 0; i < v.size(); i++) {
                Plan p = (Plan)v.elementAt(i);
                // The id comparison spares the plan just added and every plan below DEMO_PLAN_ID.
                if ((p.getId() >= DEMO_PLAN_ID) && (id != p.getId())) Holder.getInstance().deletePlan(p);
            }
            return id;
        } else {
            return insert(plan);
        }
    }
    
    /**
     * True as soon as any cached plan has an id of DEMO_PLAN_ID or more; an empty cache gives
     * false.
     */
    public boolean existsAUserDemoPlan() {
        Vector v = getAllObjects(false);
        for (int i = 0; i < v.size(); i++) {
            Plan p = (Plan)v.elementAt(i);
            if (p.getId() >= DEMO_PLAN_ID) return true;
        }
        return false;
    }
    
    public boolean isAUserDemoPlan(Plan plan) {
        return plan.getId() >= DEMO_PLAN_ID;
    }
    
    public void edit(Plan bo) {
        if (bo.isChanged()) {
            update(bo);
            bo.setChanged(false);
        }
    }
    
    public void delete(Plan bo) {
        deletePermanently(bo);
    }
    
    public Plan get(int id) {
        return get(new Integer(id));
    }
    
    public Plan get(Integer id) {
        return (Plan)elements.get(id);
    }
    
    public int load() {
        elements.clear();
        HashMap hash = null;
        BaseObject bo;
        
        // With no WHERE or ORDER BY, every plan is loaded, in whatever order the database returns.
        selectOpen("select ID, NAME, DESCRIPTION, PLAN_OPTION, START, STOP from " + getTableName());
        while ((hash = selectGetRow()) != null) {
            elements.put((Integer)hash.get("ID"), bo = new Plan(hash));
            bo.setService(this);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }
        loaded = true;
        selectClose();
        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        
        return elements.size();
    }
    
    public Vector getAllObjects(boolean sorted) {
        // The values go into a new Vector, so sorting it leaves the cache untouched.
        Vector result = new Vector(elements.values());
        if (sorted) Collections.sort(result, new BaseObjectNameComparator());
        return result;
    }
    
}
