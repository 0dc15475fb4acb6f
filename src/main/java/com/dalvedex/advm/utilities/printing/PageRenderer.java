/*
 * Prints or previews HTML, given as text or as an existing editor pane, by painting the pane's
 * root view as a Printable, and the constructor starts the print dialog or preview at once. On the
 * first page request, prerender walks the view tree and records page heights in clips. Every
 * request then paints the whole view shifted up by the sum of the earlier pages' heights. Because
 * clips, y and scale stay in the instance, one renderer holds a single pagination.
 */
package com.dalvedex.advm.utilities.printing;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.View;

public class PageRenderer implements Printable {

	static ResourceBundle res = ResourceBundle
			.getBundle("com.dalvedex.advm.utilities.printing.Res");

	public static final int PRINT = 1, PRINT_PREVIEW = 2;

	private Dialog parent;

	private JEditorPane txp = new JEditorPane();

	private boolean scaleWidthToFit = true;

	private double scale = 1;

	private View rootView;

	private Shape shape;

	private Rectangle gr;

	private Vector clips = new Vector();

	private int y = 0;

	/**
	 * A type other than PRINT or PRINT_PREVIEW sets up the pane and does nothing else; exceptions
	 * are only printed.
	 */
	public PageRenderer(final Dialog parent, final String html, int type) {
		this.parent = parent;
		txp.setContentType("text/html");
		txp.setText(html);
		try {
			switch (type) {
			case PRINT:
				print();
				break;
			case PRINT_PREVIEW:
				printPreview();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the caller's pane as it is, without setting content.
	 */
	public PageRenderer(final Dialog parent, final JEditorPane pane, int type) {
		this.parent = parent;
		this.txp = pane;
		try {
			switch (type) {
			case PRINT:
				print();
				break;
			case PRINT_PREVIEW:
				printPreview();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		rootView = txp.getUI().getRootView(txp);
		System.out.println("\nPAGE " + pageIndex);

		// Shrinks only and never enlarges: a minimum width of 800 on a 400-wide imageable area
		// gives a scale of 0.5.
		if (scaleWidthToFit
				&& txp.getMinimumSize().getWidth() > pageFormat
						.getImageableWidth()) {
			scale = pageFormat.getImageableWidth()
					/ txp.getMinimumSize().getWidth();
		}

		Graphics2D gg = (Graphics2D) g;

		if (scale < 1) {
			gg.scale(scale, scale);
			// The clip is given in scaled units, so dividing by the scale makes it cover exactly
			// the imageable area.
			gg.setClip((int) Math
					.round(pageFormat.getImageableX() / scale), (int) Math
					.round(pageFormat.getImageableY() / scale),
					(int) Math.round(pageFormat.getImageableWidth() / scale),
					(int) Math.round(pageFormat.getImageableHeight() / scale));
		}

		// Moves the origin to the clip corner so later shapes can start at 0,0.
		gg.translate(gg.getClipBounds().x, gg.getClipBounds().y);

		gr = g.getClipBounds();

		// Runs only on the first call; it paints a one-pixel strip and then stores a root shape of
		// unlimited height, which prerender uses to skip the root.
		if (clips.size() <= 0) {
			shape = new Rectangle(0, 0, (int) txp.getMinimumSize().getWidth(),
					1);

			g.setClip(0, 0, gr.width, 1);
			rootView.paint(gg, shape);

			shape = new Rectangle(0, 0, (int) txp.getMinimumSize().getWidth(),
					Integer.MAX_VALUE);
			prerender(gg, rootView, shape);
		}

		// Pages past the recorded breaks use the full clip height.
		int clipHeight = (pageIndex < clips.size() ? ((Integer) clips
				.elementAt(pageIndex)).intValue() : gr.height);

		gg.setClip(0, 0, gg.getClipBounds().width, clipHeight);

		// With two recorded breaks, pages 0 to 2 print and page 3 ends the job.
		if (pageIndex > clips.size()) {
			return Printable.NO_SUCH_PAGE;
		}

		int Y2 = 0;
		// With clips [700, 650], page 2 gets Y2 = 1350, so the view is painted 1350 units higher.
		for (int i = 0; i < pageIndex && i < clips.size(); i++) {
			Y2 += ((Integer) clips.elementAt(i)).intValue();
		}

		shape = new Rectangle(0, -Y2, (int) txp.getMinimumSize()
				.getWidth(), (int)txp.getPreferredSize().getHeight());
		rootView.paint(gg, shape);

		return Printable.PAGE_EXISTS;
	}

	// Walks the view tree and records the height of each page wherever a
	// view would cross the bottom of the current page.
	private void prerender(Graphics2D g, View view, Shape shape) {
		// If any of the arguments is null then there's nothing to do.
		if (g == null || view == null || shape == null)
			return;

		int sy = shape.getBounds().y, sh = shape.getBounds().height;

		// Records a break for a view whose description contains PBRView@, or for one that fits on
		// a page but would cross the current page's bottom and is not a table or paragraph; list
		// and block views never break.
		if (!this.shape.equals(shape)) {
			if ((view.toString().indexOf("PBRView@") >= 0
					|| sh <= gr.height
					&& sy + sh > y + gr.height
					&& (view.toString().indexOf("TableView@") < 0 && view.toString().indexOf("ParagraphView@") < 0))
					&& view.toString().indexOf("ListView@") < 0
					&& view.toString().indexOf("BlockView@") < 0) {
				// The page height is the distance from the previous break to this view's top: with
				// y 0 and a page 700 high, a 40-high view at 680 records 680 and moves y to 680.
				int d = sy - y;
				y += d;
				clips.addElement(new Integer(d));
			}
		}

		int cc = view.getViewCount();
		for (int i = 0; i < cc; i++) {
			View cView = view.getView(i);
			Shape cShape = view.getChildAllocation(i, shape);
			prerender(g, cView, cShape);
		}
	}

	private void print() {
		try {
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			prnJob.setPrintable(this);

			// Cancelling the dialog returns without printing or showing a message.
			if (!prnJob.printDialog()) {
				return;
			}

			// The wait cursor covers the blocking print call and is reset on both success and
			// PrinterException.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			prnJob.print();
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(parent, res.getString("Printing_completed"),
					res.getString("Info"), JOptionPane.INFORMATION_MESSAGE);

		} catch (PrinterException e) {
			e.printStackTrace();
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(parent, res.getString("Printing_error_")+"\n"
					 + e.toString(), res.getString("Info"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void printPreview() {
		new PrintPreview(this, parent);
	}
}
