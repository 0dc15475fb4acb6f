/*
 * Draws a 4x4 grid of positions over price and brand axes and a diagonal. It tracks the hovered
 * cell from mouse motion and toggles a selected cell when the mouse is pressed. The content string
 * is the matrix type digit, a '>', and then the column and row digits of the selection. setContent
 * also reads the partner matrix topic's content from the Holder's topic list. With that, the
 * partner position can be drawn in its own color, and when both positions exist paint draws an
 * arrow between them and loads an explanation text into the owner's text area. setContent is also
 * where the colors and the partner position get assigned.
 */
package com.dalvedex.advm.planner.gui.panels;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.advm.value.ContentProviderInterface;
import com.dalvedex.advm.value.Topic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

public class CoordinatePnl extends JPanel implements MouseListener,
                                                     MouseMotionListener{
  private CoordinateEditorPnl editorPnl;
	private String content = "";
	private int id;
	
	/**
	 * s1 to s5 label the horizontal price axis, and s9 to s13 label the vertical axis. The _23
	 * variants replace the vertical labels when the matrix type is M23.
	 */
	String s1	= res.getString("Very_Low_Price");
	String s2	= res.getString("Low_Price");
	String s3	= res.getString("Value_for_Money");
	String s4	= res.getString("Medium_Price");
	String s5	= res.getString("High_Price");
	String s6	= res.getString("Product_Price");
	String s7	= res.getString("Depersonalization");
	String s8	= res.getString("Branding");
        String s9_23    = res.getString("Everyday_Usage");
	String s9	= res.getString("Unknown_or_non-branded");
        String s10_23   = res.getString("High_Necessity");
	String s10	= res.getString("Poorly_known");
        String s11_23   = res.getString("Medium_Necessity");
        String s11	= res.getString("Known_Brand");
	String s12_23	= res.getString("Prestige");
	String s12	= res.getString("Well_known");
	String s13_23	= res.getString("Image_Products");
	String s13	= 
	      new StringBuilder("\"").
	      append(res.getString("Star")).
	      append("\"").toString(); 
	String s14_23	= res.getString("Product_Necessity");
	String s14	= res.getString("Brand_awarness");
	// tells which matrix is current
	private int currentMatrixType = 0;
	/**
	 * The matrix type values double as indexes into colors and types, and into matrixList as well.
	 */
	private final int M23 = 0;
	private final int M24 = 1;
	private final int M32 = 2;
	// used in drawString
	private final int LEFT = -1;
	private final int RIGHT = -2;
	
	private Holder holder = Holder.getInstance();
	private final Color cBg        = Color.white;
	private final Color cCurrent   = Color.gray;
	private final Color cCurrentBg = new Color(250,250,250);
	private final Color cSelected  = Color.darkGray;
	private final Color cSelectedBg= new Color(245,245,245);
	private final Color cAxes           = Color.black;
	private final Color cDiagonal       = Color.blue;
	private final Color cShUL /*upper left*/ = Color.darkGray;
	private final Color cShDR/*down right*/   = Color.lightGray;
	private final Color cXtraAxes       = new Color(240,240,240);
	private final Color cTxtBg          = Color.green;
	private final Color cv /* vector */ = Color.green;
	private final Color cTxt            = Color.darkGray;
	private final Color cTxt1           = Color.darkGray;
	private final Color cTxt2           = Color.magenta;

	private static final Color[] colors = {Color.red, Color.blue, Color.orange}; 
	private final static ResourceBundle res =
	                 ResourceBundle.getBundle(
			    "com/dalvedex/advm/planner/gui/panels/Res");
	private final static String[] types = 
	                           {res.getString("product"),
				    res.getString("brand"),
				    res.getString("competitive_brand")};
	int partnerMatrixType;
	private Color cThis;
	private Color cOther;
	private Font txtFont = new Font("Arial", Font.PLAIN, 10);
	/**
	 * Mouse position relative to the grid origin, that is, after the margin is removed.
	 */
	private int mX = 0;
	private int mY = 0;
	/**
	 * These are set only by paint. They stay zero until the first paint, which is why mouseMoved
	 * ignores the mouse until then.
	 */
	private int qW, qH;/* quadrant square Width and Height */
	/**
	 * Hovered cell. The values are -1 or 4 and above when the mouse is outside the grid.
	 */
	private int x = -1;
	private int y = -1;
	private final int margin = 25;
	private final int STROKE_WIDTH_COORD = 2;
	
	private XY xy = null;
	// other matrix cooordinate
	private XY otherXY = null;
	
	/**
	 * A grid cell, with column and row each in 0..3.
	 */
	private class XY{
		int x;
		int y;
		XY(int x, int y){
			this.x = x;
			this.y = y;
		}
		// public method; ovveride
		public boolean equals(Object o){
			XY oXY = (XY)o;
			return oXY.x == x && oXY.y == y; 
		}
	} // class XY;
	
	Vector matrixList = new Vector();
	
	/**
	 * Collects the matrix topics in the order the topic service returns them. setContent then
	 * picks the partner by index, so that order must match the type numbers.
	 */
	private void fillMatrixList(){
		matrixList = new Vector();
		java.util.Enumeration enumm = Holder.getInstance().getTopicService().getAllElements(true).elements(); 
		while(enumm.hasMoreElements()){
			Topic t = (Topic)enumm.nextElement();
			// content type MATRIX marks a matrix topic
			if(t.getContentType() == ContentProviderInterface.MATRIX)
				matrixList.addElement(t);
		}
	}
	/**
	 * The coordinates are joined as two single digits, which works because each is in 0..3. For
	 * example, type 1 with selection (2,3) gives "1>23", and no selection gives "1>".
	 */
	public String getContent(){
		return new StringBuilder().
		append(currentMatrixType).append(">").
		append(xy != null ? ""+xy.x+xy.y : "").
		toString();
	}
	public void setContent(String s){
		fillMatrixList();
		// Only the first character is read as the type, so it must be a single digit that is a
		// valid index into colors and matrixList.
		currentMatrixType = Integer.parseInt(s.substring(0,1));
		// M24 is paired with M23, and every other type is paired with M24.
		partnerMatrixType = currentMatrixType == M24 ? M23 : M24;
		// The explanation area is hidden for M32, which draws no vector.
		editorPnl.showArea(currentMatrixType != M32);
		try{
		  // xy is cleared first so that short content like "0>" leaves no selection: charAt
		  // throws, and the catch keeps xy null.
		  xy = null;
		  xy = new XY(s.charAt(2)-'0', s.charAt(3)-'0');
		}
		catch(Exception x){} // no coordinates in the string
		// find the other matrix
		String oContent = ((Topic)matrixList.elementAt(partnerMatrixType)).getContent();
		try{
		  otherXY = null;
		  otherXY = new XY(oContent.charAt(2)-'0', oContent.charAt(3)-'0');
		}
		catch(Exception x){} // no coordinates
		cThis = colors[currentMatrixType];
		cOther = colors[partnerMatrixType];
		// Stores the normalized content as the baseline that isChanged compares against.
		content = getContent();
		repaint();
	}
	public boolean isChanged(){
		// Compares with the content as setContent left it.
		return !content.equals(getContent());
	}
	
	/** inmplementation of MouseMotionListener */
	public void mouseDragged(MouseEvent e){
	}
	/** inmplementation of MouseListener */
	public void mouseReleased(MouseEvent e){}
	/** inmplementation of MouseListener */
	public void mouseClicked(MouseEvent e){}	
	/** inmplementation of MouseListener */
	public void mouseEntered(MouseEvent e){}	
	/** inmplementation of MouseListener */
	public void mouseExited(MouseEvent e){
		// 666 is outside 0..3, so no cell stays highlighted and mousePressed ignores the press.
		x = 666;
		y = 666;
		repaint();
	}	
	/** inmplementation of MouseListener */
	public void mousePressed(MouseEvent e){
		// Presses outside the grid or in the margin change nothing.
		if(x >= 0 && x <= 3 && y >= 0 && y <= 3){
		  // a click on the selected position removes the selection
		  if(xy != null && xy.x == x && xy.y == y)
		    xy = null;
		  else
		    xy = new XY(x, y);
		  repaint();
		}
	}
	/** inmplementation of MouseMotionListener */
	public void mouseMoved(MouseEvent e){
		// The margin is subtracted to match the translate that paint applies.
		mX = e.getPoint().x - margin;
		mY = e.getPoint().y - margin;
		if(qW == 0 || qH == 0) return;
		
		// Negative values are mapped to -1 explicitly because integer division truncates toward
		// zero. For example, mX = -10 with qW = 100 would give 0 and wrongly hit column 0.
		// Positions past the right or bottom edge give 4 or more, which is also out of range.
		int newX = (mX < 0 ? -1 : mX / qW);
		int newY = (mY < 0 ? -1 : mY / qH);
		// Repaints only when the hovered cell actually changes.
		if(newX != x || newY != y){
		  x = newX;
		  y = newY;
		  repaint();
		}
		setToolTipText(getToolTipText(e));	  
	}
 	/**
 	 * If there is a selection and the hovered cell is that selection, the tip says a click will
 	 * remove it. If the partner position is known, the tip names it only when the partner cell is
 	 * hovered. If no partner position exists, the tip asks for the partner position in the other
 	 * section. With no selection at all, the tip asks for this matrix's position.
 	 */
 	public String getToolTipText(MouseEvent e){
		if(xy != null){
		  if(xy.x == x && xy.y == y) return res.getString("click_to_remove");
		  if(otherXY != null){
		    if(otherXY.x == x && otherXY.y == y)
		      return new StringBuilder().
		             append(res.getString("This_is_your_")).
			     append(" ").
			     append(types[partnerMatrixType]).
			     append(" ").
			     append(res.getString("_position")).
			     toString();
		    return null;
		  }
		  return  new StringBuilder().
			  append(res.getString("Please_select_your_")).
			  append(" ").
			  append(types[partnerMatrixType]).
			  append(" ").
			  append(res.getString("_position_in_")).
			  append(currentMatrixType == M24 ? "2.3.1" : "2.4.1").
			  toString();
		}
		return  new StringBuilder().
		        append(res.getString("Please_select_your_")).
			append(" ").
			append(types[currentMatrixType]).
			append(" ").
			append(res.getString("_position")).
			toString();
	}
	
	public CoordinatePnl(CoordinateEditorPnl editor) {
		editorPnl = editor;
		addMouseMotionListener(this); 
		addMouseListener(this);
	}
	
	/**
	 * The cursor is reset on every paint and switched to a hand only while the selected cell is
	 * hovered. For example, a 450x450 panel gives a 400x400 grid with qW = qH = 100, and cell
	 * circles centered at i*100+50.
	 */
	public void paint(Graphics g) {
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		g.translate(margin,margin);
		int width  = getSize().width - 2*margin;
		int height = getSize().height- 2*margin;
		// Returns before qW and qH are updated, so they keep their previous values.
		if(width < 1 || height < 1) return;
		qW = width  / 4;
		qH = height / 4;
		
		g.setColor(cBg);
		g.fillRect(-margin,-margin,getSize().width, getSize().height);
		
		g.setColor(cCurrent);
		for(int i = 0; i < 4; i++)
		  for(int j = 0; j < 4; j++)
		    g.drawOval(i*qW+qW/2-9,j*qH+qH/2-9,18,18);
		
		// highlight current
		int x1 = x*qW;
		// Computed before the range check, but used only inside it.
		int y1 = y*qH;
		if(x > -1 && x < 4 && y > -1 && y< 4){
			g.setColor(cCurrentBg);
			g.fillRect(x1+2, y1+2, qW-4, qH-4);
			
			g.setColor(cCurrent);
			g.fillOval(x1+qW/2-10, y1+qH/2-10, 20, 20);
		
		    g.setColor(cShUL);
		    g.drawLine(x1+2, y1+2, x1+qW-2, y1+2);
		    g.drawLine(x1+2, y1+2, x1+2, y1+qH-2);
		    
		    g.setColor(cShDR);
		    g.drawLine(x1+2, y1+qH-2, x1+qW-2, y1+qH-2);
		    g.drawLine(x1+qW-2, y1+2, x1+qW-2, y1+qH-2);
		}
		
		// the current selected position
		if(xy != null){
			x1 = xy.x*qW;
			y1 = xy.y*qH;
			
			g.setColor(cSelectedBg);
			g.fillRect(x1+2, y1+2, qW-4, qH-4);
			
			g.setColor(cShUL);
		    g.drawLine(x1+2, y1+2, x1+qW-2, y1+2);
		    g.drawLine(x1+2, y1+2, x1+2, y1+qH-2);
		    
		    g.setColor(cShDR);
		    g.drawLine(x1+2, y1+qH-2, x1+qW-2, y1+qH-2);
		    g.drawLine(x1+qW-2, y1+2, x1+qW-2, y1+qH-2);
			g.setColor(cThis);
			g.fillOval(x1+qW/2-10, y1+qH/2-10, 20, 20);
			
			// change mouse cursor on the selected position
			if(xy.x == x && xy.y == y)
			  setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		// the partner position
		if(otherXY != null){
			x1 = otherXY.x*qW;
			y1 = otherXY.y*qH;
			
			g.setColor(cSelectedBg);
			g.fillRect(x1+2, y1+2, qW-4, qH-4);
			
			g.setColor(cShUL);
		    g.drawLine(x1+2, y1+2, x1+qW-2, y1+2);
		    g.drawLine(x1+2, y1+2, x1+2, y1+qH-2);
		    
		    g.setColor(cShDR);
		    g.drawLine(x1+2, y1+qH-2, x1+qW-2, y1+qH-2);
		    g.drawLine(x1+qW-2, y1+2, x1+qW-2, y1+qH-2);
		    
			// When both positions coincide, the partner circle takes the vector color so the match
			// stands out.
			g.setColor(xy != null && xy.x == otherXY.x && xy.y == otherXY.y ? cv: cOther);
			g.fillOval(x1+qW/2-10, y1+qH/2-10, 20, 20);
		}
		// Five lines bound the four cells on each axis, with a short tick on the center axes.
		for(int i = 0; i < 5; i++){
		  g.setColor(cXtraAxes);
		  g.drawLine(i*qW,    0, i*qW, height);
		  g.drawLine(0, i*qH, width, i*qH);
		  g.setColor(cAxes);
		  g.drawLine(i*qW, height/2-2, i*qW, height/2+2);
		  g.drawLine(width/2-2,i*qH  , width/2+2, i*qH);
		}
		// The stroke is saved and restored so only the two center axes are drawn thick.
		Stroke stroke = ((Graphics2D)g).getStroke();
		((Graphics2D)g).setStroke(new BasicStroke(STROKE_WIDTH_COORD));
		g.drawLine(0, height/2, width, height/2);
		g.drawLine(width/2, 0,  width/2, height);
		((Graphics2D)g).setStroke(stroke);
		
		g.setColor(cDiagonal);
		// The diagonal runs from the bottom-left corner to the top-right corner.
		g.drawLine(0, height, width, 0);
		
		// M32 has no partner vector, and drawVector also sets the explanation text.
		if(currentMatrixType != M32)
		  drawVector(g);
		Font f =  g.getFont();
		g.setFont(txtFont);
		
		// Draw labels
		int diagonalLength = (int)Math.sqrt(width*width + height*height);
		g.setColor(cTxt);
		if(editorPnl.chbTexts.isSelected()){
 		  drawString(g, s2, 0, height >> 1, 0., width >> 1, true);
		  drawString(g, s3, width >> 1, height >> 1, 0., LEFT, true);
		  drawString(g, s4, width >> 1, height >> 1, 0., width >> 1, true);
                  // Matrix type M23 uses its own vertical axis labels.
                  drawString(g, currentMatrixType != M23 ? s10 : s10_23, width >> 1, height, Math.PI * 1.5, height >> 1, true);
                  // The offsets of -17 here and +17 at the last label set the vertical texts on
                  // either side of the center axis, since a rotation of 1.5 pi makes them read
                  // bottom to top.
                  drawString(g, currentMatrixType != M23 ? s11 : s11_23, (width - 17) >> 1, 3*qH, Math.PI * 1.5, height >> 1, true);
                  drawString(g, currentMatrixType != M23 ? s12 : s12_23, width >> 1, height >> 1, Math.PI * 1.5, height >> 1, true);
		  drawString(g, s1, -margin, height >> 1, 0., LEFT, false);
		  drawString(g, s5, width+margin, height >> 1, 0., RIGHT, false);
                  drawString(g, currentMatrixType != M23 ? s9 : s9_23, width >> 1, height+margin, Math.PI * 1.5, LEFT, false);
                  drawString(g, currentMatrixType != M23 ? s13 : s13_23, width >> 1, -margin, Math.PI * 1.5, RIGHT, false);
		}
		g.setColor(cTxt1);
		drawString(g, s7, 0, height, this.getAngle(0, height, width, 0), diagonalLength >> 1, true);
		drawString(g, s8, width >> 1, height >> 1, this.getAngle(0, height, width, 0), diagonalLength >> 1, true);
		
		g.setColor(cTxt2);
		drawString(g, s6, width >> 1, height >> 1, 0., width >> 1, false);
                drawString(g, currentMatrixType != M23 ? s14 : s14_23, (width + 17) >> 1, height >> 1, Math.PI * 1.5, height >> 1, false);
	}

	/**
	 * Returns the screen angle, with y pointing down, of the direction from (x1,y1) to (x2,y2).
	 * For (0,h) to (w,0) with w equal to h, this gives -pi/2 + asin(0.707) = -pi/4, which is up
	 * and to the right.
	 */
	private double getAngle(int x1, int y1, int x2, int y2) {
		return -Math.PI/2+(y1<y2 ? Math.PI : 0)+
		                   Math.asin((y1<y2 ? -1.0 : 1.0)*(x2 - x1)/
		                                      Math.sqrt((x1-x2) * (x1-x2)+(y1-y2)*(y1-y2)));
	}
	
	/**
	 * The anchor is moved to (x,y) and rotated. The text then starts at the anchor for LEFT, ends
	 * at it for RIGHT, or is centered in a span of the given length; for example, a span of 200
	 * and a text width of 60 give an offset of 70. When up is true the baseline sits 3 px above
	 * the line; otherwise the text top sits 3 px below it. Both transforms are undone afterward.
	 */
	private void drawString(Graphics g, String txt, int x, int y, double angle, int length, boolean up){
		g.translate(x,y);
		((Graphics2D)g).rotate(angle);
		FontMetrics fm = g.getFontMetrics();
		int offset = 0;
		
		switch(length){
    		  case LEFT :   offset = 0; break;
    		  case RIGHT :  offset = -fm.stringWidth(txt); break;
    		  default : offset = (length-fm.stringWidth(txt))/2;
    		}
		g.drawString(txt, offset, up ? -3 : fm.getAscent() + 3);
		((Graphics2D)g).rotate(-angle);
		g.translate(-x, -y);
	}
	
	/**
	 * Runs only from paint. The text area is refreshed on each repaint, and it is filled even when
	 * the two positions are equal, in which case no arrow is drawn.
	 */
	private void drawVector(Graphics g){
		if(xy == null || otherXY == null){ 
			editorPnl.jTextArea1.setText("");
			return;
		}
		String explanatoryText = getExplanatoryText();     
		editorPnl.jTextArea1.setText(explanatoryText);
		editorPnl.jTextArea1.setCaretPosition(0);
		if(xy.equals(otherXY))  return;
		// The arrow always runs from the M23 position to the M24 position, whichever
		// matrix is being edited.
		int x1 = (currentMatrixType == M23 ? xy : otherXY).x*qW+qW/2;
		int y1 = (currentMatrixType == M23 ? xy : otherXY).y*qH+qH/2;
		int x2 = (currentMatrixType == M24 ? xy : otherXY).x*qW+qW/2;
		int y2 = (currentMatrixType == M24 ? xy : otherXY).y*qH+qH/2;
		g.setColor(cv);
		g.drawLine(x1, y1, x2, y2);
		
		g.translate(x2,y2);
		// The angle points back from the tip toward the tail. In the rotated frame, the triangle's
		// apex sits at the tip and its 6 px base lies 14 px back along the line.
		double angle = getAngle(x2,y2,x1,y1);
		((Graphics2D)g).rotate(angle);
		g.fillPolygon(new int[]{14, 0, 14}, new int[]{-3, 0, 3}, 3);
		((Graphics2D)g).rotate(-angle);
		g.translate(-x2,-y2);
	}
	
	/**
	 * Each axis is coded as 1, 2 or 4 for the M24 position being less than, equal to, or greater
	 * than the M23 position. The coding is mirrored when M23 is the matrix being edited, so the
	 * same pair always yields the same file. For example, M24 at (3,1) and M23 at (1,1) give i = 4
	 * and j = 2, which is 0x42, the file "42".
	 */
	private String getExplanatoryText(){
	  int i = 1, j = 1;
	  if(currentMatrixType == M24){
	  	if(xy.x < otherXY.x) i <<= 0;if(xy.x == otherXY.x) i <<= 1;if(xy.x > otherXY.x) i <<= 2;
	  	if(xy.y < otherXY.y) j <<= 0;if(xy.y == otherXY.y) j <<= 1;if(xy.y > otherXY.y) j <<= 2;
	  }
	  else{
	  	if(xy.x < otherXY.x) i <<= 2;if(xy.x == otherXY.x) i <<= 1;if(xy.x > otherXY.x) i <<= 0;
	  	if(xy.y < otherXY.y) j <<= 2;if(xy.y == otherXY.y) j <<= 1;if(xy.y > otherXY.y) j <<= 0;
	  }
	  String fileName = Integer.toHexString(i << 4 | j);
	  return FileUtil.getStringFromFile(fileName);   
	}
}
