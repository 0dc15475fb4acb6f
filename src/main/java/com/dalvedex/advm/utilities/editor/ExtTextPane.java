package com.dalvedex.advm.utilities.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;

/**
 * HTML pane of the preview: shows page breaks as PBRView and holds in-memory images, which it
 * also writes beside a saved file.
 */
public class ExtTextPane extends JTextPane
{
	/** name -> image, as inserted */
	private Hashtable images = new Hashtable();

	public ExtTextPane()
	{
		setEditorKit(new HTMLEditorKit() {
			public ViewFactory getViewFactory()
			{
				return new HTMLFactory() {
					public View create(Element elem)
					{
						// Only a br with title "page" becomes a PBRView; every other element keeps
						// the default view.
						if (elem.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BR
								&& "page".equals(elem.getAttributes().getAttribute(HTML.Attribute.TITLE)))
							return new PBRView(elem);
						return super.create(elem);
					}
				};
			}
		});
		// the image views find inserted images in the "imageCache" by URL; the base only turns
		// the names into URLs
		getDocument().putProperty("imageCache", new Hashtable());
		try
		{
			((HTMLDocument)getDocument()).setBase(new URL("file:/"));
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the image under the name and returns the img tag that shows it.
	 */
	public String insertImage(Image image, String name)
	{
		// ImageIcon waits until the image is loaded
		ImageIcon icon = new ImageIcon(image);
		// If the image failed to load, its width and height are -1 and the BufferedImage
		// constructor throws IllegalArgumentException.
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// TYPE_INT_RGB has no alpha, so transparent parts of the image come out white rather than
		// black.
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.drawImage(icon.getImage(), 0, 0, null);
		g.dispose();
		// A name used again replaces the earlier image, both here and in the image cache.
		images.put(name, img);
		try
		{
			((Hashtable)getDocument().getProperty("imageCache")).put(new URL(((HTMLDocument)getDocument()).getBase(), name), img);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		return "<img src='" + name + "' width='" + img.getWidth() + "' height='" + img.getHeight() + "'>";
	}

	/**
	 * Writes the HTML to the file and the images beside it; false if an image format has no writer.
	 */
	public boolean saveHTML(File file) throws Exception
	{
		// FileWriter writes with the platform's default charset.
		FileWriter out = new FileWriter(file);
		getEditorKit().write(out, getDocument(), 0, getDocument().getLength());
		out.close();
		boolean ok = true;
		for (Enumeration e = images.keys(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			// The format comes from the name's extension, so "chart.png" is written as "png". The
			// loop goes on after a false, so every image is attempted. Files land in the HTML
			// file's directory.
			ok &= ImageIO.write((BufferedImage)images.get(name), name.substring(name.lastIndexOf('.') + 1), new File(file.getParent(), name));
		}
		return ok;
	}

	/**
	 * At least the printable width of a page, since PageRenderer lays the text out at this width.
	 */
	public Dimension getMinimumSize()
	{
		Dimension d = super.getMinimumSize();
		// The width comes from a default PageFormat, not from the printer's own format.
		d.width = Math.max(d.width, (int)new PageFormat().getImageableWidth());
		return d;
	}

	/**
	 * View of <br title='page'>: ends the line like <br>; PageRenderer starts a new page there.
	 * It takes no height, so its line never crosses a page's foot (that made an empty page).
	 */
	static class PBRView extends InlineView
	{
		PBRView(Element elem)
		{
			super(elem);
		}

		public float getPreferredSpan(int axis)
		{
			return axis == Y_AXIS ? 0 : super.getPreferredSpan(axis);
		}

		public int getBreakWeight(int axis, float pos, float len)
		{
			// A forced break on the X axis makes the line end right after this view.
			return axis == X_AXIS ? ForcedBreakWeight : super.getBreakWeight(axis, pos, len);
		}
	}
}
