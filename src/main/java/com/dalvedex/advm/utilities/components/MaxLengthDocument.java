/*
 * Limits a plain-text document's length by dropping any whole insertion that would take it past
 * the maximum.
 */
package com.dalvedex.advm.utilities.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Plain document that refuses text beyond a maximum length.
 */
public class MaxLengthDocument extends PlainDocument
{
  private int max;

  public MaxLengthDocument(int max)
  {
    this.max = max;
  }

  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
  {
    // Nothing is truncated: with max 10 and 8 characters held, inserting "abc" (11 in total)
    // inserts nothing.
    if (getLength() + str.length() <= max)
      super.insertString(offs, str, a);
  }
}
