/*
 * Renders every page of a Printable to an image up front, then shows the pages one at a time in a
 * modal dialog. The constructor asks print for pages 0, 1, 2… in turn until it stops answering
 * PAGE_EXISTS. It then builds the page label and the previous and next buttons, whose listeners
 * move the shared page index through showPage. Because the dialog is modal, setVisible at the end
 * blocks, and the constructor returns only once the window is closed.
 */
package com.dalvedex.advm.utilities.printing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Modal window showing the pages of a Printable one at a time, with previous and next page.
 */
public class PrintPreview extends JDialog
{
	/**
	 * Page images in print order: element i is page i.
	 */
	private Vector pages = new Vector();
	private int page = 0;
	private JLabel lblPage = new JLabel();
	private JLabel lblNumber = new JLabel();
	private JButton btnPrev = new JButton(new ImageIcon(PrintPreview.class.getResource("/com/dalvedex/advm/icons/back.png")));
	private JButton btnNext = new JButton(new ImageIcon(PrintPreview.class.getResource("/com/dalvedex/advm/icons/next.png")));

	public PrintPreview(Printable printable, Dialog parent)
	{
		super(parent, true);
		// every page is drawn on an image of the default page format, as a printer would get it
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		try
		{
			while (true)
			{
				BufferedImage img = new BufferedImage((int)format.getWidth(), (int)format.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, img.getWidth(), img.getHeight());
				// The clip limits drawing to the imageable area, so anything past the printable
				// margins is cut off as it would be on paper.
				g.setClip((int)format.getImageableX(), (int)format.getImageableY(), (int)format.getImageableWidth(), (int)format.getImageableHeight());
				// pages.size() is the index of the next page to ask for; any answer other than
				// PAGE_EXISTS ends the loop, and that last image is thrown away.
				if (printable.print(g, format, pages.size()) != Printable.PAGE_EXISTS)
					break;
				pages.addElement(img);
			}
		}
		catch (PrinterException e)
		{
			// A failing print keeps the pages rendered so far, and the preview opens with them.
			e.printStackTrace();
		}

		lblPage.setHorizontalAlignment(SwingConstants.CENTER);
		btnPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				showPage(page - 1);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				showPage(page + 1);
			}
		});
		JPanel pnlBtn = new JPanel();
		pnlBtn.add(btnPrev);
		pnlBtn.add(lblNumber);
		pnlBtn.add(btnNext);
		getContentPane().add(new JScrollPane(lblPage), BorderLayout.CENTER);
		getContentPane().add(pnlBtn, BorderLayout.SOUTH);
		showPage(0);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void showPage(int i)
	{
		page = i;
		// With no pages at all, index 0 has no image: the label stays empty, the counter reads "1
		// / 0" and both buttons are disabled.
		if (i < pages.size())
			lblPage.setIcon(new ImageIcon((BufferedImage)pages.elementAt(i)));
		lblNumber.setText((i + 1) + " / " + pages.size());
		btnPrev.setEnabled(i > 0);
		btnNext.setEnabled(i + 1 < pages.size());
	}
}
