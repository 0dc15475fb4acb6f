/*
 * Places the chart panel's two children by index: child 0 fills the panel inside fixed gaps, and
 * child 1, the toolbar, is drawn at its preferred size in the top gap. Any container other than
 * MediaChart gets zero sizes and no layout.
 */
package com.dalvedex.advm.planner.gui.media.mediachart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

class MediaChartPanelLayout implements LayoutManager {
  static final int LGAP = 10;
  static final int RGAP = 10;
  /**
   * The top gap is larger than the others because it holds the toolbar.
   */
  static final int TGAP = 35;
  static final int BGAP = 10;
  
  
  public MediaChartPanelLayout() {
  }
  
  
  public void addLayoutComponent(String name, Component comp) {
  }
  
  public void removeLayoutComponent(Component comp) {
  }
  
  public Dimension preferredLayoutSize(Container target) {
    if (!(target instanceof MediaChart)) {
      return new Dimension(0, 0);
    }
    
    MediaChart chart = (MediaChart)target;
    
    Dimension dim;
    synchronized (chart.getTreeLock()) {
      // Width starts from the left and right gaps and height from the top and bottom gaps, as
      // layoutContainer places the scroll area.
      dim = new Dimension(LGAP + RGAP, TGAP + BGAP);
      
      Dimension scrollPS = (chart.getComponent(0)).getPreferredSize();
      dim.width += scrollPS.width;
      dim.height += scrollPS.height;
      
    }
    return dim;
  }
  
  public Dimension minimumLayoutSize(Container target) {
    if (!(target instanceof MediaChart)) {
      return new Dimension(0, 0);
    }
    
    MediaChart chart = (MediaChart)target;
    
    Dimension dim;
    synchronized (chart.getTreeLock()) {
      dim = new Dimension(LGAP + RGAP, TGAP + BGAP);
  
      Dimension scrollPS = (chart.getComponent(0)).getMinimumSize();
      Dimension toolbarPS = (chart.getComponent(1)).getMinimumSize();
      dim.width += scrollPS.width;
      // Minimum height ignores the chart area's own minimum height and instead reserves 50 pixels
      // plus the toolbar's minimum height.
      dim.height += 50 + toolbarPS.height;
      
    }
    return dim;
  }
  
  
  public void layoutContainer(Container target) {
    if (!(target instanceof MediaChart)) {
      return;
    }
    
    MediaChart chart = (MediaChart)target;
    
    synchronized (chart.getTreeLock()) {
      int w = chart.getSize().width;
      int h = chart.getSize().height;
      
      Component scroll = chart.getComponent(0);
      scroll.setBounds(LGAP, TGAP, w - LGAP - RGAP, h - TGAP - BGAP);
      
      // the toolbar sits in the top gap, just above the chart
      Component toolbar = chart.getComponent(1);
      Dimension tbPS = toolbar.getPreferredSize();
      // The toolbar's bottom edge is aligned with TGAP: a 30-pixel toolbar lands at y=5, and one
      // taller than 35 pixels starts above the panel's top.
      toolbar.setBounds(5, TGAP-tbPS.height, tbPS.width, tbPS.height);
    }
  
  }
  
  
}
