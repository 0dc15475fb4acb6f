/*
 * Serves two tables with the same columns, TOPICS or CB_TOPICS, chosen once by the type passed to
 * the constructor, which also picks the matching generator name. Topics of one plan are loaded
 * into the cache and form a tree through their parent id, with -1 marking the roots that insertAll
 * starts from. insertAll copies that tree to another plan top-down, so each copied child gets the
 * new id of its copied parent.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.BaseObjectIdComparator;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Topic;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class TopicService extends DAO {
    
    /**
     * Lines up by index with strColumns; getContentType maps to TOPIC_TYPE.
     */
    private String[] strMethodNames = {"getId", "getPlanId", "getParentId", "getInstructionId", "getExampleId", "getTopic", "getContent", "getContentType", "getToDo"};
    
    private String[] strColumns = {"ID", "PLAN_ID", "PARENT_ID", "INSTRUCTION_ID", "EXAMPLE_ID", "TOPIC", "CONTENT", "TOPIC_TYPE", "TO_DO"};
    
    public static final int TOPIC = 0;
    public static final int CB_TOPIC = 1;
    
    private int type;
    
    /**
     * Both arrays are indexed by type, TOPIC = 0 and CB_TOPIC = 1.
     */
    private String[] tableName = {"TOPICS", "CB_TOPICS"};
    private String[] generatorName = {"TOPICS_ID_INC", "CB_TOPICS_ID_INC"};
    
    public TopicService(int type) {
        // Rejecting other values keeps type a valid index into tableName and generatorName.
        if ((type != TOPIC) && (type != CB_TOPIC)) throw new IllegalArgumentException();
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public String[] getColumnList() {
        return strColumns;
    }
    
    public String[] getMethodList() {
        return strMethodNames;
    }
    
    public String getGeneratorName() {
        return generatorName[type];
    }
    
    public String getTableName() {
        return tableName[type];
    }
    
    public int add(Topic bo) {
        return insert(bo);
    }
    
    public void edit(Topic bo) {
        if (bo.isChanged()) {
            update(bo);
            bo.setChanged(false);
        }
    }
    
    public void saveAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            edit((Topic)enumm.nextElement());
        }
    }
    
    public void delete(Topic bo) {
        deletePermanently(bo);
    }
    
    public void deleteAll() {
        Enumeration enumm = getAllElements().elements();
        while (enumm.hasMoreElements()) {
            delete((Topic)enumm.nextElement());
        }
    }
    
    public Topic get(int id) {
        return (Topic)elements.get(new Integer(id));
    }
    
    public int load(int planId) {
        elements.clear();
        HashMap hash = null;
        BaseObject bo;
        
        selectOpen("select ID, PLAN_ID, PARENT_ID, INSTRUCTION_ID, EXAMPLE_ID, TOPIC, CONTENT, TOPIC_TYPE, TO_DO from " + getTableName() + " where PLAN_ID=" + planId + " order by ID asc");
        while ((hash = selectGetRow()) != null) {
            elements.put((Integer)hash.get("ID"), bo = new Topic(hash));
            bo.setService(this);
            fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
        }
        loaded = true;
        selectClose();
        fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
        
        return elements.size();
    }
    
    /**
     * Scans the cache for topics whose parent id matches and sorts them with
     * BaseObjectIdComparator; a parentId of -1 gives the roots.
     */
    public Vector getElements(int parentId) {
        Vector v = new Vector();
        Enumeration enumm = elements.elements();
        while (enumm.hasMoreElements()) {
            Topic topic = (Topic)enumm.nextElement();
            if (topic.getParentId() == parentId) v.add(topic);
        }
        Collections.sort(v, new BaseObjectIdComparator());
        return v;
    }
    
    public void insertAll(int planId) {
        Vector v = getElements(-1);
        for (int i = 0; i < v.size(); i++) {
            insertAll((Topic)v.elementAt(i), planId, -1);
        }
    }
    
    /**
     * Looks up children by the original id, inserts the copy under parentId, then recurses with
     * the copy's new id. For root 12 with child 15, if the copy of 12 gets id 40, the copy of 15
     * is inserted with parent 40.
     */
    private void insertAll(Topic bo, int planId, int parentId) {
        Vector v = getElements(bo.getId());
        int pid = insert(new Topic(bo, planId, parentId), false);
        for (int i = 0; i < v.size(); i++) {
            insertAll((Topic)v.elementAt(i), planId, pid);
        }
    }
}
