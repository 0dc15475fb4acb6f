package com.dalvedex.advm.planner.gui.panels;

import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that only accepts numbers between a minimum and a maximum value
 * which the given NumberFormat reproduces unchanged. It may be used like that way:<br>
 * <code>
 * <pre>
 * JTextField jTextField = new JTextField("0.0", 20);
 * DoubleDocument doc = new DoubleDocument(DecimalFormat.getInstance(), 0.0, 100.0);<br>
 * jTextField.setDocument(doc);
 * </pre></code>
 */
class DoubleDocument extends PlainDocument{  
  /**
   * The format must accept the parsed value, and input is valid only if the format round-trips it
   * unchanged.
   */
  private NumberFormat df;
  private double min,max;
  /**
   * Constructor for DoubleDocument.
   * @param df NumberFormat to check input correcty with
   * @param min Minimal value of data entered.
   * @param max Maximal value of data entered
   */  
  public DoubleDocument(NumberFormat df, double min, double max){
    super();
    this.df = df;
    // Commas are read as decimal points here, so the format must not write grouping separators.
    df.setGroupingUsed(false);
    this.min = min;
    this.max = max;
  }
  /**
   * Inherited from PlainDocument method.
   * Overriden for properly checking of entered data.
   * @param offset offset of entered string
   * @param str input
   * @param attr attributes of input
   * @throws BadLocationException def
   */
  public void insertString (int offset, String str, AttributeSet attr)throws BadLocationException {
    try{      
      // reformat input into an empty document
      try{
        // Only the first insertion into an empty document is reformatted; commas are treated as
        // decimal points.
        if(getLength() == 0) str = df.format(Double.parseDouble(str.replaceAll(",", "."))).replaceAll(",", ".");
      }
      catch(Exception x){}
      // A single space is rejected outright; every exception is swallowed, so rejected input is
      // simply not inserted.
      if(str == null || str.equals(" ")) throw new NumberFormatException();
      StringBuffer sb = new StringBuffer(super.getText(0, getLength()));
      sb.insert(offset, str);
      if(validate(sb.toString())) super.insertString(offset, str, attr);
    }
    catch(Exception ex){}
  }
  /**
   * Check data in Document after removal.
   * @param offs offset of removel
   * @param len length of removal
   */  
  public void remove(int offs,int len){
    try{
      String s = super.getText(0, getLength());
      // The text is checked as it would be after the removal, so a deletion that leaves an invalid
      // number is refused.
      s = s.substring(0, offs)+s.substring(offs+len);
      if(validate(s))super.remove(offs,len);
    }
    catch(Exception ex){}
  }
  
  boolean validate(String t){
    try{
      // An empty field is allowed so that the user can clear it.
      if(t.equals("")) return true;
      double d = Double.parseDouble(t.replaceAll(",", "."));
      double d2 = Double.parseDouble(df.format(d).replaceAll(",", "."));
      // d != d2 rejects values with more precision than the format shows.
      if(d < min || d > max || d != d2) throw new NumberFormatException();
      return true;
    }
    catch(Exception ex){
      // An audible beep is the only feedback when input is rejected.
      Toolkit.getDefaultToolkit().beep();
      return false;
    }
  }
  public String getText(int offset,int length)throws BadLocationException{
    // Callers always receive "." as the decimal separator.
    return super.getText(offset,length).replaceAll(",",".");
  }
}
