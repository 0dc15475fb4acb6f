/*
 * Common base for the value objects. It holds an id and name, a type code from the constants
 * below, an optional DAO, a listener list, and changed and selected flags. Subclass setters call
 * fireChangeBOEvent, which notifies each registered BOListener and sets changed; setSelected
 * notifies only when the flag flips. Package-private helpers read integers from row maps, compare
 * values null-safely and turn the non-breaking-space entity into a plain space.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.BOEvent;
import com.dalvedex.advm.utils.BOListener;

import java.util.HashMap;
import java.util.Vector;

public abstract class BaseObject implements Comparable {
	public static final int PLAN = 0;
	public static final int TOPIC = 1;
	public static final int INSTRUCTION = 2;
	public static final int EXAMPLE = 3;
	public static final int MEDIA = 4;
	public static final int MEDIA_PLAN = 5;
	public static final int MEDIA_PERIOD = 6;
	public static final int ANALYSIS = 7;
	public static final int PROPERTY = 8;

	protected int id;
	protected String name = "";

	private DAO service;

	public DAO getService() {
		return service;
	}

	public void setService(DAO service_) {
		service = service_;
	}

	public int getId() {
		return id;
	}

	public void setId(int id_) {
		id = id_;
	}

	public String getName() {
		return name;
	}

	public abstract int getTypeId();

	/**
	 * Orders by getName(), so subclasses that override it sort by their own name. A non-BaseObject
	 * always compares as smaller, and a null name throws NullPointerException.
	 */
	public int compareTo(Object o) {
		if (o instanceof BaseObject) {
			return getName().compareTo(((BaseObject) o).getName());
		} else {
			return -1;
		}
	}

	/**
	 * Returns nullDefault when the key is missing or holds anything but an Integer, such as a
	 * Long.
	 */
	int getIntFormHash(HashMap hash, String key, int nullDefault) {
		Object o = hash.get(key);
		if (o == null || !(o instanceof Integer)) {
			return nullDefault;
		} else {
			return ((Integer) o).intValue();
		}
	}

	/**
	 * True when both are null or when either side's equals accepts the other.
	 */
	boolean areEquals(Object o1, Object o2) {
		return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2)) || (o2 != null && o2.equals(o1));
	}

	static String fix160(String str) {
		return str.replaceAll("&#160;", " ");
	}

	//
	// EVENTS STUFF
	//

	// Vector to hold listeners
	public Vector boListeners = new Vector(0, 1);

	public void addBOListener(BOListener l) {
		if (!boListeners.contains(l)) {
			boListeners.addElement(l);
		}
	}

	public void removeBOListener(BOListener l) {
		if (boListeners.contains(l)) {
			boListeners.removeElement(l);
		}
	}

	/**
	 * Skips the event when old and new are equal; otherwise sets changed before calling each
	 * listener, passing this object as both source and changed object.
	 */
	synchronized void fireChangeBOEvent(Object oldValue, Object newValue) {
		if (areEquals(oldValue, newValue)) {
			return;
		}
		changed = true;
		for (int i = 0; i < boListeners.size(); i++) {
			((BOListener) boListeners.elementAt(i)).boChanged(new BOEvent(this, this, BOEvent.BASE_OBJECT_CHANGED));
		}
	}

	/**
	 * Unlike the two-argument form, always sets changed and reports boChanged as the changed
	 * object.
	 */
	synchronized void fireChangeBOEvent(BaseObject boChanged) {
		changed = true;
		for (int i = 0; i < boListeners.size(); i++) {
			((BOListener) boListeners.elementAt(i)).boChanged(new BOEvent(this, boChanged, BOEvent.BASE_OBJECT_CHANGED));
		}
	}

	synchronized void fireSelectedBOEvent(BaseObject boSelected) {
		for (int i = 0; i < boListeners.size(); i++) {
			((BOListener) boListeners.elementAt(i)).boChanged(new BOEvent(this, boSelected, BOEvent.BASE_OBJECT_SELECTION));
		}
	}

	//
	// CHANGED STUFF
	//

	boolean changed = false;

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed_) {
		changed = changed_;
	}

	//
	// SELECTED STUFF
	//

	boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The XOR is true only on a real change, so setting the same value twice fires once.
	 */
	public synchronized void setSelected(boolean selected_) {
		boolean oldSelected = selected;
		selected = selected_;
		if (oldSelected ^ selected) {
			fireSelectedBOEvent(this);
		}
	}

}
