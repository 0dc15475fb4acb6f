/*
 * Tests the plan preview of the running main frame. A class-level setup builds one plan through
 * the wizard and fills its topics, SWOT, ROI values and cover fields. Each test opens a preview
 * from a View menu item or a toolbar tip, checks its HTML, scrolling, settings, saved files or
 * print windows, and closes it with btnClose so the next test's wait finds a new preview. The
 * helpers search menus recursively, wait for showing components, and read the pane's text on the
 * event thread. The last test drives PageRenderer directly and checks every rendered page image
 * for ink.
 */
package com.dalvedex.advm.planner.gui;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
import com.dalvedex.advm.services.TopicService;
import com.dalvedex.advm.utilities.editor.ExtTextPane;
import com.dalvedex.advm.utilities.printing.PageRenderer;
import com.dalvedex.advm.utilities.printing.PrintPreview;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.MediaPlan;
import com.dalvedex.advm.value.Topic;
import com.melnodor.util.pref.IPreferences;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.text.View;
import javax.swing.text.html.ImageView;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Full version: preview, print settings, Save as HTML, print preview and print. */
public class PreviewTest {
	/**
	 * Set once by plan and shared by every test, so each test relies on the plan it opened staying
	 * open.
	 */
	static MainFrame f;

	/** A new plan by the wizard's first answers, running today; then text, a SWOT, ROI values, the author. */
	@BeforeClass
	public static void plan() throws Exception {
		f = start(false);
		// java.sql.Date.toString gives the yyyy-mm-dd form, which Work.pick hands back to
		// Date.valueOf for the calendar.
		String today = new java.sql.Date(System.currentTimeMillis()).toString();
		Work.newPlan("Spring sale", today, today);
		Holder h = Holder.getInstance();
		h.getProperty().setPerson("Ann Author");
		h.getProperty().setCompany("Acme Ltd");
		// The SWOT text puts character 27 around each of its parts; previewsShowTheirParts later
		// looks for both phrases inside them.
		char e = 27;
		// topic returns null when no topic has this exact name, so a missing topic fails here with
		// a NullPointerException before any test runs.
		topic(h.getTopicService(), "Executive summary").setContent("<html><body><p>Sell more shoes</p></body></html>");
		topic(h.getTopicService(), "SWOT analysis").setContent("<swot>\n" + e + "<s>Good shoes</s>" + e + e + "<t>Cheap rivals</t>" + e + "</swot>");
		topic(h.getCBTopicService(), "Advertising idea").setContent("<p>Shoes that walk</p>");
		// The caret-separated values drive the ROI chart that the tests expect as an image 750
		// pixels wide.
		h.getAnalysisService().getByAnalysisType(Analysis.ROI_TABLE).setContent("1000^5000^20^10^2");
	}

	/**
	 * Linear search over getAllElements(true) by exact name; the first match wins, and null comes
	 * back when nothing matches.
	 */
	static Topic topic(TopicService s, String name) {
		for (Object o : s.getAllElements(true))
			if (((Topic)o).getName().equals(name))
				return (Topic)o;
		return null;
	}

	/**
	 * Wraps await's checked exception so the call fits inside the onEDT lambda in
	 * printSettingsChooseCoverAndContents.
	 */
	static <T extends Component> T shown(Class<T> type) {
		try {
			return await(type, c -> c.isShowing());
		} catch (Exception x) {
			throw new RuntimeException(x);
		}
	}

	/**
	 * Depth-first search of the menu tree by exact text; a hit in a sub-element is searched again
	 * to return it, and null means no item matched, which makes preview fall back to a toolbar
	 * tip.
	 */
	static JMenuItem item(MenuElement m, String text) {
		if (m instanceof JMenuItem && text.equals(((JMenuItem)m).getText()))
			return (JMenuItem)m;
		for (MenuElement c : m.getSubElements())
			if (item(c, text) != null)
				return item(c, text);
		return null;
	}

	/** Clicks the toolbar button with this tip. */
	static void tip(String tip) throws Exception {
		later(Work.tip(tip)::doClick);
	}

	/** Opens the preview through this View item, or the toolbar button with this tip. */
	static TopicsPreview preview(String how) throws Exception {
		// The menu bar is tried first; the text is used as a tool tip only when no menu item
		// carries it.
		JMenuItem i = item(f.getJMenuBar(), how);
		if (i != null)
			later(i::doClick);
		else
			tip(how);
		// The predicate accepts any TopicsPreview, so this relies on earlier previews having been
		// closed through btnClose.
		return await(TopicsPreview.class, p -> true);
	}

	/**
	 * The same, built as a licensed user sees it: tests run without a serial, so the analysis part
	 * (permitProfessional = demo or a valid serial) is let in by the demo flag while it is built.
	 */
	static TopicsPreview licensed(String how) throws Exception {
		IPreferences.getInstance().setIsDemo(true);
		try {
			return preview(how);
		} finally {
			// Runs even when opening fails, so no other test sees the demo flag left on.
			IPreferences.getInstance().setIsDemo(false);
		}
	}

	static String html(TopicsPreview p) throws Exception {
		String[] h = new String[1];
		// The one-element array carries the text out of the lambda, which cannot assign a local.
		onEDT(() -> h[0] = p.txp.getText());
		// Collapsing whitespace runs to one space lets the assertions match phrases however the
		// HTML writer breaks its lines.
		return h[0].replaceAll("\\s+", " ");
	}

	/**
	 * Children are searched before the view itself, so this returns the first ImageView in
	 * document order, or null when there is none.
	 */
	static ImageView image(View v) {
		for (int i = 0; i < v.getViewCount(); i++)
			if (image(v.getView(i)) != null)
				return image(v.getView(i));
		return v instanceof ImageView ? (ImageView)v : null;
	}

	@Test
	public void previewsShowTheirParts() throws Exception {
		String[] how = {"Preview advertising plan", "Preview creative brief", "Preview all", "Plan preview"};
		// Each entry is a bit mask: 1 for the plan topics, 2 for the creative brief, 4 for the ROI
		// chart; 7 is all three, and 2 ("Preview creative brief") expects only "Shoes that walk"
		// and no chart.
		int[] parts = {1, 2, 7, 7};
		for (int i = 0; i < how.length; i++) {
			TopicsPreview p = licensed(how[i]);
			String h = html(p);
			assertTrue(how[i], h.contains("Spring sale") && h.contains("Ann Author") && h.contains("Acme Ltd") && h.contains("TABLE OF CONTENTS"));
			assertEquals(how[i], (parts[i] & 1) != 0, h.contains("Sell more shoes") && h.contains("Good shoes") && h.contains("Cheap rivals"));
			assertEquals(how[i], (parts[i] & 2) != 0, h.contains("Shoes that walk"));
			ImageView roi = image(p.txp.getUI().getRootView(p.txp));
			// The chart counts as shown only when an ImageView exists and its image is 750 pixels
			// wide.
			assertEquals(how[i], (parts[i] & 4) != 0, roi != null && roi.getImage().getWidth(null) == 750);
			// after the cover, after the contents and between two sections
			assertEquals(how[i], 1 + Integer.bitCount(parts[i]), h.split("<br title=\"page\">", -1).length - 1);
			onEDT(p.btnClose::doClick);
		}
	}

	@Test
	public void contentsLinkScrollsToItsSection() throws Exception {
		TopicsPreview p = preview("Preview advertising plan");
		Rectangle[] r = new Rectangle[2];
		onEDT(() -> {
			try {
				String text = p.txp.getDocument().getText(0, p.txp.getDocument().getLength());
				// The first occurrence is taken as the contents link and the last as the section
				// heading; the +2 puts the point inside the link text rather than on its edge.
				r[0] = p.txp.modelToView(text.indexOf("Feature comparison") + 2);
				r[1] = p.txp.modelToView(text.lastIndexOf("Feature comparison"));
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		});
		// Checks first that the heading is out of view, so the later assertion can only pass if
		// the click scrolled.
		assertFalse(p.txp.getVisibleRect().contains(r[1].getLocation()));
		// A single button-1 click two pixels below the top of the link character's box.
		onEDT(() -> p.txp.dispatchEvent(new MouseEvent(p.txp, MouseEvent.MOUSE_CLICKED, 0, 0, r[0].x, r[0].y + 2, 1, false, MouseEvent.BUTTON1)));
		// The empty task lets what the click queued on the event thread run before visibility is
		// checked.
		onEDT(() -> {});
		assertTrue(p.txp.getVisibleRect().contains(r[1].getLocation()));
		onEDT(p.btnClose::doClick);
	}

	@Test
	public void printSettingsChooseCoverAndContents() throws Exception {
		later(item(f.getJMenuBar(), "Print settings...")::doClick);
		// Waits until a checkbox shows, that is, until the settings dialog is up.
		onEDT(() -> shown(JCheckBox.class));
		for (String box : new String[] {"Author", "Table of contents"})
			button(box).setSelected(false);
		answer(0);
		TopicsPreview p = preview("Preview advertising plan");
		String h = html(p);
		// The company stays on the cover while the author goes, so each box governs only its own
		// part.
		assertTrue(h.contains("Acme Ltd") && !h.contains("Ann Author") && !h.contains("TABLE OF CONTENTS"));
		// the preview's own Settings button rebuilds it
		tip("Settings");
		for (String box : new String[] {"Author", "Table of contents"})
			button(box).setSelected(true);
		answer(0);
		// The same preview object is read again, so the Settings button must rebuild it in place
		// rather than open a new one.
		onEDT(() -> {});
		h = html(p);
		assertTrue(h.contains("Ann Author") && h.contains("TABLE OF CONTENTS"));
		onEDT(p.btnClose::doClick);
	}

	@Test
	public void savesHtmlWithTheChartBeside() throws Exception {
		File dir = new File("target/preview");
		dir.mkdirs();
		// Deleting old output first keeps the assertions from passing on files left by an earlier
		// run.
		for (String n : new String[] {"plan.html", "roi.jpg"})
			new File(dir, n).delete();
		TopicsPreview p = licensed("Preview all");
		tip("Save as HTML");
		JFileChooser c = await(JFileChooser.class, x -> true);
		onEDT(() -> {
			// The name is given without an extension; the test expects plan.html, so the save adds
			// it.
			c.setSelectedFile(new File(dir, "plan"));
			c.approveSelection();
		});
		onEDT(() -> {});
		String h = new String(Files.readAllBytes(new File(dir, "plan.html").toPath())).replaceAll("\\s+", " ");
		// The chart is referenced by a relative name, so the HTML finds the jpg beside it.
		assertTrue(h.contains("Sell more shoes") && h.contains("Shoes that walk") && h.contains("src=\"roi.jpg\""));
		assertEquals(750, ImageIO.read(new File(dir, "roi.jpg")).getWidth());
		onEDT(p.btnClose::doClick);
	}

	@Test
	public void printPreviewTurnsPages() throws Exception {
		TopicsPreview p = preview("Preview all");
		tip("Print preview");
		PrintPreview pp = await(PrintPreview.class, x -> true);
		// The label reads "current / total"; substring(4) drops "1 / " and leaves the total.
		JLabel number = await(JLabel.class, l -> l.getText() != null && l.getText().startsWith("1 / "));
		String n = number.getText().substring(4);
		// cover, contents, plan and brief each begin a page
		assertTrue(n, Integer.parseInt(n) >= 4);
		// Of the print preview's buttons that have icons, the second in the order all returns them
		// is taken as the next-page button.
		AbstractButton next = all(pp, AbstractButton.class).stream().filter(b -> b.getIcon() != null).toArray(AbstractButton[]::new)[1];
		onEDT(next::doClick);
		assertEquals("2 / " + n, number.getText());
		onEDT(pp::dispose);
		onEDT(p.btnClose::doClick);
	}

	@Test
	public void printGoesToThePrintService() throws Exception {
		// Skipped rather than failed where no default print service exists.
		Assume.assumeNotNull(PrintServiceLookup.lookupDefaultPrintService());
		TopicsPreview p = preview("Preview all");
		tip("Print");
		click("Cancel");
		onEDT(p.btnClose::doClick);
	}

	/** Media analyses show only for a planned medium (by its root), numbered from 1 in contents and body. */
	@Test
	public void analysisShowsPlannedMediaOnly() throws Exception {
		// The medium is added only for this test and removed in the finally block, so other tests'
		// previews never list it.
		MediaPlan tv = new MediaPlan(3, "National TV", 0xff0000);
		Holder.getInstance().getMediaPlanService().add(tv);
		try {
			TopicsPreview p = licensed("Preview all");
			String h = html(p);
			onEDT(p.btnClose::doClick);
			assertFalse(h.contains("Internet"));
			// Two hits: one in the contents and one in the body, both numbered 2.1.
			assertEquals(2, h.split("2.1&#160;Television", -1).length - 1);
		} finally {
			Holder.getInstance().getMediaPlanService().delete(tv);
		}
	}

	/** A page break whose line meets the foot of a page starts one new page, not an empty one too. */
	@Test
	public void pageBreakAtPageFootAddsNoEmptyPage() throws Exception {
		PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
		// Sweeping 30 to 49 lines makes at least one count put the break line at a page foot,
		// whatever the default page size.
		for (int n = 30; n < 50; n++) {
			// Each "line<br>" is 8 characters, which the message at the assertion uses to get the
			// line count back.
			String lines = String.join("", Collections.nCopies(n, "line<br>"));
			onEDT(() -> {
				ExtTextPane t = new ExtTextPane();
				t.setText(lines + "<br title='page'>end");
				PageRenderer r = new PageRenderer(null, t, 0);
				// Pages are rendered with rising index until print stops returning PAGE_EXISTS.
				for (int i = 0;; i++) {
					BufferedImage page = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
					Graphics g = page.getGraphics();
					// Fills the page with the graphics' starting colour, which for a BufferedImage
					// is white, so blank pixels read as white.
					g.fillRect(0, 0, page.getWidth(), page.getHeight());
					// Clips to the imageable area, as a printer's graphics would be.
					g.setClip((int)pf.getImageableX(), (int)pf.getImageableY(), (int)pf.getImageableWidth(), (int)pf.getImageableHeight());
					if (r.print(g, pf, i) != Printable.PAGE_EXISTS)
						break;
					int ink = 0;
					for (int y = 0; y < page.getHeight(); y++)
						for (int x = 0; x < page.getWidth(); x++)
							ink |= ~page.getRGB(x, y) & 0xffffff;
					assertTrue(lines.length() / 8 + " lines, page " + i, ink != 0);
				}
			});
		}
	}
}
