package com.dalvedex.advm.planner.gui;

import static com.dalvedex.advm.planner.Behind.*;
import static com.dalvedex.advm.planner.gui.Work.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.MainFrame;
import com.dalvedex.advm.planner.gui.panels.ROIEditorPnl;
import com.dalvedex.advm.planner.gui.panels.ROIView;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;

import java.awt.Window;
import java.sql.Date;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The analysis editors. The analysis view needs a licence in the full version,
 * which the tests have not, so these run in demo mode, where it is open: one user plan (id 5) made by the wizard.
 */
public class AnalysisDemoTest {
	static MainFrame f;
	static JTree t;

	@BeforeClass
	public static void start() throws Exception {
		f = Work.start(true);
		newPlan("Analysis", "2024-01-01", "2024-12-31");
		onEDT(tip("Analysis and evaluation")::doClick);
		// The third plan tree, the analysis one.
		t = all(f, JTree.class).get(2);
	}

	@Test
	public void breakEvenNumbersOnlyAndChart() throws Exception {
		int aid = ((Analysis) select(t, "4.1").getUserObject()).getId();
		List<JTextField> x = all(all(f, ROIEditorPnl.class).get(0), JTextField.class);
		// The fields are stored in the order 5, 4, 3, 1, 2, joined by '^', so these values give
		// "500^1000^50^10^2".
		String[] v = { "10", "2", "50", "1000", "500" };
		for (int i = 0; i < 5; i++) {
			JTextField fi = x.get(i);
			String s = v[i];
			onEDT(() -> fi.setText(s));
		}
		// A letter is refused because the fields take numbers only.
		onEDT(() -> x.get(4).replaceSelection("x"));
		assertEquals("500", x.get(4).getText());
		// An empty field makes the chart fail with a message.
		onEDT(() -> x.get(1).setText(""));
		click("Draw chart");
		assertTrue(answer(0).contains("must be a number"));
		onEDT(() -> x.get(1).setText("2"));
		click("Draw chart");
		ROIView view = await(ROIView.class, c -> c.isShowing());
		onEDT(() -> all(view, JTextField.class).get(1).setText("many"));
		click("Refresh");
		assertEquals("Invalid upper limit!", answer(0));
		Window w = SwingUtilities.getWindowAncestor(view);
		onEDT(in(w, "Close")::doClick);
		assertFalse(w.isShowing());
		select(t, "3");
		save();
		assertEquals("500^1000^50^10^2", sql("SELECT CONTENT FROM ANALYSIS WHERE ID=?", aid));
	}

	@Test
	public void monthlyExpendituresFromPricesAndPeriods() throws Exception {
		// a media plan of 3000 over 30 days, 15 in January and 15 in February, as the media view makes it
		onEDT(() -> {
			MediaPlan mp = new MediaPlan(41, "Web", 0);
			Holder.getInstance().getMediaPlanService().add(mp);
			mp.getMediaPeriodService().add(new MediaPeriod(mp.getId(), Date.valueOf("2024-01-17"), Date.valueOf("2024-02-15")));
			mp.setPrice(3000);
		});
		select(t, "1");
		select(t, "3");
		String s = plain(all(f, MonthlyAdvertisingExpendituresEditor.class).get(0).pane);
		// January to June, then July to December with the average over the twelve months
		assertTrue(s, s.contains("June 2024\nBanners\n1,500.00\n1,500.00\n0.00\n0.00\n0.00\n0.00\nTotal"));
		// 3000 over 30 days is 100 a day, so 15 days in each month give 1,500 each. Averaged over
		// twelve months, 3000 / 12 = 250.
		assertTrue(s, s.contains("period\nBanners\n0.00\n0.00\n0.00\n0.00\n0.00\n0.00\n250.00\nTotal"));
		save();
	}
}
