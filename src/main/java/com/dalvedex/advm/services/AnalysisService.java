/*
 * Keeps one plan's analysis rows, a tree linked by parent ID with -1 marking top-level rows, in
 * the DAO's elements cache keyed by row ID. load replaces the cache from the ANALYSIS table, fill
 * creates a default tree for a plan, and getElements and getByAnalysisType query the cache.
 * insertAll copies the cached tree into another plan, walking parents before children so each copy
 * can be given its new parent's ID.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.BaseObjectIdComparator;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.BaseObject;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class AnalysisService extends DAO
{
    /**
     * Getter names and column names are listed in the same order, so entry i of one lines up with
     * entry i of the other.
     */
    private String[] strMethodNames
              = {"getId", "getPlanId", "getParentId", "getContent", "getToDo", "getAnalysisType"};
    private String[] strColumns
              = {"ID", "PLAN_ID", "PARENT_ID", "CONTENT", "TO_DO", "ANALYSIS_TYPE"};

    public String[] getColumnList()
    {
        return strColumns;
    }
    public String[] getMethodList()
    { return  strMethodNames; }

    public String getGeneratorName() { return "ANALYSIS_ID_INC"; }
    public String getTableName() { return "ANALYSIS"; }

    public int add(Analysis bo)
    {
        return insert(bo);
    }

    public void edit(Analysis bo)
    {
        // Only rows flagged as changed are written; clearing the flag afterwards keeps a later
        // saveAll from writing the same row again.
        if (bo.isChanged())
        {
            update(bo);
            bo.setChanged(false);
        }
    }

    public void saveAll()
    {
        // Each element goes through edit, so unchanged rows cost no database write.
        Enumeration enumm = getAllElements().elements();
        while(enumm.hasMoreElements())
        {
            edit((Analysis)enumm.nextElement());
        }
    }

    public void delete(Analysis bo)
    {
        deletePermanently(bo);
    }

    public void deleteAll()
    {
        Enumeration enumm = getAllElements().elements();
        while(enumm.hasMoreElements())
        {
            this.delete((Analysis)enumm.nextElement());
        }
    }

    public Analysis get(int id)
    {
        // Returns null when no row with that ID is in the cache.
        return (Analysis) elements.get(new Integer(id));
    }

    /**
     * Replaces the cache with one plan's rows in ID order; BASE_OBJECT_LOADED fires for each row
     * and SERVICE_LOADED fires once at the end.
     */
    public int load(int planId)
    {
        elements.clear();

        HashMap hash = null;
        selectOpen("select ID, PLAN_ID, PARENT_ID, CONTENT, TO_DO, ANALYSIS_TYPE from " + getTableName() + " where PLAN_ID="+planId+" order by ID asc");
        while ((hash = selectGetRow()) != null)
        {
            BaseObject bo;
            elements.put((Integer) hash.get("ID"), bo = new Analysis(hash));
            bo.setService(this);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }

        loaded = true;
        selectClose();

        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        return elements.size();
    }

    public Vector getElements(int parentId)
    {
        Vector v = new Vector();

        Enumeration enumm = elements.elements();
        while(enumm.hasMoreElements())
        {
            Analysis anal = (Analysis) enumm.nextElement();
            // Pass -1 to get the top-level rows. The result is a new Vector sorted with
            // BaseObjectIdComparator, so callers may reorder it without touching the cache.
            if (anal.getParentId()==parentId) v.add(anal);
        }

        Collections.sort(v, new BaseObjectIdComparator());

        return v;
    }

    /**
     * Creates the default layout: MEDIA holds INTERNET to OTHER and ROI_ANALYSIS holds ROI_TABLE.
     * TESTING_AND_EVALUATION and MONTHLY_ADVERTISING_EXPENDITURES are top-level rows with no
     * children.
     */
    public void fill(int planId)
    {
        add(new Analysis(planId, -1, "", "", Analysis.TESTING_AND_EVALUATION));

        // The value returned by add, which comes from insert, becomes the parent ID of the twelve
        // media rows that follow.
        int firstGroupId = add(new Analysis(planId, -1, "", "", Analysis.MEDIA));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.INTERNET));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.TELEVISION));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.RADIO));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.PRESS));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.REFERENCE_EDITIONS));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.DIRECT_ADVERTISING));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.TRANSPORT_ADVERTISING));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.OUTDOOR_ADVERTISING));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.EVENT_ADVERTISING));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.SPECIALTY_ADVERTISING));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.ADVERTISEMENTS_ON_POINT_OF_SALE));
        add(new Analysis(planId, firstGroupId, "", "", Analysis.OTHER));

        add(new Analysis(planId, -1, "", "", Analysis.MONTHLY_ADVERTISING_EXPENDITURES));

        int secondGroupId = add(new Analysis(planId, -1, "", "", Analysis.ROI_ANALYSIS));
        add(new Analysis(planId, secondGroupId, "", "", Analysis.ROI_TABLE));
    }

    public Analysis getByAnalysisType(int type)
    {
        Enumeration enumm = elements.elements();
        while (enumm.hasMoreElements())
        {
            Analysis anal = (Analysis) enumm.nextElement();
            // Returns the first match in the cache's enumeration order, or null when no cached row
            // has that type.
            if (anal.getAnalysisType() == type) return anal;
        }
        return null;
    }

    public void insertAll(int planId)
    {
        // Starts from the top-level rows so every copied child finds its parent's new ID already
        // assigned.
        Vector v = getElements(-1);
        for(int i=0; i<v.size(); i++)
        {
            insertAll((Analysis)v.elementAt(i), planId, -1);
        }
    }

    // RECURSIVE
    private void insertAll(Analysis bo, int planId, int parentId)
    {
        // Children are collected by the source row's ID before its copy is inserted, and the
        // copy's ID from insert then becomes their parent ID. Example: a source MEDIA row with ID
        // 7 whose children point to 7 is copied as, say, ID 40, and its children are inserted with
        // parent 40.
        Vector v = getElements(bo.getId());
        int pid = insert(new Analysis(bo, planId, parentId), false);
        for(int i=0; i<v.size(); i++)
        {
            insertAll((Analysis)v.elementAt(i), planId, pid);
        }
    }
}
