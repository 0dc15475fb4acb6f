/*
 * A small icon button that opens a modal help dialog showing the text of the file it was given.
 * The dialog picks plain text, HTML or RTF rendering from the file's extension. It is fixed at 350
 * by 250 pixels and placed beside the button. path and lang are static settings shared by every
 * HelpButton.
 */
package com.dalvedex.advm.utilities.components;

import com.dalvedex.advm.utilities.file.FileUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class HelpButton extends JButton
{
  private static String path = "/com/dalvedex/advm/txt/";
  private static String lang = "en";
  private static final ResourceBundle res = ResourceBundle.getBundle("com/dalvedex/advm/utilities/components/Res");
  private String file;

  public HelpButton(String file)
  {
    super(new ImageIcon(HelpButton.class.getResource("help.png")));
    this.setRolloverIcon(new ImageIcon(HelpButton.class.getResource("help_over.png")));
    this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    this.setFocusable(false);
    this.setText("");
    this.setToolTipText(res.getString("Help"));
    this.file = file;
    // Makes the button square by using its preferred height as its width too.
    setPreferredSize(new Dimension(getPreferredSize().height, getPreferredSize().height));
    addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showDialog();
      }
    });
  }

  public static void setPath(String path)
  {
    HelpButton.path = path;
  }

  public static void setLang(String lang)
  {
    HelpButton.lang = lang;
  }

  private Frame getParentFrame()
  {
    return JOptionPane.getFrameForComponent(this);
  }

  public synchronized void showDialog()
  {
    // Modal, so the show() call at the end does not return until Close or the window's close box
    // disposes it.
    final JDialog dlg = new JDialog(getParentFrame(), true);
    JTextPane info = new JTextPane();
    dlg.getContentPane().add(new JScrollPane(info), BorderLayout.CENTER);
    JPanel bp = new JPanel();
    dlg.getContentPane().add(bp, BorderLayout.SOUTH);
    // A null file name becomes the empty string here, so it falls through to plain text;
    // lower-casing makes ".HTML" match as well.
    String fn = file != null ? file.toLowerCase() : "";
    if(fn.endsWith(".html") || fn.endsWith(".htm"))
      info.setContentType("text/html");
    else if(fn.endsWith(".rtf"))
      info.setContentType("text/rtf");
    else
      info.setContentType("text/plain");
    info.setEditable(false);
    info.setText(FileUtil.getStringFromFile(file));
    info.setBackground(SystemColor.info);
    info.setCaretPosition(0);
    JButton btnClose = new JButton(res.getString("Close"));
    btnClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dlg.dispose();
      }
    });
    bp.add(btnClose);
    Dimension ps = new Dimension(350, 250);
    dlg.setTitle(res.getString("Help"));
    dlg.setSize(ps);
    // getLocationOnScreen requires the button to be showing on screen, which holds when it is
    // clicked.
    Point loc = getLocationOnScreen();
    final Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension os = getSize();
    // Lines up the dialog's right edge with the button's right edge unless that would push it past
    // the left screen edge: a 20-wide button at x=500 gives 500+20-350=170, so x becomes 170.
    if(loc.x + os.width - ps.width >= 0)
      loc.x += os.width - ps.width;
    // Places the dialog below the button if it fits, otherwise above it: a button at y=700, height
    // 20, on a 768-high screen gives 970, which does not fit, so y becomes 450.
    if(loc.y + os.height + ps.height < ss.height)
      loc.y += getSize().height;
    else
      loc.y -= ps.height;
    dlg.setLocation(loc);
    dlg.show();
  }

  public String getFileName()
  {
    return file;
  }

  public void setFileName(String file)
  {
    this.file = file;
  }
}
