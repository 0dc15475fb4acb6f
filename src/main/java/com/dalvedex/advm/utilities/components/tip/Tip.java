/*
 * A collapsible panel that shows one tip at a time from a text file, with previous and next
 * buttons that cycle through the tips. parse() splits the file into tips once, in the constructor,
 * and starts on a random tip. A toggle button at the top hides or shows the tip area. When hidden,
 * the panel's preferred size shrinks to a 12-pixel strip. The expanded size recorded at the first
 * toggle restores it. The buttons and showTip share the index field, and showTip wraps it around
 * at either end.
 */
package com.dalvedex.advm.utilities.components.tip;

import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.utilities.components.TBButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class Tip extends JPanel
{
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/utilities/components/tip/Res");
  private int index = 0;
  private static String path = "/com/dalvedex/advm/txt/";
  private static String lang = "en";
  private JToggleButton btn;
  private Vector tips;
  private JTextPane info;
  private Dimension ps;
  private JPanel pnl;

  public Tip(String file, String lang)
  {
    super(new BorderLayout());
    // Assigns the static field, so every Tip instance sees the language passed to the most recent
    // constructor.
    Tip.lang = lang;
    setBackground(SystemColor.info);
    pnl = new JPanel(new BorderLayout());
    btn = new JToggleButton(new ImageIcon(Tip.class.getResource("arrow_right.gif")));
    btn.setText(res.getString("Tips_tricks"));
    btn.setToolTipText(res.getString("Hide"));
    btn.setForeground(Color.white);
    btn.setHorizontalTextPosition(SwingConstants.LEFT);
    btn.setFont(new Font("Dialog", Font.BOLD, 11));
    btn.setFocusable(false);
    // The panel starts expanded; the listener below only runs on later state changes.
    btn.setSelected(true);
    btn.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Records the expanded preferred size once, before the size is first overridden, so later
        // expansions restore that same size.
        if(ps == null && isVisible())
          ps = getPreferredSize();
        boolean visible = e.getStateChange() == ItemEvent.SELECTED;
        pnl.setVisible(visible);
        btn.setIcon(new ImageIcon(Tip.class.getResource((visible) ? "arrow_right.gif" : "arrow_left.gif")));
        btn.setToolTipText(visible ? res.getString("Hide_tips") : res.getString("Show_tips"));
        btn.setText(visible ? res.getString("Tips_tricks") : null);
        setPreferredSize(visible ? ps : new Dimension(12, 1));
        // The parent must be revalidated for the new preferred size to take effect in its layout;
        // the cast requires the parent to be a JComponent.
        if(getParent() != null)
          ((JComponent)getParent()).revalidate();
      }
    });
    add(btn, BorderLayout.NORTH);
    JPanel pnlBtn = new JPanel(new BorderLayout());
    pnl.add(pnlBtn, BorderLayout.SOUTH);
    TBButton btnPrev = new TBButton("/com/dalvedex/advm/utilities/components/tip/back.png");
    btnPrev.setToolTipText(res.getString("Previous_tip"));
    btnPrev.setFocusable(false);
    btnPrev.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        index--;
        showTip();
      }
    });
    pnlBtn.add(btnPrev, BorderLayout.WEST);
    TBButton btnNext = new TBButton("/com/dalvedex/advm/utilities/components/tip/next.png");
    btnNext.setToolTipText(res.getString("Next_tip"));
    btnNext.setFocusable(false);
    btnNext.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        index++;
        showTip();
      }
    });
    pnlBtn.add(btnNext, BorderLayout.EAST);
    info = new JTextPane();
    info.setEditable(false);
    info.setBackground(SystemColor.info);
    pnl.add(new JScrollPane(info), BorderLayout.CENTER);
    add(pnl, BorderLayout.CENTER);
    parse(file);
  }

  public void showTip()
  {
    // Wraps around in both directions: with 5 tips, an index of -1 becomes 4 and an index of 5
    // becomes 0.
    index = index < 0 ? tips.size() - 1 : index;
    index = index > tips.size() - 1 ? 0 : index;
    info.setText((String) tips.elementAt(index));
    info.setCaretPosition(0);
  }

  public static void setPath(String path)
  {
    Tip.path = path;
  }

  public static void setLang(String lang)
  {
    Tip.lang = lang;
  }

  public JToggleButton getButton()
  {
    return btn;
  }

  private void parse(String file)
  {
    // The file must not be empty, because its first character is read as the separator.
    String s = FileUtil.getStringFromFile(file);
    // the first character of the file separates the tips
    StringTokenizer st = new StringTokenizer(s, "" + s.charAt(0));
    tips = new Vector(0, 1);
    while(st.hasMoreTokens())
      tips.addElement(st.nextToken());
    // The content type is chosen before the first showTip call so the first tip is rendered in the
    // right format; unlike HelpButton, this check is case-sensitive.
    if(file.endsWith(".html") || file.endsWith(".htm"))
      info.setContentType("text/html");
    else if(file.endsWith(".rtf"))
      info.setContentType("text/rtf");
    else
      info.setContentType("text/plain");
    // Picks a starting index from 0 to size-1.
    index = (int) (Math.random() * tips.size());
    showTip();
  }

}
