/*
 * Checks two things ExtTextPane does. A br titled 'page' starts a new page when PageRenderer
 * prints, while a plain br does not. An image made by insertImage is written as a file beside the
 * saved HTML and referenced by its relative name. The TemporaryFolder rule gives each test its own
 * directory.
 */
package com.dalvedex.advm.utilities.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvedex.advm.utilities.printing.PageRenderer;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtTextPaneTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pageBreaksStartNewPrintedPages()
	{
		ExtTextPane pane = new ExtTextPane();
		pane.setText("<p>cover</p><br title='page'><p>contents</p><br><p>more contents</p><br title='page'><p>body</p>");
		PageRenderer renderer = new PageRenderer(null, pane, 0);
		PageFormat format = new PageFormat();
		int pages = 0;
		// Pages are counted by asking for rising page indexes until print no longer returns
		// PAGE_EXISTS.
		while (renderer.print(page(format), format, pages) == Printable.PAGE_EXISTS)
			pages++;
		// two page breaks, the plain <br> is none
		assertEquals(3, pages);
	}

	@Test
	public void savesInsertedImageBesideTheFile() throws Exception
	{
		ExtTextPane pane = new ExtTextPane();
		// insertImage returns the markup for the image, which is placed straight into the text.
		pane.setText("<p>ROI</p><p>" + pane.insertImage(new BufferedImage(40, 20, BufferedImage.TYPE_4BYTE_ABGR), "roi.jpg") + "</p>");
		File file = new File(folder.getRoot(), "plan.html");

		assertTrue(pane.saveHTML(file));
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<img src=\"roi.jpg\""));
		assertEquals(40, ImageIO.read(new File(folder.getRoot(), "roi.jpg")).getWidth());
	}

	// a page's graphics, clipped to the printable area as a printer gives it
	private Graphics page(PageFormat format)
	{
		// A fresh page-sized image each call, clipped like a printer's graphics.
		Graphics g = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics();
		g.setClip((int)format.getImageableX(), (int)format.getImageableY(), (int)format.getImageableWidth(), (int)format.getImageableHeight());
		return g;
	}
}
