package com.dalvedex.advm.planner;

import static com.dalvedex.advm.planner.Behind.*;
import static org.junit.Assert.*;

import com.dalvedex.advm.planner.gui.ManagePlansDialog;
import com.dalvedex.advm.planner.gui.OpenPlanDialog;
import com.dalvedex.advm.planner.gui.TopicsPreview;
import com.dalvedex.advm.planner.gui.Work;
import com.dalvedex.advm.planner.gui.media.MediaMainPanel;
import com.dalvedex.advm.planner.gui.wizards.campain.CampainWizDlg;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utilities.components.tip.Tip;
import com.dalvedex.advm.utilities.keyvalidator.RSAKey;
import com.dalvedex.advm.utilities.keyvalidator.SerialPreferencesImpl;
import com.dalvedex.register.RegisterDialog;
import com.dalvedex.utils.navigator.NavigatorListButton;
import com.dalvedex.utils.navigator.NavigatorMainDialog;
import com.melnodor.util.autoupdate.AutoupdaterPreferences;
import com.melnodor.util.autoupdate.NetworkSettingsConfuguratorDlg;
import com.melnodor.util.autoupdate.main.InfoDialog;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.runtime.RuntimeOS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.help.JHelp;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Full version: the main window, navigator, preferences, help, online links, LiveUpdate, register, about, exit. */
public class MainWindowTest {
	static Holder h;
	static MainFrame first;
	static Dimension size;
	static boolean navigatorShown;
	/** A working folder in target/ whose linuxURL.properties points the opener at open.sh, which writes what it gets to "opened". */
	static File desk = new File(new File(System.getProperty("user.home")).getParentFile(), "desk");

	@BeforeClass
	public static void up() throws Exception {
		// Cleared before the first start too, so the size checked in mainWindow is the default,
		// not a stored one.
		fresh();
		new File(desk, "demo/en").mkdirs();
		// Empty: only its path matters, which the opener receives.
		Files.write(new File(desk, "demo/en/ADVM-overview.exe").toPath(), new byte[0]);
		Files.write(new File(desk, "open.sh").toPath(), "echo \"$1\" > \"${0%/*}/opened\"\n".getBytes());
		String sh = "/bin/sh " + desk + "/open.sh";
		Files.write(new File(desk, "linuxURL.properties").toPath(), ("linux.enviroment=other\nother.openURL=" + sh + "\nother.launchFile=" + sh + "\n").getBytes());
		// what Planner.start does before its checks; the opener is read from user.dir
		AutoupdaterPreferences.getInstance().setProgramProperties(IPreferences.getInstance().getProgramProperties());
		String dir = System.getProperty("user.dir");
		// user.dir points at desk only while the serial preferences are set, so that the opener is
		// read from there. It is restored for the rest of the run.
		System.setProperty("user.dir", desk.getPath());
		RuntimeOS.getInstance().setSerailPrefs(SerialPreferencesImpl.getInstance());
		System.setProperty("user.dir", dir);
		// the launchers' keys are placeholders: a public key with modulus 1 lets no serial pass
		RSAKey.createInstance("<1,1>");
		// Size and navigator are taken at the first start, before other tests, in any order,
		// change them.
		first = start(false);
		h = Holder.getInstance();
		size = first.getSize();
		navigatorShown = first.navigator.isShowing();
	}

	/** No stored geometry, key, names or LiveUpdate settings; the language stays. */
	@AfterClass
	public static void fresh() throws Exception {
		Preferences n = Preferences.userRoot().node(IPreferences.getInstance().getProgramNode());
		// Every key but language is removed.
		for (String k : n.keys())
			if (!k.equals("language"))
				n.remove(k);
		Preferences.userNodeForPackage(AutoupdaterPreferences.class).clear();
	}

	static MainFrame f() {
		return Planner.getFrame();
	}

	@Test
	public void mainWindow() throws Exception {
		MainFrame f = first;
		Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
		// 80% of the screen, multiplied before dividing. For example, 1920×1080 gives 1536×864.
		assertEquals(new Dimension(s.width * 8 / 10, s.height * 8 / 10), size);
		assertFalse("navigator unticked", navigatorShown);
		assertEquals(Arrays.asList("File", "View", "Help"), texts(f.getJMenuBar().getSubElements()));
		assertEquals(Arrays.asList("New plan...", "Open plan...", "Save plan", "Close plan", "Manage plans...", "Import...", "Export...", "Preferences...", "Exit"),
				texts(f.jMenuFile.getMenuComponents()));
		assertEquals(Arrays.asList("Preview advertising plan", "Preview creative brief", "Preview analysis", "Preview all", "Print settings..."),
				texts(f.jMenuView.getMenuComponents()));
		assertEquals(Arrays.asList("Introduction to advertising", "Help topics", "Navigator", "Melnodor Online", "LiveUpdate", "Register", "About"),
				texts(f.jMenuHelp.getMenuComponents()));
		// toolbar and bottom palette
		for (String t : new String[] { "New plan", "Open plan", "Save plan", "Manage plans", "Plan preview", "Close plan", "Introduction to advertising",
				"Navigator", "Manual", "Advertising plan", "Creative brief", "Media plan", "Analysis and evaluation" })
			Work.tip(t);
		assertEquals(3, all(f, JTree.class).size());
		// window events other than closing reach the window's listeners
		List<WindowEvent> heard = new ArrayList<WindowEvent>();
		WindowAdapter l = new WindowAdapter() {
			public void windowDeiconified(WindowEvent e) {
				heard.add(e);
			}
		};
		f.addWindowListener(l);
		// Dispatched on the event thread, so the listener has run before the count is checked.
		onEDT(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_DEICONIFIED)));
		f.removeWindowListener(l);
		assertEquals(1, heard.size());
	}

	/** The navigator's page links, clicked where its pages show them, run their actions; with a plan open, then with none. */
	@Test
	public void navigatorLinks() throws Exception {
		Work.newPlan("Links", "2024-01-01", "2024-12-31");
		onEDT(f().jMenuHelpNavigator::doClick);
		NavigatorMainDialog n = await(NavigatorMainDialog.class, Component::isShowing);
		JEditorPane p = all(n, JEditorPane.class).get(0);
		List<NavigatorListButton> pages = all(n, NavigatorListButton.class);
		// Page 0 is hidden while a plan is open.
		assertFalse("Getting started only without a plan", pages.get(0).isVisible());
		onEDT(pages.get(2)::doClick);
		link(p, "PREVIEWPLAN");
		shut(TopicsPreview.class, "Close");
		onEDT(pages.get(4)::doClick);
		link(p, "MEDIAPLAN");
		await(MediaMainPanel.class, Component::isShowing);
		onEDT(pages.get(1)::doClick);
		link(p, "MANUAL");
		help("Advertising Manager Help");
		// Without a plan the navigator shows other links; it is reopened to show them.
		onEDT(h::closePlan);
		onEDT(f().jMenuHelpNavigator::doClick);
		link(p, "MANAGEPLANS");
		shut(ManagePlansDialog.class, "Done");
		link(p, "OPENPLAN");
		shut(OpenPlanDialog.class, "Cancel");
		link(p, "NEWPLAN");
		shut(CampainWizDlg.class, "Cancel");
		onEDT(() -> n.setVisible(false));
	}

	/** A window of this type shows; this button closes it. */
	static void shut(Class<? extends Window> type, String button) throws Exception {
		// Waited for, because the closing button opens nothing.
		onEDT(Work.in(await(type, Component::isShowing), button)::doClick);
	}

	/** The JavaHelp window of this help set shows; it is closed. */
	static void help(String title) throws Exception {
		onEDT(SwingUtilities.getWindowAncestor(await(JHelp.class, j -> j.isShowing() && j.getModel().getHelpSet().getTitle().equals(title)))::dispose);
	}

	/** File › Preferences: a wrong key is refused (stored beforehand, so that OK does not end the program as for a changed key); the names are stored. */
	@Test
	public void preferences() throws Exception {
		// The cipher is stored before the dialog opens, so the field shows it unchanged.
		IPreferences.getInstance().setCipher("WRONGKEY12");
		JTabbedPane t = preferencesDialog();
		assertEquals(Arrays.asList("License", "Company", "Language", "LiveUpdate"), tabs(t));
		List<JTextField> fields = all(t, JTextField.class);
		// Field 0 is the license key; fields 1 and 2 hold the person and company names.
		assertEquals("WRONGKEY12", fields.get(0).getText());
		onEDT(() -> {
			fields.get(1).setText("Ann Author");
			fields.get(2).setText("Acme Ltd");
		});
		click("OK");
		assertEquals("Wrong serial number!", answer(0));
		until(() -> !t.isShowing());
		assertEquals("Ann Author", h.getProperty().getPerson());
		assertEquals("Acme Ltd", h.getProperty().getCompany());
		// Removed so that the wrong key does not carry into later tests.
		Preferences.userRoot().node(IPreferences.getInstance().getProgramNode()).remove("cipher");
		// one language: no Language tab
		boolean[] langs = Holder.getAvailableLanguages();
		// Only language 0 is available. The real array is put back afterwards.
		Holder.setAvailableLanguages(new boolean[] { true, false, false, false });
		assertEquals(Arrays.asList("License", "Company", "LiveUpdate"), tabs(preferencesDialog()));
		click("Cancel");
		Holder.setAvailableLanguages(langs);
	}

	/** The LiveUpdate tab saves its flag at once (after the network settings it asks for) and opens the network and info dialogs. */
	@Test
	public void liveUpdateTab() throws Exception {
		JTabbedPane t = preferencesDialog();
		// LiveUpdate is the last tab.
		onEDT(() -> t.setSelectedIndex(t.getTabCount() - 1));
		AutoupdaterPreferences u = AutoupdaterPreferences.getInstance();
		// Clicked later, because ticking the box brings up the modal request for network settings.
		click("Check for updates at start-up");
		assertEquals("Please configure your network settings first.", answer(0));
		shut(NetworkSettingsConfuguratorDlg.class, "OK");
		// Flushes the events after the network dialog, so the flags are saved before they are
		// read.
		onEDT(() -> {});
		assertTrue(u.autoCheckForUpdateAtStartup() && u.isNetworkSettingsConfigured());
		click("Configure network");
		shut(NetworkSettingsConfuguratorDlg.class, "Cancel");
		click("What is LiveUpdate?");
		shut(InfoDialog.class, "OK");
		// Unticking opens nothing, so it is waited for.
		onEDT(button("Check for updates at start-up")::doClick);
		assertFalse(u.autoCheckForUpdateAtStartup());
		click("Cancel");
	}

	static JTabbedPane preferencesDialog() throws Exception {
		later(f().jMenuPreferences::doClick);
		return await(JTabbedPane.class, c -> c.isShowing() && SwingUtilities.getWindowAncestor(c) instanceof JDialog);
	}

	static List<String> tabs(JTabbedPane t) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < t.getTabCount(); i++)
			l.add(t.getTitleAt(i));
		return l;
	}

	/** Help › Introduction and Help topics open their JavaHelp sets; the media view's ? button and the media dialog's tips show their texts. */
	@Test
	public void helpAndTips() throws Exception {
		MainFrame f = f();
		onEDT(f.jMenuHelpIntro::doClick);
		help("Introduction to advertising");
		onEDT(f.jMenuHelpManual::doClick);
		help("Advertising Manager Help");
		Work.newPlan("Tips", "2024-01-01", "2024-12-31");
		onEDT(Work.tip("Media plan")::doClick);
		later(await(HelpButton.class, b -> b.isShowing() && "add_new_media_help.htm".equals(b.getFileName()))::doClick);
		JDialog d = await(JDialog.class, w -> w.isShowing() && "Help".equals(w.getTitle()));
		assertTrue(text(all(d, JTextPane.class).get(0)).contains("Click Add to add a media plan"));
		onEDT(Work.in(d, "Close")::doClick);
		later(await(AbstractButton.class, b -> "Add".equals(b.getText()) && b.isShowing() && b.isEnabled())::doClick);
		JTextPane tip = all(await(Tip.class, Component::isShowing), JTextPane.class).get(0);
		List<String> tips = Arrays.asList("Select a medium in the tree to read its description.", "Use the color button to mark the media plan in the chart.");
		// The first tip shown may be either one; Next tip must then show the other.
		int i = tips.indexOf(text(tip));
		assertTrue(i >= 0);
		onEDT(Work.tip("Next tip")::doClick);
		assertEquals(tips.get(1 - i), text(tip));
		click("Cancel");
	}

	static String text(JTextComponent c) throws Exception {
		return c.getDocument().getText(0, c.getDocument().getLength()).trim();
	}

	/** Help › Melnodor Online hands the opener the online URL with the uid built from the serial preferences (product#client_language, bits inverted, Base64). */
	@Test
	public void online() throws Exception {
		onEDT(f().jMenuHelpBVOnline::doClick);
		String url = opened();
		String head = "http://www.product-site.example/bonline.php?product=advmanager&section=general&lang=en&country=";
		assertTrue(url, url.startsWith(head) && url.contains("&uid="));
		// 5 is the length of "&uid=".
		byte[] b = Base64.getDecoder().decode(url.substring(url.indexOf("&uid=") + 5));
		for (int i = 0; i < b.length; i++)
			b[i] ^= 0xff;
		SerialPreferencesImpl s = SerialPreferencesImpl.getInstance();
		assertEquals(s.getProductId() + "#" + s.getClientId() + "_" + s.getLanguageId(), new String(b));
	}

	/** What the opener got. */
	static String opened() throws Exception {
		File o = new File(desk, "opened");
		// Up to about 5 s for the opener to write.
		for (int i = 0; i < 50 && o.length() == 0; i++)
			Thread.sleep(100);
		// trim drops the newline added by echo.
		String s = new String(Files.readAllBytes(o.toPath())).trim();
		// Deleted so the next call waits for new output.
		o.delete();
		return s;
	}

	/** Help › LiveUpdate reports against the stand-in descriptor (1.0, as program.properties); Register and About show their windows. */
	@Test
	public void liveUpdateRegisterAbout() throws Exception {
		MainFrame f = f();
		// The LiveUpdate item is taken by its position from the end of the Help menu.
		onEDT(((JMenuItem) f.jMenuHelp.getMenuComponent(f.jMenuHelp.getMenuComponentCount() - 5))::doClick);
		assertEquals("You have the latest version of the program.", answer(0));
		later(f.jMenuHelpRegister::doClick);
		shut(RegisterDialog.class, "OK");
		later(f.jMenuHelpAbout::doClick);
		await(JLabel.class, l -> "Version 1.0".equals(l.getText()));
		answer(0);
	}

	/**
	 * Exit stores the window geometry and the next start (a new Planner, as Planner.start makes) restores it. close() ends in
	 * System.exit after telling the window listeners (event 555): a listener stops it there. The next start also shows the
	 * navigator ticked to show and offers the tutorials of user.dir/demo/en, which go to the opener.
	 */
	@Test
	public void exitAndNextStart() throws Exception {
		MainFrame f = f();
		onEDT(() -> {
			h.closePlan();
			// These bounds should be stored on exit and come back at the next start.
			f.setBounds(40, 30, 1000, 700);
		});
		onEDT(f.jMenuHelpNavigator::doClick);
		onEDT(await(JCheckBox.class, c -> c.isShowing() && "Show on start-up".equals(c.getText()))::doClick);
		assertTrue(h.getProperty().isShowNavigator());
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Thrown while close() tells the listeners, which stops it before System.exit.
				throw new IllegalStateException("no exit");
			}
		});
		try {
			// invokeAndWait rethrows the listener's exception as InvocationTargetException. A
			// normal return means the exit went past the listeners.
			onEDT(f.jMenuFileExit::doClick);
			fail();
		} catch (InvocationTargetException e) {
		}
		onEDT(() -> {
			// The old windows are disposed so that await does not find them after the new start.
			f.navigator.dispose();
			f.dispose();
		});
		String dir = System.getProperty("user.dir");
		// The new start reads the tutorials from user.dir/demo/en.
		System.setProperty("user.dir", desk.getPath());
		new Planner();
		System.setProperty("user.dir", dir);
		MainFrame g = f();
		assertEquals(new Rectangle(40, 30, 1000, 700), g.getBounds());
		assertTrue(g.navigator.isShowing());
		// Shift+Ctrl+Alt+PrintScreen puts the window back
		onEDT(() -> g.dispatchEvent(new KeyEvent(g, KeyEvent.KEY_RELEASED, 0, 11, KeyEvent.VK_PRINTSCREEN, KeyEvent.CHAR_UNDEFINED)));
		assertEquals(new Rectangle(50, 50, 930, 630), g.getBounds());
		onEDT(() -> g.navigator.setVisible(false));
		JMenu tutorials = (JMenu) g.jMenuHelp.getMenuComponent(4);
		assertEquals("Visual tutorials", tutorials.getText());
		onEDT(tutorials.getItem(0)::doClick);
		assertEquals(desk + "/demo/en/ADVM-overview.exe", opened());
	}

	static void until(BooleanSupplier c) throws Exception {
		// About 5 s, half of Behind.until.
		for (int i = 0; i < 50 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	static void link(JEditorPane p, String href) throws Exception {
		Rectangle[] r = new Rectangle[1];
		// Retried for about 5 s while the page loads. modelToView fails until the text is laid
		// out, and that failure is ignored.
		for (int i = 0; i < 50 && r[0] == null; i++) {
			Thread.sleep(100);
			onEDT(() -> {
				for (HTMLDocument.Iterator a = ((HTMLDocument) p.getDocument()).getIterator(HTML.Tag.A); a.isValid(); a.next())
					if (href.equals(a.getAttributes().getAttribute(HTML.Attribute.HREF)))
						try {
							// One character in, so the point lies inside the link text rather than
							// on its edge.
							r[0] = p.modelToView(a.getStartOffset() + 1);
						} catch (Exception e) {
						}
			});
		}
		assertNotNull("no link " + href, r[0]);
		// Later, because a link may open a modal window. The y is 2 pixels below the top of the
		// character box, inside the glyph.
		later(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, r[0].x, r[0].y + 2, 1, false, MouseEvent.BUTTON1)));
	}

	static List<String> texts(Object[] items) {
		List<String> l = new ArrayList<String>();
		for (Object o : items)
			if (o instanceof JMenuItem)
				l.add(((JMenuItem) o).getText());
		return l;
	}
}
