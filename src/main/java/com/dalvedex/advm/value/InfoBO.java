/*
 * Holds one text in four languages, with codes 0 English, 1 French, 2 Dutch and 3 German.
 * getText() and setText(String) pick the language through Holder's current language. Instruction
 * and Example add only their type code.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.planner.Holder;

import java.util.HashMap;

public abstract class InfoBO extends BaseObject {
	private String en;
	private String fr;
	private String nl;
	private String de;

	/**
	 * ID must be an Integer and all four TEXT keys must be present, since fix160 calls replaceAll
	 * on each value.
	 */
	public InfoBO(HashMap hash) {
		super();
		id = ((Integer) hash.get("ID")).intValue();
		en = fix160((String) hash.get("TEXT_EN"));
		fr = fix160((String) hash.get("TEXT_FR"));
		nl = fix160((String) hash.get("TEXT_NL"));
		de = fix160((String) hash.get("TEXT_DE"));
	}

	InfoBO(String en, String fr, String nl, String de) {
		this.en = en;
		this.fr = fr;
		this.nl = nl;
		this.de = de;
	}

	/**
	 * Copies the four texts but keeps this object's id, and fires no change event.
	 */
	public void replaceValues(InfoBO infoBO) {
		en = infoBO.en;
		fr = infoBO.fr;
		nl = infoBO.nl;
		de = infoBO.de;
	}

	public abstract int getTypeId();

	public String getText_EN() {
		return en;
	}

	public String getText_FR() {
		return fr;
	}

	public String getText_NL() {
		return nl;
	}

	public String getText_DE() {
		return de;
	}

	/**
	 * Codes other than 1 to 3 fall back to English, while setText ignores them.
	 */
	public String getText(int lang) {
		switch (lang) {
		case 1:
			return fr;
		case 2:
			return nl;
		case 3:
			return de;
		default:
			return en;
		}
	}

	public void setText(int lang, String text) {
		switch (lang) {
		case 0:
			en = text;
			break;
		case 1:
			fr = text;
			break;
		case 2:
			nl = text;
			break;
		case 3:
			de = text;
			break;
		default:
			break;
		}
	}

	public String getText() {
		return getText(Holder.getInstance().getLanguage());
	}

	public void setText(String text) {
		setText(Holder.getInstance().getLanguage(), text);
	}
}
