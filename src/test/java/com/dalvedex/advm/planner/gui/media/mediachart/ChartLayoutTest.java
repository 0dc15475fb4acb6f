/*
 * Checks how MediaChartView places bars and labels. Before each test a plan is put into Holder's
 * planService by reflection and removed after, so the view reads plan dates without opening a
 * plan. Two media plans with periods are charged into the view at scale 2, then the preferred size
 * and each bar's and label's bounds are checked. Components come in pairs, a bar and then its
 * label above it.
 */
package com.dalvedex.advm.planner.gui.media.mediachart;

import static org.junit.Assert.assertEquals;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.services.PlanService;
import com.dalvedex.advm.value.MediaPeriod;
import com.dalvedex.advm.value.MediaPlan;
import com.dalvedex.advm.value.Plan;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.sql.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChartLayoutTest {
  private PlanService plans;
  
  /** the open plan (no plan id: -1) runs from 1 January to 31 March 2024, 91 days */
  @Before
  public void openPlan() throws Exception {
    // Read by reflection so that the entry put under -1 is seen by code going through Holder.
    Field f = Holder.class.getDeclaredField("planService");
    f.setAccessible(true);
    plans = (PlanService)f.get(Holder.getInstance());
    // 2024 is a leap year: 31 + 29 + 31 = 91 days.
    plans.elements.put(new Integer(-1), new Plan("plan", "", Date.valueOf("2024-01-01"), Date.valueOf("2024-03-31"), 0));
  }
  
  @After
  public void closePlan() {
    // Removing the entry keeps other tests from seeing this plan.
    plans.elements.remove(new Integer(-1));
  }
  
  @Test
  public void placesBarsAndLabelsByPeriods() {
    MediaPlanService service = new MediaPlanService();
    service.elements.put(new Integer(1), mediaPlan(1, "2024-01-01", "2024-01-31"));
    // Media 2 has two periods, 10 February to 19 February and 1 March to 10 March.
    service.elements.put(new Integer(2), mediaPlan(2, "2024-02-10", "2024-02-19", "2024-03-01", "2024-03-10"));
    MediaChartView view = new MediaChartView();
    // The scale is in pixels per day.
    view.setScale(2);
    view.charge(service);
    
    // date strip 100 + gap 10 + 2 columns of 100 + 10; margins 20 + 30 + (91 + 2) days * 2
    Dimension size = view.getPreferredSize();
    assertEquals(new Dimension(330, 236), size);
    view.setSize(size);
    view.doLayout();
    
    // days end at 236 - 30 = 206; a bar rises by (its first day + 2) * 2 and is 2 pixels a day tall
    assertBarAndLabel(view, 0, new Rectangle(110, 206 - 4 - 62, 100, 62));
    // Index 2 skips media 1's bar and label. 10 February is day 40, rising (40 + 2) * 2 = 84; the
    // bar spans to the last period's end on 10 March, 30 days and 60 pixels; x = 110 + 100 + 10.
    assertBarAndLabel(view, 2, new Rectangle(220, 206 - 84 - 60, 100, 60));
  }
  
  /**
   * The label must sit directly on top of the bar, with the same x, a width of 100 and its own
   * preferred height.
   */
  private void assertBarAndLabel(MediaChartView view, int i, Rectangle bar) {
    assertEquals(bar, view.getComponent(i).getBounds());
    Component label = view.getComponent(i + 1);
    int lh = label.getPreferredSize().height;
    assertEquals(new Rectangle(bar.x, bar.y - lh, 100, lh), label.getBounds());
  }
  
  private MediaPlan mediaPlan(int id, String... periods) {
    MediaPlan mp = new MediaPlan(1, "media " + id, 0xff0000);
    mp.setId(id);
    // Periods come in start and end pairs keyed 0, 2 and so on; an odd count would throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < periods.length; i += 2) {
      mp.getMediaPeriodService().elements.put(new Integer(i), new MediaPeriod(id, Date.valueOf(periods[i]), Date.valueOf(periods[i + 1])));
    }
    return mp;
  }
}
