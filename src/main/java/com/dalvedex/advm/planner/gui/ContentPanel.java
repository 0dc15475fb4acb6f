/*
 * Holds one editor per content type in a CardLayout and swaps them as the selected object changes.
 * updateEditor first writes the current editor's edits back to the previous provider, then shows
 * the card for the new object's type and loads its content. Objects that are not content providers
 * get a cleared HTML editor. contentBO and contentEditor hold the pair being edited.
 */
package com.dalvedex.advm.planner.gui;

import com.dalvedex.advm.planner.gui.panels.CoordinateEditorPnl;
import com.dalvedex.advm.planner.gui.panels.ROIEditorPnl;
import com.dalvedex.advm.planner.gui.panels.SWOTPnl;
import com.dalvedex.advm.utilities.ekit.HTMLEditor;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.ContentProviderInterface;

import java.awt.CardLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ContentPanel extends JPanel
{
	static ResourceBundle res = ResourceBundle.getBundle ("com.dalvedex.advm.planner.gui.Res");

	private HTMLEditor htmlEditor;

	private TableEditor tableEditor;

	private ChartEditor chartEditor;

	private SWOTPnl swotEditor;

	private CoordinateEditorPnl coordEditor;

	private ROIEditorPnl roiEditor;

	private MonthlyAdvertisingExpendituresEditor expEditor;
	
	private CoverPageEditor coverEditor;

	private ContentEditor contentEditor;

	private ContentProviderInterface contentBO;

	private CardLayout card;

	public ContentPanel ()
		{
		super ();

		// Card names "1" to "8" equal the component index plus one, and updateEditor relies on
		// this add order: type 4 shows card "4" and getComponent(3), the SWOT panel.
		setLayout (card = new CardLayout ());

		htmlEditor = new HTMLEditor ();
		add (htmlEditor, "1");

		tableEditor = new TableEditor ();
		add (tableEditor, "2");

		chartEditor = new ChartEditor ();
		add (chartEditor, "3");
		
		swotEditor = new SWOTPnl ();
		add (swotEditor, "4");
		
		coordEditor = new CoordinateEditorPnl ();
		add (coordEditor, "5");
		
		roiEditor = new ROIEditorPnl ();
		add (roiEditor, "6");
		
		expEditor = new MonthlyAdvertisingExpendituresEditor ();
		add (expEditor, "7");
		
		coverEditor = new CoverPageEditor ();
		add (coverEditor, "8");
		}

	public boolean isChanged ()
		{
		if (contentEditor != null)
			return contentEditor.isChanged ();
		return false;
		}

	public void updateEditor (BaseObject bo)
		{
		// save current editor state
		updateContentProvider ();

		if (bo instanceof ContentProviderInterface)
			{
			contentBO = (ContentProviderInterface) bo;
			card.show (this, contentBO.getContentType () + "");
			// The cast requires every card component to implement ContentEditor, and a content
			// type outside 1 to 8 makes getComponent fail.
			contentEditor = (ContentEditor) getComponent (contentBO.getContentType () - 1);
			contentEditor.setContent (contentBO.getContent ());
			// Only undoable editors are given the provider's UndoManager, so undo follows
			// whichever provider is being edited.
			if (contentEditor.undoable ())
				contentEditor.setUndoManager (contentBO.getUndoManager ());
			}
		else
			{
			contentBO = null;
			card.show (this, "1");
			contentEditor = (ContentEditor) getComponent (0);
			contentEditor.setContent ("");
			}
		}

	public void updateContentProvider ()
		{
		// Content is copied back only when a provider is bound and the editor reports a change, so
		// unchanged content is not rewritten.
		if (contentBO != null && contentEditor instanceof ContentEditor)
			{
			// save current if needed...
			if (contentEditor.isChanged ())
				contentBO.setContent (contentEditor.getContent ());
			}
		}
}
