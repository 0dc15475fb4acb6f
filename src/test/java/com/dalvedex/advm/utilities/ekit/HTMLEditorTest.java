/*
 * Checks that setContent clears HTMLEditor's changed flag and an edit sets it, even when the
 * content passed to setContent is the editor's own edited text.
 */
package com.dalvedex.advm.utilities.ekit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HTMLEditorTest
{
	@Test
	public void changedOnlyByEditsSinceSetContent()
	{
		HTMLEditor editor = new HTMLEditor();
		editor.setContent("<html><body><p>topic</p></body></html>");
		assertFalse(editor.isChanged());

		editor.getTextPane().setCaretPosition(1);
		editor.getTextPane().replaceSelection("new ");
		assertTrue(editor.isChanged());

		editor.setContent(editor.getContent());
		assertFalse(editor.isChanged());
		assertTrue(editor.getContent().contains("new topic"));
	}
}
