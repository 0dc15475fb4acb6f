/*
 * Edits a SWOT document as four lists of text entries shown in a two-by-two grid, and turns it
 * back into text or into an HTML table. setContent clears the four Vectors, scans the text for
 * entries framed by SEP and a one-letter tag, and gives each list to its own SWOTPartPnl.
 * getContent wraps the panels' string forms in a swot element, and isChanged compares that against
 * the text last loaded. getHTML reads the Vectors directly, so it shows whatever entries they hold
 * when called.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.planner.gui.ContentEditor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SWOTPnl extends JPanel implements ContentEditor {
  /**
   * Character code 27, placed on both sides of an entry's tags, so an entry reads
   * SEP<s>text</s>SEP.
   */
  static final char SEP = 27;
  String content;
  /**
   * Entry strings per category; setContent hands these same Vector objects to the part panels, and
   * getHTML reads them.
   */
  Vector s = new Vector();
  Vector w = new Vector();
  Vector o = new Vector();
  Vector t = new Vector();
  SWOTPartPnl sPnl;
  SWOTPartPnl wPnl;
  SWOTPartPnl oPnl;
  SWOTPartPnl tPnl;

  /**
   * Name of the s, w, o or t element the SAX handler is inside, or empty outside them; characters
   * uses it to pick the list.
   */
  String sCurrentTag = "";

  public SWOTPnl() {
    setContent("");
  }

  public boolean isChanged() {
    // content keeps the text exactly as passed to setContent, so any formatting difference from
    // getContent's output also counts as a change.
    return !(content.equals(getContent()));
  }

  public String getContent() {
    // While setContent is rebuilding, the panels are null, and only the empty swot skeleton comes
    // back.
    if (sPnl == null || wPnl == null || oPnl == null || tPnl == null)
      return "<swot>\n</swot>";
    return "<swot>\n" + sPnl + wPnl + oPnl + tPnl + "</swot>";
  }

  public void setContent(String xml) {
    s.clear();
    w.clear();
    o.clear();
    t.clear();
    // Drops the previous scroll pane so that repeated calls do not stack views.
    removeAll();
    sPnl = null;
    wPnl = null;
    oPnl = null;
    tPnl = null;

    // Input too short to hold a swot element is replaced by getContent, which yields the empty
    // skeleton because the panels were just nulled.
    if (xml == null || xml.length() < 10)
      xml = getContent();
    new XML();
    content = xml;
    parse(xml);

    sPnl = new SWOTPartPnl("s", s);
    wPnl = new SWOTPartPnl("w", w);
    oPnl = new SWOTPartPnl("o", o);
    tPnl = new SWOTPartPnl("t", t);

    setLayout(new BorderLayout());
    JScrollPane scroll = new JScrollPane();
    scroll.getVerticalScrollBar().setUnitIncrement(15);
    JPanel p = new JPanel();
    // The grid fills row by row, so the s and w panels sit on top and the o and t panels below.
    p.setLayout(new GridLayout(2, 2, 5, 5));
    p.add(sPnl);
    p.add(wPnl);
    p.add(oPnl);
    p.add(tPnl);
    scroll.getViewport().add(p);
    add(scroll, BorderLayout.CENTER);

    updateUI();
  }

  private void parse(String str) {
    // idx is -1 after each loop, and indexOf treats a negative start as 0, so every category scans
    // the whole string from the beginning.
    int idx = 0;
    while ((idx = parse(str, "s", idx)) >= 0);
    while ((idx = parse(str, "w", idx)) >= 0);
    while ((idx = parse(str, "o", idx)) >= 0);
    while ((idx = parse(str, "t", idx)) >= 0);
  }

  // Reads one entry enclosed in SEP<tag> ... </tag>SEP from idx on; returns the index after it, or -1 if none is left.
  private int parse(String str, String sep, int idx) {
    int beg = str.indexOf(SEP + "<" + sep + ">", idx);
    if (beg < 0)
      return -1;
    int end = str.indexOf("</" + sep + ">" + SEP, beg + 3 + sep.length());
    // An opening marker with no matching close ends the scan for this category.
    if (end < 0)
      return -1;
    // For sep "s" the opening marker is SEP, '<', 's', '>', four characters, so the text starts at
    // beg + 3 + 1.
    String swot = str.substring(beg + 3 + sep.length(), end);
    if (sep.equals("s"))
      s.add(swot);
    else if (sep.equals("w"))
      w.add(swot);
    else if (sep.equals("o"))
      o.add(swot);
    else if (sep.equals("t"))
      t.add(swot);
        // Skips the closing marker '</', tag, '>', SEP; for "s" the next search starts 5
        // characters past end.
        return end + 4 + sep.length();
  }

  public String getHTML() {
    StringBuffer sb = new StringBuffer("");
    // Builds a four-row outer table, with a heading row and an entry row for the first two lists
    // and then the same for the last two; the headings come from sPnl, which setContent sets.
    sb = sb.append("<table border='0' cellpadding='1' cellspacing='0' width='600' align='center'><tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><th bgcolor='#CCEEFF'>" + sPnl.STRENGTHS + "</th></tr></table></td><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><th bgcolor='#CCEEFF'>" + sPnl.WEAKNESSES + "</th></tr></table></td></tr>");
    sb = sb.append("<tr><td width='300' valign='top'><table border='0' cellpadding='1' width='100%' height='100%'>");
    String sTxt = "";
    for (int i=0;i<s.size();i++){
      sTxt = "&nbsp;&#8226;&nbsp;" + replaceBreaks((String)s.get(i));
      sb = sb.append("<tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><td bgcolor='#EEFAFF'><font size='3' face='Arial, Helvetica, sans-serif'>" + sTxt+ "</font></td></tr></table></td></tr>");
    }
    // An empty list still gets one blank shaded row so that its column keeps a cell.
    if (s.size()==0)
      sb = sb.append("<tr><td bgcolor='#EEFAFF'>&nbsp;</td></tr>");
    sb = sb.append("</table></td>");
    sb = sb.append("<td width='300' valign='top'><table border='0' cellpadding='1' width='100%' height='100%'>");
    String wTxt = "";
    for (int i = 0; i < w.size(); i++) {
      wTxt = "&nbsp;&#8226;&nbsp;" + replaceBreaks((String) w.get(i));
      sb = sb.append("<tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><td bgcolor='#EEFAFF'><font size='3' face='Arial, Helvetica, sans-serif'>" + wTxt + "</font></td></tr></table></td></tr>");
    }
    if (w.size() == 0)
      sb = sb.append("<tr><td bgcolor='#EEFAFF'>&nbsp;</td></tr>");
    sb = sb.append("</table></td></tr>");
    sb = sb.append("<tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><th bgcolor='#CCEEFF'>" + sPnl.OPPORTUNITIES + "</th></tr></table></td><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><th bgcolor='#CCEEFF'>" + sPnl.THREATS + "</th></tr></table></td></tr>");
    sb = sb.append("<tr><td width='300' valign='top'><table border='0' cellpadding='1' width='100%' height='100%'>");
    String oTxt = "";
    for (int i = 0; i < o.size(); i++) {
      oTxt = "&nbsp;&#8226;&nbsp;" + replaceBreaks((String) o.get(i));
      sb = sb.append("<tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><td bgcolor='#EEFAFF'><font size='3' face='Arial, Helvetica, sans-serif'>" + oTxt + "</font></td></tr></table></td></tr>");
    }
    if (o.size() == 0)
      sb = sb.append("<tr><td bgcolor='#EEFAFF'>&nbsp;</td></tr>");
    sb = sb.append("</table></td>");
    sb = sb.append("<td width='300' valign='top'><table border='0' cellpadding='1' width='100%' height='100%'>");
    String tTxt = "";
    for (int i = 0; i < t.size(); i++) {
      tTxt = "&nbsp;&#8226;&nbsp;" + replaceBreaks((String) t.get(i));
      sb = sb.append("<tr><td><table border='0' width='100%' cellpadding='0' cellspacing='0'><tr><td bgcolor='#EEFAFF'><font size='3' face='Arial, Helvetica, sans-serif'>" + tTxt + "</font></td></tr></table></td></tr>");
    }
    if (t.size() == 0)
      sb = sb.append("<tr><td bgcolor='#EEFAFF'>&nbsp;</td></tr>");

    sb = sb.append("</table></td></tr>");
    sb = sb.append("</table>");
    return sb.toString();
  }

  private String replaceBreaks(String str) {
    // The entry is plain text, so its markup characters are escaped first.
    str = str.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    int idx = -1;
    // The search restarts at index 0 each time, which ends because the inserted text has no
    // newline; "a\nb" becomes "a<br>&nbsp;&nbsp;b".
    while ((idx = str.indexOf("\n")) > -1 ) {
      str = str.substring(0, idx) + "<br>&nbsp;&nbsp;" + str.substring(idx + 1);
    }
    return str;
  }

  /**
   * SAX handler that fills the four lists from s, w, o and t elements, tracking the open one in
   * sCurrentTag.
   */
  private class XML extends DefaultHandler {
     public void parse(String xml) {
       SAXParserFactory factory = SAXParserFactory.newInstance();
       try {
         // External general and parameter entities are switched off before the parser is created.
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         SAXParser saxParser = factory.newSAXParser();
         saxParser.parse(new ByteArrayInputStream(xml.getBytes()), this);
       } catch (Exception e) {
         e.printStackTrace();
       }
     }

    public void startElement(String namespaceURI, String lName, String qName, Attributes attrs) throws SAXException {
      if (qName.equals("s"))
        sCurrentTag = "s";
      if (qName.equals("w"))
        sCurrentTag = "w";
      if (qName.equals("o"))
        sCurrentTag = "o";
      if (qName.equals("t"))
        sCurrentTag = "t";
    }

    public void endElement(String namespaceURI, String lName, String qName) {
      // Closing any of the four elements clears the tag, so text between elements is not
      // collected.
      if (qName.equals("s"))
        sCurrentTag = "";
      if (qName.equals("w"))
        sCurrentTag = "";
      if (qName.equals("o"))
        sCurrentTag = "";
      if (qName.equals("t"))
        sCurrentTag = "";
    }

    /**
     * SAX may deliver one element's text over several calls, and each call adds a separate entry;
     * text outside the four elements is dropped.
     */
    public void characters(char[] xml, int start, int length) {
      String swot = new String(xml, start, length);
      if (sCurrentTag.equals("s"))
        s.add(swot);
      if (sCurrentTag.equals("w"))
        w.add(swot);
      if (sCurrentTag.equals("o"))
        o.add(swot);
      if (sCurrentTag.equals("t"))
        t.add(swot);
    }
  }

  /**
   * Reports no undo support; setUndoManager accordingly does nothing with the manager it receives.
   */
  public boolean undoable() {
    return false;
  }


  public void setUndoManager(UndoManager um) {
  }
}
