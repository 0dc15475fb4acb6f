/*
 * Models one analysis section of a plan. A type code from 0 to 16 indexes parallel static tables
 * of localized names, icons, instruction ids, example ids and media ids. Each constructor fills
 * the persisted fields (id, plan, parent, type, content and to-do) and then calls set(). set()
 * resolves the display name, the icon, and the instruction and example texts from the services
 * held by Holder. The content and to-do setters notify BaseObject listeners and mark the object
 * changed. The prefix and the undo manager are never read from the row map.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.planner.Holder;

import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.undo.UndoManager;

public class Analysis extends BaseObject implements ContentProviderInterface {
	/**
	 * Analysis type codes. Each value is the index into names, icons, instructionIds, examplesIds
	 * and mediaIds, so the order of the constants and of every array's entries must match.
	 */
	public static final int TESTING_AND_EVALUATION = 0;
	public static final int MEDIA = 1;
	public static final int INTERNET = 2;
	public static final int TELEVISION = 3;
	public static final int RADIO = 4;
	public static final int PRESS = 5;
	public static final int REFERENCE_EDITIONS = 6;
	public static final int DIRECT_ADVERTISING = 7;
	public static final int TRANSPORT_ADVERTISING = 8;
	public static final int OUTDOOR_ADVERTISING = 9;
	public static final int EVENT_ADVERTISING = 10;
	public static final int SPECIALTY_ADVERTISING = 11;
	public static final int ADVERTISEMENTS_ON_POINT_OF_SALE = 12;
	public static final int OTHER = 13;
	public static final int MONTHLY_ADVERTISING_EXPENDITURES = 14;
	public static final int ROI_ANALYSIS = 15;
	public static final int ROI_TABLE = 16;

	/**
	 * Loaded once when the class initializes; a missing key makes getString throw
	 * MissingResourceException, and the class then fails to load.
	 */
	private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/value/Res");
	/**
	 * Entry n is the display name of type n; index 16 (ROI_TABLE) reads the break-even key.
	 */
	private static final String[] names = new String[] {res.getString("Testing_and_Evaluation"),
			res.getString("Media"), res.getString("Internet"), res.getString("Television"), res.getString("Radio"),
			res.getString("Press"), res.getString("Reference_editions"), res.getString("Direct_Advertising"),
			res.getString("Transport_advertising"), res.getString("Outdoor_advertising"),
			res.getString("Event_advertising"), res.getString("Specialty_Advertising"),
			res.getString("Advertisements_on_point_of_sale"), res.getString("Other"),
			res.getString("Monthly_advertising_expenditures"), res.getString("ROI_analysis"),
			res.getString("Break-even_analysis") };

	/**
	 * One icon per type, in the same order as the type codes; several types share the generic text
	 * icon.
	 */
	private static final ImageIcon[] icons = new ImageIcon[] { new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/topic/text.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/topic/text.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/internet.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/television.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/radio.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/press.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/reference_editions.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/direct_advertising.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/transport_adv.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/outdoor_advertising.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/event_advertising.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/specialty_advertising.png")), new ImageIcon(
			Analysis.class.getResource("/com/dalvedex/advm/icons/media/advertisements_on_point_of_sale.png")),
			new ImageIcon(Analysis.class.getResource("/com/dalvedex/advm/icons/media/other.png")), new ImageIcon(
					Analysis.class.getResource("/com/dalvedex/advm/icons/topic/table.png")), new ImageIcon(
					Analysis.class.getResource("/com/dalvedex/advm/icons/topic/text.png")), new ImageIcon(
					Analysis.class.getResource("/com/dalvedex/advm/icons/topic/chart.png")) };

	/**
	 * Ids passed to the instruction and example services in set() and returned by getInstructionId
	 * and getExampleId; for example, RADIO (4) maps to 604 in both arrays.
	 */
	private static final int[] instructionIds = new int[] { 600, 601, 602, 603, 604, 605, 606, 607, 608, 609, 610,
			611, 612, 613, 614, 615, 616 };
	private static final int[] examplesIds = new int[] { 600, 601, 602, 603, 604, 605, 606, 607, 608, 609, 610,
			611, 612, 613, 614, 615, 616 };
	/**
	 * Media id per type, as returned by getMediaId; -1 appears for types 0, 1, 14, 15 and 16.
	 */
	private static final int[] mediaIds = new int[] { -1, -1, 1, 2, 14, 17, 20, 24, 27, 30, 34, 38, 39, 40, -1, -1, -1 };

	public static final int TYPES_NUMBER = 14;

	private int planId;
	private int parentId;
	private String content = null;
	private String toDo = null;
	private int type;

	// from instruction service
	private String instruction = null;
	/**
	 * Resolved in set() for the Holder language current at construction and not refreshed
	 * afterwards, since set() runs only from the constructors.
	 */
	private String example = null;
	private ImageIcon icon = null;
	/**
	 * Prepended by toString; setPrefix keeps it non-null.
	 */
	private String prefix = "";

	/**
	 * Integer keys that are absent or not Integer fall back to -1. CONTENT and TO_DO must be
	 * String or null. A missing ANALYSIS_TYPE leaves type at -1, which makes set() throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Analysis(HashMap hash) {
		super();
		id = getIntFormHash(hash, "ID", -1);
		planId = getIntFormHash(hash, "PLAN_ID", -1);
		parentId = getIntFormHash(hash, "PARENT_ID", -1);
		type = getIntFormHash(hash, "ANALYSIS_TYPE", -1);
		content = (String) hash.get("CONTENT");
		toDo = (String) hash.get("TO_DO");
		set();
	}

	/**
	 * Starts with id -1; type_ must be 0 to 16 for set() to succeed.
	 */
	public Analysis(int planId_, int parentId_, String content_, String toDo_, int type_) {
		super();
		id = -1;
		planId = planId_;
		parentId = parentId_;
		content = content_;
		toDo = toDo_;
		type = type_;
		set();
	}

	/**
	 * Copies content, to-do and type under a new plan and parent with id -1; prefix, listeners,
	 * changed flag and undo history start fresh.
	 */
	public Analysis(Analysis copyFrom, int planId_, int parentId_) {
		super();
		id = -1;
		planId = planId_;
		parentId = parentId_;
		content = copyFrom.content;
		toDo = copyFrom.toDo;
		type = copyFrom.type;
		set();
	}

	/**
	 * Queries Holder's instruction and example services, so they must be available before any
	 * Analysis is built. Traced for RADIO (4): name names[4], instruction and example id 604, icon
	 * radio.png.
	 */
	private void set() {
		name = names[type];
		instruction = Holder.getInstance().getInstructionService().get(instructionIds[type]).getText();
		example = Holder.getInstance().getExampleService().get(examplesIds[type]).getText();
		icon = icons[type];
	}

	public int getTypeId() {
		return BaseObject.ANALYSIS;
	}

	public int getAnalysisType() {
		return type;
	}

	public int getContentType() {
		// Only the monthly expenditures and ROI table types get their own content type; every
		// other type, ROI_ANALYSIS included, is HTML.
		switch (type) {
		case MONTHLY_ADVERTISING_EXPENDITURES:
			return ContentProviderInterface.MONTHLY_ADVERTISING_EXPENDITURES_TYPE;
		case ROI_TABLE:
			return ContentProviderInterface.ROI_TYPE;
		default:
			return ContentProviderInterface.HTML_TYPE;
		}
	}

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId_) {
		planId = planId_;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId_) {
		parentId = parentId_;
	}

	public int getMediaId() {
		return mediaIds[type];
	}

	public String getInstruction() {
		return instruction;
	}

	public int getInstructionId() {
		return instructionIds[type];
	}

	public String getExample() {
		return example;
	}

	public int getExampleId() {
		return examplesIds[type];
	}

	public String getContent() {
		return content;
	}

	/**
	 * Listeners are notified and changed is set only when the new text differs from the old one,
	 * compared null-safely in fireChangeBOEvent.
	 */
	public void setContent(String content_) {
		String old = content;
		content = content_;
		fireChangeBOEvent(old, content_);
	}

	public String getToDo() {
		return toDo;
	}

	/**
	 * Same change rule as setContent.
	 */
	public void setToDo(String toDo_) {
		String old = toDo;
		toDo = toDo_;
		fireChangeBOEvent(old, toDo_);
	}

	public ImageIcon getIcon() {
		return icon;
	}

	// Undoable edit support
	private UndoManager undoMgr;

	/**
	 * Created on the first call and then reused, so each Analysis keeps a single undo history.
	 */
	public UndoManager getUndoManager() {
		if (undoMgr == null) {
			undoMgr = new UndoManager();
		}
		return undoMgr;
	}

	public void setPrefix(String prefix_) {
		if (prefix_ == null) {
			prefix_ = "";
		}
		prefix = prefix_;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * With the default empty prefix, the result begins with a space before the name.
	 */
	public String toString() {
		return prefix + " " + name;
	}

	public void printOut() {
		System.out.println("id=" + id + " planId=" + planId + " parentId=" + parentId + " content=" + content
				+ " toDo=" + toDo + " type=" + type);
	}
}
