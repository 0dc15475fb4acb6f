/*
 * A media entry that adds a parent id, an INTERNAL string, an icon file name and a display prefix
 * to MediaBO's four-language name and description. toString shows the prefix and the name in
 * Holder's current language.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.planner.Holder;

import java.util.HashMap;

import javax.swing.ImageIcon;

public class Media extends MediaBO {

	private int parentId;
	private String internal;
	private String prefix = "";

	private String icon;

	/**
	 * Starts with id -1 and MediaBO's placeholder texts, INTERNAL set to the literal marker, and
	 * no icon name.
	 */
	public Media(int parentId_) {
		parentId = parentId_;
		internal = "INTERNAL";
	}

	public Media(HashMap hash) {
		super(hash);
		parentId = getIntFormHash(hash, "PARENT_ID", -1);
		internal = (String) hash.get("INTERNAL");
		icon = (String) hash.get("ICON");
	}

	public int getTypeId() {
		return BaseObject.MEDIA;
	}

	public String getInternal() {
		return internal;
	}

	public void setInternal(String internal_) {
		String old = internal;
		internal = internal_;
		fireChangeBOEvent(old, internal_);
	}

	public int getParentId() {
		return parentId;
	}

	/**
	 * Builds a new icon on each call from the stored file name under the media icons folder; any
	 * exception is printed and null returned.
	 */
	public ImageIcon getIcon() {
		try {
			return new ImageIcon(Media.class.getResource("/com/dalvedex/advm/icons/media/" + icon));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}

	public String getIconName() {
		return icon;
	}

	// prefix shown before the name
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix_) {
		if (prefix_ == null) {
			prefix_ = "";
		}
		prefix = prefix_;
	}
	
	public String toString() {
		return prefix + " " + getName(Holder.getInstance().getLanguage());
	}
}
