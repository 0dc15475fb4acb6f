package com.dalvedex.advm.planner.gui.media.mediachart;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.value.Plan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Layout of MediaChartView. The children come in pairs, a MediaPlanView bar and then its label:
 * one column per media plan, gap pixels apart, right of the 100-pixel date strip. A bar rises from
 * the bottom margin by its getPrecede() and its label sits on top of it.
 */
class ChartLayout implements LayoutManager {
  static final int LEFT = 100;
  private int gap;
  
  
  public ChartLayout(int gap) {
    this.gap = gap;
  }
  
  
  public void addLayoutComponent(String name, Component comp) {
  }
  
  public void removeLayoutComponent(Component comp) {
  }
  
  /**
   * The whole chart: all columns, and the plan's days from the day before its start (as
   * getPrecede counts) between the TOP and BOTTOM margins.
   */
  public Dimension preferredLayoutSize(Container target) {
    Dimension dim;
    synchronized (target.getTreeLock()) {
      dim = new Dimension(LEFT + gap, MediaChartView.TOP + MediaChartView.BOTTOM);
      for (int i = 0; i < target.getComponentCount(); i += 2) {
        dim.width += target.getComponent(i).getPreferredSize().width + gap;
      }
      Plan plan = Holder.getInstance().getPlan();
      if (plan != null && plan.getStart() != null && plan.getStop() != null) {
        // Children come in bar and label pairs, so only the bars at even indices add width, and
        // each label takes its bar's width. A plan with a day count of 10 at scale 2 adds ceil(12
        // * 2) = 24 pixels.
        dim.height += (int)Math.ceil((DateUtil.getDaysPeriod(plan.getStop(), plan.getStart()) + 2) * ((MediaChartView)target).getScale());
      }
    }
    return dim;
  }
  
  public Dimension minimumLayoutSize(Container target) {
    return preferredLayoutSize(target);
  }
  
  
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      // h0 is the baseline at the bottom margin, and bars are stacked upward from it by their
      // getPrecede().
      int h0 = target.getSize().height - MediaChartView.BOTTOM;
      int x = LEFT + gap;
      for (int i = 0; i < target.getComponentCount(); i += 2) {
        MediaPlanView bar = (MediaPlanView)target.getComponent(i);
        // The child count must be even, otherwise getComponent(i + 1) throws for the last bar.
        Component label = target.getComponent(i + 1);
        Dimension barPS = bar.getPreferredSize();
        int y = h0 - bar.getPrecede() - barPS.height;
        bar.setBounds(x, y, barPS.width, barPS.height);
        int lh = label.getPreferredSize().height;
        // The label is as wide as its bar and ends exactly at the bar's top edge.
        label.setBounds(x, y - lh, barPS.width, lh);
        x += barPS.width + gap;
      }
    }
  }
  
  
}
