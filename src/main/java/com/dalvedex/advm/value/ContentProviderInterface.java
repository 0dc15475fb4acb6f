/*
 * Contract for objects edited as one piece of content: name, content string, a content type code
 * from the constants below, to-do note, icon, instruction and example ids, display prefix and an
 * undo manager.
 */
package com.dalvedex.advm.value;

import javax.swing.ImageIcon;
import javax.swing.undo.UndoManager;

public interface ContentProviderInterface {
	/**
	 * Codes returned by getContentType; Analysis returns only HTML_TYPE, ROI_TYPE or
	 * MONTHLY_ADVERTISING_EXPENDITURES_TYPE.
	 */
	public static final int HTML_TYPE = 1;
	public static final int TABLE_TYPE = 2;
	public static final int CHART_TYPE = 3;
	public static final int SWOT_TYPE = 4;
	public static final int MATRIX = 5;
	public static final int ROI_TYPE = 6;
	public static final int MONTHLY_ADVERTISING_EXPENDITURES_TYPE = 7;
	public static final int COVER_PAGE_TYPE = 8;

	String getName();

	String getContent();

	void setContent(String content);

	int getContentType();

	void setToDo(String toDo_);

	String getToDo();

	ImageIcon getIcon();

	// instruction ID
	int getInstructionId();

	// Example ID
	int getExampleId();

	// prefix shown before the name
	String getPrefix();

	void setPrefix(String prefix);

	// undo/redo support
	UndoManager getUndoManager();
}
