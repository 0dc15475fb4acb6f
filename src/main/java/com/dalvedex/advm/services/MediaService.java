/*
 * Caches every media row from MEDIA and writes changes back through the inherited DAO calls. Rows
 * form a tree through PARENT_ID: addNewChild inserts a media under a given parent, and getElements
 * returns the children of one parent in ID order, read only from the cache. Edits store only media
 * flagged as changed.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.BaseObjectIdComparator;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Media;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class MediaService extends DAO {
    
    /**
     * Lines up by index with strColumns, one getter per column, including each language's name and
     * description.
     */
    private String[] strMethodNames = {"getId", "getParentId", "getNameEN", "getNameFR", "getNameNL", "getNameDE", "getDescriptionEN", "getDescriptionFR", "getDescriptionNL", "getDescriptionDE", "getInternal", "getIconName"};
    
    private String[] strColumns = {"ID", "PARENT_ID", "NAME_EN", "NAME_FR", "NAME_NL", "NAME_DE", "DESCRIPTION_EN", "DESCRIPTION_FR", "DESCRIPTION_NL", "DESCRIPTION_DE", "INTERNAL", "ICON"};
    
    public String[] getColumnList() {
        return strColumns;
    }
    
    public String[] getMethodList() {
        return strMethodNames;
    }
    
    public String getGeneratorName() {
        return "MEDIA_ID_INC";
    }
    
    public String getTableName() {
        return "MEDIA";
    }
    
    public int add(Media bo) {
        return insert(bo);
    }
    
    /**
     * Returns the inserted object rather than the id from insert.
     */
    public Media addNewChild(int parentId) {
        Media m = new Media(parentId);
        insert(m);
        return m;
    }
    
    public void edit(Media bo) {
        // Unchanged media are skipped and the flag is cleared once stored, so saveAll writes each
        // changed media once.
        if (bo.isChanged()) {
            update(bo);
            bo.setChanged(false);
        }
    }
    
    public void saveAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            edit((Media)enumm.nextElement());
        }
    }
    
    public void delete(Media bo) {
        deletePermanently(bo);
    }
    
    public void deleteAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            delete((Media)enumm.nextElement());
        }
    }
    
    public Media get(int id) {
        return (Media)elements.get(new Integer(id));
    }
    
    /**
     * Loads every media row in ID order; BASE_OBJECT_LOADED fires per row and SERVICE_LOADED after
     * the cursor is closed.
     */
    public int load() {
        // Clearing first makes a reload replace the cache instead of merging into it.
        elements.clear();
        HashMap hash = null;
        BaseObject bo;
        
        selectOpen("select ID, PARENT_ID, NAME_EN, NAME_FR, NAME_NL, NAME_DE, DESCRIPTION_EN, DESCRIPTION_FR, DESCRIPTION_NL, DESCRIPTION_DE, INTERNAL, ICON from " + getTableName() + " order by ID asc");
        while ((hash = selectGetRow()) != null) {
            elements.put((Integer)hash.get("ID"), bo = new Media(hash));
            bo.setService(this);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }
        loaded = true;
        selectClose();
        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        
        return elements.size();
    }
    
    /**
     * Scans the whole cache for media whose parent id matches and sorts the matches with
     * BaseObjectIdComparator; no match gives an empty Vector.
     */
    public Vector getElements(int parentId) {
        Vector v = new Vector();
        Enumeration enumm = elements.elements();
        while (enumm.hasMoreElements()) {
            Media bo = (Media)enumm.nextElement();
            if (bo.getParentId() == parentId) v.add(bo);
        }
        Collections.sort(v, new BaseObjectIdComparator());
        return v;
    }
    
}
