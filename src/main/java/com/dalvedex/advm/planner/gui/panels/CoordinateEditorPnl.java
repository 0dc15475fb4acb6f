/*
 * Combines a coordinate grid panel with a read-only explanation text area in a vertical split
 * pane, and puts a checkbox above the grid that switches the axis labels on and off. Content,
 * change tracking and the HTML summary all come from the grid panel, and undo is not supported.
 * The grid panel calls back into showArea and writes into the text area and reads the checkbox, so
 * these members are package-visible rather than private.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.planner.gui.ContentEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

public class CoordinateEditorPnl extends JPanel implements ContentEditor{
  CoordinatePnl coordPnl;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JSplitPane jSplitPane1 = new JSplitPane();
  BorderLayout borderLayout1 = new BorderLayout();
  int areaHeight = 75;
  JCheckBox chbTexts = new JCheckBox();
	/**
	 * Drops everything up to and including the first '>', which removes the matrix type prefix and
	 * leaves only the selection digits. For example, "1>23" gives "23", while "1>" gives an empty
	 * string and so the no-selection message.
	 */
	public String getHTML(){
		String s = coordPnl.getContent();
		s = s.substring(s.indexOf(">")+ 1);
		return String.format("<html><body><p>%s</p></body></html>", 
				     (s.length() == 0 ? res.getString("no_selected_")
					            : res.getString("selected_")+s));
	}
	public String getContent(){
		return (coordPnl != null ? coordPnl.getContent() : "");
	}
	public void setContent(String s){
		if(coordPnl != null)
			coordPnl.setContent(s);
	}
	public boolean isChanged(){
		return (coordPnl != null ? coordPnl.isChanged() : false);
	}
	/** implementation of ContentEditor interface */
	public boolean undoable(){
		// this editor is not undoable
		return false;
	}
	public void setUndoManager(UndoManager um){}
	/** end implementation of ContentEditor */
	
  public CoordinateEditorPnl() {
    // The grid panel must exist before jbInit, because jbInit adds it to the layout. It receives
    // this editor so it can reach the checkbox and the text area.
    coordPnl = new CoordinatePnl(this);
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    String showLabels = res.getString("Show_labels");
    String hideLabels = res.getString("Hide_labels");
    Dimension ss =  getToolkit().getScreenSize();
    JPanel pnlCoord = new JPanel(new BorderLayout());
    // Labels are on by default only on screens larger than 800x600. The checkbox text names the
    // action that the next click will perform.
    chbTexts.setSelected(ss.width > 800 && ss.height > 600);
    chbTexts.setText(chbTexts.isSelected() ? hideLabels : showLabels);
    chbTexts.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent e){
	      chbTexts.setText(
		e.getStateChange() == ItemEvent.SELECTED ? hideLabels : showLabels);
	      // The grid's paint reads the checkbox state, so a repaint is needed to show or hide the
	      // labels.
	      coordPnl.repaint();
	    }
	  });
    pnlCoord.add(chbTexts,BorderLayout.NORTH);
    pnlCoord.add(coordPnl,BorderLayout.CENTER);
    
    this.setLayout(borderLayout1);
    jTextArea1.setEditable(false);
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.add(jSplitPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1);
    jSplitPane1.add(jScrollPane1, "bottom");
    jScrollPane1.setMinimumSize(new Dimension(100, 60));
    jSplitPane1.add(pnlCoord, "top");
    coordPnl.setPreferredSize(new Dimension(100, 500));
    coordPnl.setMinimumSize(new Dimension(100, 130));
    jSplitPane1.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        // Keeps the divider at four fifths of the height: a 500 px tall split gives 400 px to the
        // grid and the rest to the text area.
        jSplitPane1.setDividerLocation(jSplitPane1.getSize().height*4/5);
      }
    });
  }
  int coordHPnlHeight = 0;
  private final static ResourceBundle res =
                   ResourceBundle.getBundle(
		      "com/dalvedex/advm/planner/gui/panels/Res");

  void showArea(boolean v) {
  	// Returns early when the area's visibility already equals v. For example, with v true and the
  	// area already visible, the test is false ^ true, which is true.
  	if(!v ^ jScrollPane1.isVisible())
  		return;
  	jScrollPane1.setVisible(v);
  	
    if(v) {
     	// Restores the four-fifths split when the area reappears.
     	jSplitPane1.setDividerLocation(jSplitPane1.getSize().height*4/5);
    }
    jSplitPane1.revalidate();
  }
}
