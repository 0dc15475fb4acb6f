/*
 * Shows a modal plain message dialog saying a feature is restricted in the demo, with localized
 * HTML text placed beside an icon inside an etched, padded panel. Activated links in the text are
 * opened through the platform-specific RuntimeOS. The title is built from NagScreen.product, so it
 * shows whatever value NagScreen.showNag last stored there.
 */
package com.melnodor.demo;

import com.melnodor.util.runtime.RuntimeOS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DemoOption {

    /**
     * Looked up once when the class initialises; getString throws MissingResourceException if a
     * key is absent.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.melnodor.demo.Res");

    public static void show(Component parent) {
        // The wrapper holds no anchors, so any link the listener below can receive must come from
        // the bundle text.
        String s = "<html><body><font face='Arial, Helvetica, sans-serif' size=3>";
        s += res.getString("This_feature_is_not");
        s += "</font></body></html>";
        JTextPane message = new JTextPane();
        message.setContentType("text/html");
        message.setText(s);
        message.setEditable(false);
        // Non-opaque so the pane takes the panel background and reads like a label.
        message.setOpaque(false);
        message.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Entered and exited events also arrive here, so hovering over a link opens
                // nothing.
                if (!e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                    return;
                }
                try {
                    // The href text is passed unchanged; if the opener cannot start, the error is
                    // only printed.
                    RuntimeOS.getInstance().runURL(e.getDescription());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
        JPanel pnl = new JPanel(new BorderLayout(7, 7));
        // The leading slash makes the image path absolute on the classpath.
        pnl.add(new JLabel(new ImageIcon(DemoOption.class.getResource("/com/melnodor/demo/forbidden_feature.png"))), BorderLayout.WEST);
        pnl.add(message, BorderLayout.CENTER);
        pnl.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                BorderFactory.createEmptyBorder(17, 10, 15, 10)));
        // A null icon with PLAIN_MESSAGE leaves the panel's own image as the only icon.
        JOptionPane.showMessageDialog(parent, pnl,
                NagScreen.product + res.getString("_demo_restrictions"), JOptionPane.PLAIN_MESSAGE, null);
    }
}
