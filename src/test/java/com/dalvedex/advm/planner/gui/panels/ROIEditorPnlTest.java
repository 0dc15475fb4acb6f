package com.dalvedex.advm.planner.gui.panels;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/** The break-even editor's own start, on a first start: the given content, and the chart of it over the plan it opens. */
public class ROIEditorPnlTest {

	@Test
	public void drawsTheChartOfTheGivenValues() throws Exception {
		// Deleting the saved settings makes this a first start.
		delete(new File(System.getProperty("user.home"), ".melnodor/advmanger"));
		ROIEditorPnl.main(new String[] { "1000^2000^50^10^5" });
		List<JTextField> x = all(await(ROIEditorPnl.class, c -> c.isShowing()), JTextField.class);
		// The second value lands in the fourth field.
		assertEquals("2000", x.get(3).getText());
		click("Draw chart");
		ROIView view = await(ROIView.class, c -> c.isShowing());
		// the scale covers a year of revenue, 50 x 10 x 5 a month, rounded up
		String max = all(view, JTextField.class).get(1).getText();
		// 2500 a month is 30000 a year, so rounding may give 30000 or 40000.
		assertTrue(max, max.matches("[34]0000"));
	}
}
