/*
 * Shows a borderless, centred window holding a language-specific picture with a progress bar
 * beneath it. The constructor blocks until the picture is loaded, sizes the window two pixels
 * larger for the border and shows it at once. advance() queues a repaint on the event thread that
 * adds one step, then waits on this object's monitor until paint() calls notify(). setText() draws
 * straight onto the screen.
 */
package com.dalvedex.advm.planner;

import com.melnodor.util.pref.IPreferences;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SplashScreen extends Canvas {

    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
    private Window win;
    private Image image;
    private Image offscreenImg;
    private Graphics offscreenGfx;
    private int progress;
    /**
     * Steps that fill the bar; the constructor replaces this default, and zero would make the
     * width division in paint() throw.
     */
    private int parts = 14;
    private String edition;

    public SplashScreen(int _parts, String edition) {
        this.edition = edition;
        parts = _parts;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        image = getSplashImage();
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            // Waiting lets getWidth and getHeight below return the real size instead of -1.
            tracker.waitForAll();
        } catch (Exception e) {
        }
        // A hidden owner Frame lets a plain Window serve as a splash without title bar or border.
        win = new Window(new Frame());
        Dimension screen = getToolkit().getScreenSize();
        Dimension size = new Dimension(image.getWidth(this) + 2, image.getHeight(this) + 2);
        win.setSize(size);
        win.setLayout(new BorderLayout());
        win.add("Center", this);
        // For a 400x250 image the window is 402x252, placed at 311,258 on a 1024x768 screen.
        win.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        win.validate();
        win.show();
    }


    public void dispose() {
        win.dispose();
    }


    void setText(String s) {
        Graphics g = getGraphics();
        // Drawn on the screen graphics, not the off-screen buffer, so the next paint() copies the
        // buffer over it.
        g.drawString(s, 20, 208);
        g.dispose();
    }

    public static Image getSplashImage() {
        // Any exception, such as an unset language or an out-of-range index, leaves the first code
        // in place so an image name is always built.
        String spl = IPreferences.SHORT_LANGUAGES[0];
        try {
            spl = IPreferences.SHORT_LANGUAGES[IPreferences.getInstance().getLanguage()];
        } catch (Exception ex) {
        }
        return Toolkit.getDefaultToolkit().getImage(SplashScreen.class.getResource("/com/dalvedex/advm/images/splash_" + spl + ".png"));
    }

    public synchronized void advance(final String message) {
        // The drawing runs on the event thread while the caller waits below; wait() releases the
        // monitor so the synchronized paint() can enter and notify.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                win.toFront();
                progress++;
                JLabel label = new JLabel(message);
                label.setForeground(Color.black);
                label.setHorizontalAlignment(JLabel.CENTER);

                Graphics g = getGraphics();
                paint(g);
                int w = getSize().width - 30;
                label.setSize(w, 22);
                // The message strip is 22 pixels high at y 193, inset 15 pixels on each side; a
                // 402-wide canvas gives a 372-wide strip.
                Graphics gg = g.create(15, 193, w, 22);
                label.paint(gg);
                gg.dispose();
                g.dispose();
            }
        });
        // paint() notifies once the progress has been drawn
        try {
            wait();
        } catch (InterruptedException ie) {
        }

    }


    /**
     * Skips the default clear and goes straight to the double-buffered paint(), avoiding flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }


    synchronized public void paint(Graphics g) {
        Dimension size = getSize();

        // The buffer is created once at the first paint's size and reused.
        if (offscreenImg == null) {
            offscreenImg = createImage(size.width, size.height);
            offscreenGfx = offscreenImg.getGraphics();
        }
        offscreenGfx.setColor(Color.black);
        offscreenGfx.drawRect(0, 0, size.width - 1, size.height - 1);
        offscreenGfx.drawImage(image, 1, 1, this);
        offscreenGfx.setColor(new Color(33, 66, 123));
        offscreenGfx.setFont(new Font("SansSerif", Font.BOLD, 16));

        offscreenGfx.setColor(Color.white);
        offscreenGfx.fillRect(8, size.height - 28, size.width - 16, 20);
        offscreenGfx.setColor(new Color(227, 182, 207));
        // A 402-wide window with parts 5 and progress 2 fills 382*2/5 = 152 pixels of the
        // 386-pixel white track.
        offscreenGfx.fillRect(10, size.height - 26, (size.width - 20) * progress / parts, 16);
        g.drawImage(offscreenImg, 0, 0, this);
        // paint() is synchronized, so it holds the monitor that notify() needs to wake a caller
        // blocked in advance().
        notify();
    }

}
