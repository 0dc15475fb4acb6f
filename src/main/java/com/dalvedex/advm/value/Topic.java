package com.dalvedex.advm.value;

import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.undo.UndoManager;

/**
 * Topic plan entry that feeds content, name, type and icon to the ContentProviderInterface
 * consumers.
 */
public class Topic 
      extends BaseObject
       implements ContentProviderInterface {

   private int planId;
   private int parentId;
   private int instructionId;
   private int exampleId;
   private String topicTitle;
   private String content;
   private int topicType;
   private String toDo;
   private String prefix  = "";
   private UndoManager undoMgr;

   /**
    * Builds a Topic from a row map; a missing ID gives -2, other missing ids and the type give -1,
    * and missing strings stay null.
    */
   public Topic(HashMap hash) {
      id = getIntFormHash(hash,"ID",-2);
      planId = getIntFormHash(hash,"PLAN_ID",-1);
      parentId = getIntFormHash(hash,"PARENT_ID",-1);
      instructionId = getIntFormHash(hash,"INSTRUCTION_ID",-1);
      exampleId = getIntFormHash(hash,"EXAMPLE_ID",-1);
      topicTitle = (String) hash.get("TOPIC");
      content = (String) hash.get("CONTENT");
      topicType = getIntFormHash(hash,"TOPIC_TYPE",-1);
      toDo = (String) hash.get("TO_DO");
   }

   /**
    * Constructor for new Topic, *without* id (id is set to -1).
    * 
    * @param   planId
    * @param   parentId
    * @param   instructionId
    * @param   exampleId
    * @param   topicTitle
    * @param   content
    * @param   topicType
    */

   public Topic(int planId, int parentId, int instructionId, int exampleId,
                String topicTitle, String content, int topicType) {
      this.id          = -1;
      this.planId      = planId;
      this.parentId      = parentId;
      this.instructionId = instructionId;
      this.exampleId   = exampleId;
      this.topicTitle  = topicTitle;
      this.content     = content;
      this.topicType   = topicType;
      this.toDo = "";
   }

   /**
    * Constructor for a copy of the input Topic
    * @param topic
    * @param planId
    * @param parentId
    */
   public Topic(Topic topic, int planId, int parentId){
      this.id          = -1;
      this.planId      = planId;
      this.parentId    = parentId;
      this.instructionId = topic.instructionId;
      this.exampleId   = topic.exampleId;
      this.topicTitle  = topic.topicTitle;
      this.content     = topic.content;
      this.topicType   = topic.topicType;
      this.toDo        = topic.toDo;
   }

   /*
    * Override this method to implement ContentProviderInterface
    */
   public int getTypeId() {
      return BaseObject.TOPIC;
   }

   public int getPlanId() {
      return planId;
   }

   public void setPlanId(int planId) {
      this.planId = planId;
   }


   public int getParentId() {
      return parentId;
   }

   public void setParentId(int parentId) {
      this.parentId = parentId;
   }


   public int getInstructionId() {
      return instructionId;
   }

   public int getExampleId() {
      return exampleId;
   }

   /*
    * Override this method to implement ContentProviderInterface
    */

   public String getName(){
      return getTopic();
   }

   public String getTopic() {
      return topicTitle;
   }

   public String getContent() {
      return content;
   }

   /**
    * Fires a change event with the old and new text; setting the same value fires nothing.
    */
   public void setContent(String content){
      String old = this.content;
      this.content = content;
      fireChangeBOEvent(old,content);
   }

   public int getContentType() {
      return topicType;
   }

   public String getToDo() {
      return toDo;
   }

   public void setToDo(String s) {
      String old = toDo;
      toDo = s;
      fireChangeBOEvent(old,toDo);
   }
   /*
    * Content types
    */

   private static final ImageIcon iconHTML = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/text.png"));

   private static final ImageIcon iconTABLE = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/table.png"));

   private static final ImageIcon iconCHART = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/chart.png"));

   private static final ImageIcon iconSWOT = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/table.png"));

   private static final ImageIcon iconMATRIX = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/chart.png"));

   private static final ImageIcon iconCoverPage = new ImageIcon(
                  Topic.class.getResource("/com/dalvedex/advm/icons/topic/table.png"));

   /**
    * Maps the content type to an icon; ROI_TYPE, MONTHLY_ADVERTISING_EXPENDITURES_TYPE and any
    * unknown type get null, so callers must allow for a missing icon. SWOT and cover page reuse
    * the table image and matrix reuses the chart image.
    */
   public ImageIcon getIcon() {
      switch (topicType) {
         case HTML_TYPE: return iconHTML;
         case TABLE_TYPE: return iconTABLE;
         case CHART_TYPE: return iconCHART;
         case SWOT_TYPE: return iconSWOT;
         case MATRIX: return iconMATRIX;
         case COVER_PAGE_TYPE: return iconCoverPage;
      }
      return null;
   }

   /*
    *  UndoManager used by the content provider
    */

   public UndoManager getUndoManager() {
      // Created lazily and kept per Topic, so the edit history lasts as long as the object.
      if (undoMgr == null){
         undoMgr = new UndoManager();
      }
      return undoMgr;
   }

   /*
    * prefix can be a String, e.g. 2. 2.5 2.5.3, i.
    * Number or numbering of Topics and Sub Topics may be user defined, e.g. i, 1., 1.2, ...
    */
   public void setPrefix(String s){
      // Null becomes an empty prefix so toString never prints "null".
      if (s == null){
         s ="";
      }
      prefix = s;
   }

   public String getPrefix(){
      return prefix;
   }

   @Override
   public String toString(){
      // With an empty prefix this starts with a space, e.g. " Overview".
      return prefix + " " + topicTitle;
   }

   public void printOut(){
      System.out.println("id=" + id + " planId=" + planId + " parentId=" + parentId
            + " instrId="+ instructionId + " examId=" +exampleId + " title=" + topicTitle
            + " content=" + content + " type=" + topicType + " toDo=" + toDo);
   }

}
