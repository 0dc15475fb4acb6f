/*
 * Stores a name and an HTML description in four languages, codes 0 to 3, read from a row map or
 * set to placeholder text. getName() and getDescription() without a code use Holder's current
 * language. Because getName overrides BaseObject's, compareTo and subclass toString follow that
 * language. Setters fire a change event through BaseObject only when the text differs.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.planner.Holder;

import java.util.HashMap;

public abstract class MediaBO extends BaseObject {
	String nameEN;
	String nameFR;
	String nameNL;
	String nameDE;

	String descriptionEN;
	String descriptionFR;
	String descriptionNL;
	String descriptionDE;

	/**
	 * Placeholder values and id -1 for an entry built without a row map.
	 */
	public MediaBO() {
		super();
		id = -1;
		nameEN = "NAME_EN";
		nameFR = "NAME_FR";
		nameNL = "NAME_NL";
		nameDE = "NAME_DE";

		descriptionEN = "<p>DESCRIPTION_EN</p>";
		descriptionFR = "<p>DESCRIPTION_FR</p>";
		descriptionNL = "<p>DESCRIPTION_NL</p>";
		descriptionDE = "<p>DESCRIPTION_DE</p>";
	}

	/**
	 * ID must be an Integer and the four descriptions must be present, because fix160 is applied
	 * to them; names are taken as they are.
	 */
	public MediaBO(HashMap hash) {
		super();
		id = ((Integer) hash.get("ID")).intValue();
		nameEN = (String) hash.get("NAME_EN");
		nameFR = (String) hash.get("NAME_FR");
		nameNL = (String) hash.get("NAME_NL");
		nameDE = (String) hash.get("NAME_DE");

		descriptionEN = fix160((String) hash.get("DESCRIPTION_EN"));
		descriptionFR = fix160((String) hash.get("DESCRIPTION_FR"));
		descriptionNL = fix160((String) hash.get("DESCRIPTION_NL"));
		descriptionDE = fix160((String) hash.get("DESCRIPTION_DE"));
	}

	public String getName() {
		return getName(Holder.getInstance().getLanguage());
	}

	/**
	 * Returns null for any code outside 0 to 3, unlike InfoBO.getText, which falls back to
	 * English.
	 */
	public String getName(int lang) {
		switch (lang) {
		case 0:
			return nameEN;
		case 1:
			return nameFR;
		case 2:
			return nameNL;
		case 3:
			return nameDE;
		default:
			return null;
		}
	}

	/**
	 * Reads the old value first so the event is skipped when the name is unchanged; for example,
	 * setting the French name to its current value with lang 1 fires nothing.
	 */
	public void setName(String name_, int lang) {
		String old = getName(lang);
		switch (lang) {
		case 0:
			nameEN = name_;
			break;
		case 1:
			nameFR = name_;
			break;
		case 2:
			nameNL = name_;
			break;
		case 3:
			nameDE = name_;
			break;
		default:
		}
		fireChangeBOEvent(old, name_);
	}

	public String getDescription() {
		return getDescription(Holder.getInstance().getLanguage());
	}

	public String getDescription(int lang) {
		switch (lang) {
		case 0:
			return descriptionEN;
		case 1:
			return descriptionFR;
		case 2:
			return descriptionNL;
		case 3:
			return descriptionDE;
		default:
			return null;
		}
	}

	/**
	 * Same pattern as setName, applied to the description of the given language.
	 */
	public void setDescription(String description, int lang) {
		String old = getDescription(lang);
		switch (lang) {
		case 0:
			descriptionEN = description;
			break;
		case 1:
			descriptionFR = description;
			break;
		case 2:
			descriptionNL = description;
			break;
		case 3:
			descriptionDE = description;
			break;
		default:
		}
		fireChangeBOEvent(old, description);
	}

	public String getNameEN() {
		return nameEN;
	}

	public String getNameFR() {
		return nameFR;
	}

	public String getNameNL() {
		return nameNL;
	}

	public String getNameDE() {
		return nameDE;
	}

	public String getDescriptionEN() {
		return descriptionEN;
	}

	public String getDescriptionFR() {
		return descriptionFR;
	}

	public String getDescriptionNL() {
		return descriptionNL;
	}

	public String getDescriptionDE() {
		return descriptionDE;
	}
}
