/*
 * Builds and runs the planner's main window: a menu bar, a toolbar, a tree/detail split area that
 * a card layout swaps with a media panel, a bottom button palette and a status label. Construction
 * wires menu items through small adapter classes and listeners to action methods, and routes macOS
 * application-menu events to the same menu items. It also loads two JavaHelp sets, fills the
 * navigator dialog, and then waits while the registration and update checks run. Plan state lives
 * in the Holder singleton, where a negative plan id is treated as no open plan. Every action that
 * could drop unsaved edits first calls savePlanAction(true), and its result decides whether the
 * action goes on.
 */
package com.dalvedex.advm.planner;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;
import com.melnodor.demo.DemoOption;
import com.melnodor.util.autoupdate.main.CheckForUpdateFrame;
import com.melnodor.util.autoupdate.main.Update;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.pref.ValueNotSetException;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.impex.PlanExporter;
import com.dalvedex.advm.impex.PlanImporter;
import com.dalvedex.advm.planner.gui.AboutDialog;
import com.dalvedex.advm.planner.gui.ManagePlansDialog;
import com.dalvedex.advm.planner.gui.OpenPlanDialog;
import com.dalvedex.advm.planner.gui.PreferenceDialog;
import com.dalvedex.advm.planner.gui.PrintSettingsDialog;
import com.dalvedex.advm.planner.gui.RightPanel;
import com.dalvedex.advm.planner.gui.TopicsPreview;
import com.dalvedex.advm.planner.gui.TreePanel;
import com.dalvedex.advm.planner.gui.media.MediaMainPanel;
import com.dalvedex.advm.utils.ANUtils;
import com.dalvedex.advm.utils.HolderEvent;
import com.dalvedex.advm.utils.HolderListener;
import com.dalvedex.register.RegisterDialog;
import com.dalvedex.utilities.components.TBButton;
import com.dalvedex.utilities.components.ToggleTButton;
import com.dalvedex.utils.navigator.NavigatorListButton;
import com.dalvedex.utils.navigator.NavigatorMainDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Holds all window state. The adapter classes at the end of this file call its package-visible
 * action methods.
 */
public class MainFrame extends JFrame {
	
	/**
	 * Loaded once when the class initializes. Every visible string here is looked up by key, so a
	 * missing key throws MissingResourceException when that line runs.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
  	public static boolean useJConsole=false;
	JPanel contentPane;
	CardLayout card=new CardLayout();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenuItem jMenuFileNew = new JMenuItem();
	JMenuItem jMenuFileOpen = new JMenuItem();
	JMenuItem jMenuFileSave = new JMenuItem();
	JMenuItem jMenuFileClosePlan = new JMenuItem();
	JMenuItem jMenuFileManage = new JMenuItem();    
	JMenuItem jMenuFileImport = new JMenuItem();
	JMenuItem jMenuFileExport = new JMenuItem();    
	JMenuItem jMenuPreferences = new JMenuItem();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuView = new JMenu();
	JMenuItem jMenuViewPreviewTopics=new JMenuItem();
	JMenuItem jMenuViewPreviewCB=new JMenuItem();
	JMenuItem jMenuViewPreviewAnalysis=new JMenuItem();
	JMenuItem jMenuViewPreviewAll=new JMenuItem();
	JMenuItem jMenuViewPrintSettings=new JMenuItem();			
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpIntro = new JMenuItem();
	JMenuItem jMenuHelpManual = new JMenuItem();
	JMenuItem jMenuHelpNavigator = new JMenuItem();    
	JMenuItem jMenuHelpRegister = new JMenuItem();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	JMenuItem jMenuHelpBVOnline = new JMenuItem();
	private TBButton btnNew;
	private TBButton btnOpen;
	private TBButton btnSave;
	private TBButton btnPlans;
	private TBButton btnClosePlan;
	private TBButton btnTPreview;
	private ToggleTButton btnMedia; 
	JLabel lblStatus=new JLabel(" ");
	/**
	 * Created at field initialization because the TreePanel built in jbInit takes this panel in
	 * its constructor.
	 */
	private RightPanel right=new RightPanel(); 
	private JSplitPane splitPaneH=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	private TreePanel treePane;
	/**
	 * Holds two cards, "topic" (the split pane) and "media" (the media panel). The media toggle
	 * button and the Holder listener switch between them.
	 */
	private CardLayout layCentral=new CardLayout();
	private JPanel pnlCentral=new JPanel(layCentral);
	/**
	 * Preview option.
	 */
	private final static int PREVIEW_TOPICS=1;
	/**
	 * The preview values are distinct powers of two, 1, 2 and 4.
	 */
	private final static int PREVIEW_CB=2;
	private final static int PREVIEW_ANALYSIS=4;
	/**
	 * 7 is 1|2|4, the OR of the three single preview values.
	 */
	private final static int PREVIEW_ALL=7;
	/**
	 * Keeps the last type chosen from the View menu, so the toolbar preview button reopens that
	 * same kind of preview. Before any menu choice it is PREVIEW_ALL.
	 */
	private int previewType=PREVIEW_ALL;
	/**Navigator Menu*/
	NavigatorMainDialog navigator=new NavigatorMainDialog(this,res.getString("Navigator"),"/com/dalvedex/advm/txt");
		
	TBButton btnNavigator = new TBButton("toolbar/navigator.png");
	/**
	 * Kept as a field so showNavigator can swap its text page each time, depending on whether any
	 * plans exist.
	 */
	NavigatorListButton btnGetingStarted;
	/**
	 * Static, and assigned only when not in demo mode. The Register menu item that shows it is
	 * likewise added only outside demo mode.
	 */
	static RegisterDialog registrator;
	JMenu jMenuDemo=new JMenu();
	JMenuItem jMenuDemo1=new JMenuItem();
	JMenuItem jMenuDemo2=new JMenuItem();
    JMenuItem jMenuDemo3=new JMenuItem();
    JMenuItem jMenuDemo4=new JMenuItem();
    JMenuItem jMenuDemo5=new JMenuItem();
    JMenuItem jMenuDemo6=new JMenuItem();
    JMenuItem jMenuDemo7=new JMenuItem();
    
    
    /**
     * The demo files are resolved against the working directory plus the default locale's language
     * code. For example, with user.dir "/opt/app" and language "en", demo 1 resolves to
     * "/opt/app/demo/en/ADV_M_end_users1.exe".
     */
    private final String DEMO_FOLDER=System.getProperty("user.dir") + "/demo/";
    private final String DEMO_NAME_1="/ADV_M_end_users1.exe";
    private final String DEMO_NAME_2="/ADV_M_end_users2.exe";
    private final String DEMO_NAME_3="/ADV_M_end_users3.exe";
    private final String DEMO_NAME_4="/ADV_M_end_users4.exe";
    private final String DEMO_NAME_5="/ADV_M_end_users5.exe";
    private final String DEMO_NAME_6="/ADV_M_end_users6.exe";
    /**
     * Each name begins with "/" so that it joins the language folder name with a separator.
     */
    private final String DEMO_NAME_7="/ADVM-overview.exe";
	
		
	/**
	 * Shared warning for any action that needs an open plan when none is open.
	 */
	private void showNavigatorActionUnAvailableOption() {		
		JOptionPane.showMessageDialog(MainFrame.this,  
				res.getString("Create_or_open_a_plan"),  
				res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
	}
    /**
     * The navigator's plan actions work by clicking a bottom-palette button chosen by its
     * position. The order in which getBottomPalette adds buttons therefore decides which index
     * each action reaches.
     */
    private ActionListener aclAdvPlan=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(Holder.getInstance().getPlanId() < 0){					
				showNavigatorActionUnAvailableOption();
			}
			else{	
				((AbstractButton)getBottomPalette().getComponent(0)).doClick();	
			}
		};
	};
	private ActionListener aclCreativeBrief=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(Holder.getInstance().getPlanId() < 0){					
				showNavigatorActionUnAvailableOption();
			}
			else{	
				((AbstractButton)getBottomPalette().getComponent(1)).doClick();	
			}
		};
	};
	/**
	 * Index 2 is reached only after getBottomPalette has appended btnMedia and the analysis button
	 * to the tree's palette.
	 */
	private ActionListener aclMediaPlan=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (Holder.getInstance().getPlanId() < 0) {
				showNavigatorActionUnAvailableOption();
			} else {
				( (AbstractButton) getBottomPalette().getComponent(2)).doClick();
			}
		};
	};
	private ActionListener aclAnalysis=new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(Holder.getInstance().getPlanId() < 0){					
				showNavigatorActionUnAvailableOption();
			}
			else{	
				( (AbstractButton) getBottomPalette().getComponent(3)).doClick();
			}
		};
	};
	
	/**
	 * Loaded through the toolkit when the class initializes and shared by every frame as its
	 * window icon.
	 */
	public static final Image ICON = Toolkit.getDefaultToolkit().getImage(
			MainFrame.class.getResource("/com/dalvedex/advm/icons/main.png"));
	/**
	 * Built lazily by getBottomPalette and then cached, so the listeners and palette additions
	 * there run only once.
	 */
	private JPanel bottomPalette;
	//HelpSet
	TBButton btnHelpIntro = new TBButton("toolbar/introduction.png");
	/**
	 * Static, so the help broker is built by the first frame only. Later frames reuse it through
	 * csh.
	 */
	private static HelpBroker mainHelpBroker = null;
	private static CSH.DisplayHelpFromSource csh = null;
	/**
	 * Computed when the class initializes, so Holder must already answer getLanguageShort by then.
	 * With language "en" on macOS this gives
	 * "/help/macos/intro/en/Introduction_to_advertising.hs". jbHelp resolves it against user.dir.
	 */
	private static final String mainHelpSetName="/help/"+ (IPreferences.IS_MAC ? "macos/" : "") +"intro/"+Holder.getInstance().getLanguageShort()+"/Introduction_to_advertising.hs";
	
	
	
	TBButton btnHelpManual = new TBButton("toolbar/help.png");
	private static HelpBroker mainHelpBroker2 = null;
	private static CSH.DisplayHelpFromSource csh2 = null;
	/**
	 * Built the same way as mainHelpSetName, but for the manual help set.
	 */
	private static final String mainHelpSetName2="/help/"+(IPreferences.IS_MAC ? "macos/" : "")+"manual/"+Holder.getInstance().getLanguageShort()+"/Help.hs";
	 
	/**
	 * Builds the whole window. Any exception from jbInit is only printed, so the frame can end up
	 * partly built.
	 */
	public MainFrame() { 
			
		// Handles one key combination that puts the window back on screen, which is useful when
		// saved bounds place it out of view.
		addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			
			public void keyReleased(KeyEvent e) {				
				// resets the window bounds on a special key combination
				if (e.getKeyCode()==KeyEvent.VK_PRINTSCREEN&&e.getModifiers()==(KeyEvent.SHIFT_MASK|KeyEvent.CTRL_MASK|KeyEvent.ALT_MASK)) {
				
					// The modifiers are compared for exact equality, so the combination matches
					// only with Shift, Ctrl and Alt held and no other modifier. The window becomes
					// 930x630 at (50,50).
					setBounds(50,50,930,630);
					validate();
				} 
			}
			
			public void keyPressed(KeyEvent e) {}			
		});
		
		if(useJConsole){
		}
		// Without this mask, processWindowEvent would not receive window events unless a
		// WindowListener were registered, and the close interception would not run.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			if(useJConsole){
			}
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The steps must run in order. The tree panel must exist before the palettes are built, and
	 * the toolbar buttons must exist before the navigator actions refer to them. The frame is
	 * shown but disabled while the registration and update checks run.
	 */
	private void jbInit() throws Exception {
				
		// macOS application-menu hooks. The About, Preferences and Quit events are forwarded to
		// the matching menu items, so each path runs the same code.
		Application macApp=new com.apple.eawt.Application(); 
		macApp.setEnabledAboutMenu(true);
		macApp.setEnabledPreferencesMenu(true);
		
		macApp.addApplicationListener(new ApplicationListener(){

		
			// Marking the event handled stops the platform's default About box from appearing as
			// well.
			public void handleAbout(ApplicationEvent applicationEvent) {
				jMenuHelpAbout.doClick();
				applicationEvent.setHandled(true);
			}

		
			public void handleOpenApplication(ApplicationEvent applicationEvent) {
							}

		
			public void handleOpenFile(ApplicationEvent applicationEvent) {
					}

		
			// Clicks the menu item even though on macOS it is never added to a menu. doClick still
			// fires its listener.
			public void handlePreferences(ApplicationEvent applicationEvent) {
				
				jMenuPreferences.doClick();
				applicationEvent.setHandled(true);
			}

		
			public void handlePrintFile(ApplicationEvent applicationEvent) {
				
			}

		
			public void handleQuit(ApplicationEvent applicationEvent) {
				jMenuFileExit.doClick();				
				// Exit ends the JVM, so getting here means the save prompt was cancelled: refuse the quit.
				applicationEvent.setHandled(false);
			}

		
			public void handleReOpenApplication(ApplicationEvent applicationEvent) {
							}
		});
		
		
		this.setIconImage(ICON);
		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		// A temporary size. It gives the first updateHSplitDivider call a width to work from until
		// the saved or default size is applied further down.
		this.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		this.setTitle(res.getString("Advertising_Manager"));
		
		jMenuFile.setText(res.getString("File"));
		jMenuFileExit.setText(res.getString("Exit"));
		jMenuFileExit.addActionListener(new MainFrame_jMenuFileExit_ActionAdapter(this));
		jMenuHelp.setText(res.getString("Help"));

		jMenuHelpBVOnline.setText(res.getString("Melnodor_Online"));		
		jMenuHelpBVOnline.setIcon(new ImageIcon(getClass().getResource("/com/dalvedex/advm/icons/bonline16.png")));
		jMenuHelpBVOnline.addActionListener(new MainFrame_jMenuHelpBVOnline_actionAdapter(this));
		jMenuHelpAbout.setText(res.getString("About"));
		jMenuHelpAbout.addActionListener(new MainFrame_jMenuHelpAbout_ActionAdapter(this));
		jMenuFileNew.setText(res.getString("New_plan")+"...");
		// The menu shortcut mask is Ctrl on most platforms and Command on macOS.
		jMenuFileNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,getToolkit().getMenuShortcutKeyMask()));
		jMenuFileNew.addActionListener(new MainFrame_jMenuFileNew_actionAdapter(this));
		jMenuFileOpen.setText(res.getString("Open_plan")+"...");
		jMenuFileOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,getToolkit().getMenuShortcutKeyMask()));
		jMenuFileOpen.addActionListener(new MainFrame_jMenuFileOpen_actionAdapter(this));
		jMenuFileManage.setText(res.getString("Manage_plans")+"...");
		jMenuFileManage.addActionListener(new MainFrame_jMenuFileManage_actionAdapter(this));
		jMenuFileImport.setText(res.getString("Import")+"...");
		jMenuFileImport.addActionListener(new MainFrame_jMenuFileImport_actionAdapter(this));        
		jMenuFileExport.setText(res.getString("Export")+"...");
		jMenuFileExport.addActionListener(new MainFrame_jMenuFileExport_actionAdapter(this));
		jMenuFileSave.setText(res.getString("Save_plan"));
		jMenuFileSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,getToolkit().getMenuShortcutKeyMask()));
		jMenuFileSave.addActionListener(new MainFrame_jMenuFileSave_actionAdapter(this));
		jMenuView.setText(res.getString("View"));
		jMenuPreferences.setText(res.getString("Preferences")+"...");
		jMenuPreferences.addActionListener(new MainFrame_jMenuPreferences_actionAdapter(this));
		jMenuViewPreviewTopics.setText(res.getString("Preview_advertising"));
		jMenuViewPreviewTopics.addActionListener(new MainFrame_jMenuViewPreviewTopics_actionAdapter(this));
		jMenuViewPreviewTopics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,getToolkit().getMenuShortcutKeyMask()));
		jMenuViewPreviewAnalysis.setText(res.getString("Preview_analysis"));
		// The analysis preview is available only when the property permits the professional level.
		jMenuViewPreviewAnalysis.setEnabled(Holder.getInstance().getProperty().permitProfessional());
		jMenuViewPreviewAnalysis.addActionListener(new MainFrame_jMenuViewPreviewAnalysis_actionAdapter(this));
		jMenuViewPreviewAll.setText(res.getString("Preview_all"));
		jMenuViewPreviewAll.addActionListener(new MainFrame_jMenuViewPreviewAll_actionAdapter(this));
		jMenuViewPreviewCB.setText(res.getString("Preview_creative"));
		jMenuViewPreviewCB.addActionListener(new MainFrame_jMenuViewPreviewCB_actionAdapter(this));
		jMenuViewPrintSettings.setText(res.getString("Print_settings_"));
		jMenuViewPrintSettings.addActionListener(new MainFrame_jMenuViewPrintSettings_actionAdapter(this));		
		jMenuHelpIntro.setText(res.getString("Intro_to"));
		jMenuHelpIntro.addActionListener(new
		MainFrame_jMenuHelpIntro_actionAdapter(this));
		jMenuHelpManual.setText(res.getString("Help_topics"));
		// F1 with no modifier opens the manual.
		jMenuHelpManual.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
		jMenuHelpManual.addActionListener(new MainFrame_jMenuHelpManual_actionAdapter(this));
		jMenuHelpRegister.setText(res.getString("Register"));
		jMenuHelpRegister.addActionListener(new MainFrame_jMenuHelpRegister_actionAdapter(this));
		jMenuHelpNavigator.setText(res.getString("Navigator"));
		jMenuHelpNavigator.addActionListener(new MainFrame_showNavigator_actionAdapter(this));
		jMenuFileClosePlan.setText(res.getString("Close_plan"));
		jMenuFileClosePlan.addActionListener(new MainFrame_jMenuFileClosePlan_actionAdapter(this));
		
		jMenuFile.add(jMenuFileNew);
		jMenuFile.add(jMenuFileOpen);		
		jMenuFile.add(jMenuFileSave);
		jMenuFile.add(jMenuFileClosePlan);		
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileManage);
		jMenuFile.addSeparator();
		jMenuFile.add(jMenuFileImport);
		jMenuFile.add(jMenuFileExport);
		// On macOS, Preferences and Exit come from the application menu through the listener
		// above, so they are left out of the File menu here.
		if (!IPreferences.IS_MAC) {
			jMenuFile.addSeparator();		
			jMenuFile.add(jMenuPreferences);
			jMenuFile.addSeparator();
			jMenuFile.add(jMenuFileExit);
		}
		jMenuView.add(jMenuViewPreviewTopics);
		jMenuView.add(jMenuViewPreviewCB);
		jMenuView.add(jMenuViewPreviewAnalysis);
		jMenuView.add(jMenuViewPreviewAll);
		jMenuView.add(jMenuViewPrintSettings);
		jMenuHelp.add(jMenuHelpIntro);
		jMenuHelp.add(jMenuHelpManual);
		jMenuHelp.add(jMenuHelpNavigator);
		jMenuHelp.addSeparator();
		
		// The Visual Tutorials submenu depends on files found on disk when the window is built.
		// The language folder must exist.
		boolean bDemo=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()).exists();
		boolean bDemo1=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_1).exists();
		boolean bDemo2=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_2).exists();
		boolean bDemo3=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_3).exists();
		boolean bDemo4=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_4).exists();
		boolean bDemo5=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_5).exists();
		boolean bDemo6=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_6).exists();
		boolean bDemo7=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+DEMO_NAME_7).exists();
		// The submenu is added only when the folder exists and at least one of the seven files is
		// present. Each item appears only if its own file exists.
		if(bDemo&&(bDemo1||bDemo2||bDemo3||bDemo4||bDemo5||bDemo6||bDemo7)){
			jMenuHelp.add(jMenuDemo);
			jMenuHelp.addSeparator();
			jMenuDemo.setText(res.getString("Visual_Tutorials"));//"Visual tutorials"

			// The overview entry is added first, so it heads the submenu even though its name is
			// number 7.
			if(bDemo7){
				jMenuDemo7.setText(res.getString("Overview"));
				jMenuDemo7.addActionListener(new MainFrame_jMenuDemo7_actionAdapter(this));
				jMenuDemo.add(jMenuDemo7);
	    	}
			if(bDemo1){
				jMenuDemo1.setText(res.getString("Starting_a_plan"));
				jMenuDemo1.addActionListener(new MainFrame_jMenuDemo1_actionAdapter(this));
				jMenuDemo.add(jMenuDemo1);
	    	}
	    	if(bDemo2){
	    		jMenuDemo2.setText(res.getString("Managing_advertising"));
	    		jMenuDemo2.addActionListener(new MainFrame_jMenuDemo2_actionAdapter(this));
	    		jMenuDemo.add(jMenuDemo2);
	    	}
	    	if(bDemo3){
	    		jMenuDemo3.setText(res.getString("Managing_creative"));
	    		jMenuDemo3.addActionListener(new MainFrame_jMenuDemo3_actionAdapter(this));
	    		jMenuDemo.add(jMenuDemo3);
	    	}
	    	if(bDemo4){
	    		jMenuDemo4.setText(res.getString("Managing_media_plan"));
	    		jMenuDemo4.addActionListener(new MainFrame_jMenuDemo4_actionAdapter(this));
	    		jMenuDemo.add(jMenuDemo4);
	    	}
	    	if(bDemo5){
	    		jMenuDemo5.setText(res.getString("Managing_analysis"));
	    		jMenuDemo5.addActionListener(new MainFrame_jMenuDemo5_actionAdapter(this));
	    		jMenuDemo.add(jMenuDemo5);
	    	}
	    	if(bDemo6){
	    		jMenuDemo6.setText(res.getString("Additional_help"));
	    		jMenuDemo6.addActionListener(new MainFrame_jMenuDemo6_actionAdapter(this));
	    		jMenuDemo.add(jMenuDemo6);
	    	}
		}
		

		jMenuHelp.add(jMenuHelpBVOnline);
		// The live update item and the Register item are offered only outside demo mode.
		if (!Holder.getInstance().getProperty().isDemo()) {
			final JMenuItem autoUpdateItem = 
				Update.getJMenuItemStartingUpdater(this);
			autoUpdateItem.setText(res.getString("Live_Update"));			
			jMenuHelp.add(autoUpdateItem);
		}
		if (!Holder.getInstance().getProperty().isDemo()) {
			jMenuHelp.addSeparator();
			jMenuHelp.add(jMenuHelpRegister);	
		}
		// About is placed under Help only off macOS. On macOS it lives in the application menu.
		if (!IPreferences.IS_MAC) {
			jMenuHelp.addSeparator();
			jMenuHelp.add(jMenuHelpAbout);
		}
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuView);
		jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);		
		// treePane is assigned here. getBottomPalette and getToolPalette both dereference it, so
		// this line must come before they are called.
		splitPaneH.setLeftComponent(treePane=new TreePanel(right));
		splitPaneH.setRightComponent(right);
		// The first divider pass, using the temporary full-screen width.
		updateHSplitDivider();
		pnlCentral.add(splitPaneH,"topic");
		pnlCentral.add(new MediaMainPanel(),"media");
		contentPane.add(pnlCentral, BorderLayout.CENTER); 	
		// getToolPalette also assigns btnNew, btnPlans and the other toolbar fields. The navigator
		// actions below need them to be non-null.
		contentPane.add(getToolPalette(), BorderLayout.NORTH);
		JPanel pnl=new JPanel(new BorderLayout());
		pnl.add(getBottomPalette(), BorderLayout.NORTH);
		pnl.add(lblStatus,BorderLayout.SOUTH);
		contentPane.add(pnl,BorderLayout.SOUTH);
		// Shows the tooltip of the clicked palette button in the status bar. A single space,
		// rather than empty text, keeps the label from collapsing in height.
		ActionListener al=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if( ((JToggleButton)e.getSource()).isEnabled()) {
					lblStatus.setText(((JToggleButton)e.getSource()).getToolTipText());
				} else {
					lblStatus.setText(" ");
				}
			}
		};
		// getBottomPalette has already added btnMedia to this group, so the media button gets the
		// status listener too. Every element of the group is cast to JToggleButton.
		for (Enumeration en=treePane.getMainPaletteGroup().getElements(); en.hasMoreElements() ;) {
			((JToggleButton)en.nextElement()).addActionListener(al);
		}
		
		lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
		lblStatus.setFont(new java.awt.Font("Dialog", Font.BOLD, 14)); 
		lblStatus.setBorder(BorderFactory.createTitledBorder(""));
		// White text is set only off macOS.
		if(!IPreferences.IS_MAC)
			lblStatus.setForeground(Color.white);

        // Restores the geometry stored at the last close. If none is stored, the window takes 80%
        // of the screen and is centred.
        try {
            setSize(IPreferences.getInstance().getWindowSize(this));
            setLocation(IPreferences.getInstance().getWindowLocation(this));
        } catch (ValueNotSetException ex) {
            // For example, on a 1920x1080 screen the fallback size is 1536x864.
            setSize((int)(getToolkit().getScreenSize().width*0.8), (int)(getToolkit().getScreenSize().height*.8));
            setLocationRelativeTo(null);
        }
		 // A second divider pass, now using the final window width.
		 updateHSplitDivider();
		
		
		// Loads both help sets before the navigator's INTRO and MANUAL actions are wired to the
		// help buttons.
		jbHelp();
		jbHelp2();
		navigator.getShowCheckBox().setText(MainFrame.res.getString("Show_on_start_up"));
		navigator.getShowCheckBox().setVisible(true);
		navigator.getShowCheckBox().setSelected(Holder.getInstance().getProperty().isShowNavigator());
		// Each toggle of this checkbox is written straight to the property, so the next start-up
		// honours it.
		navigator.getShowCheckBox().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				Holder.getInstance().getProperty().setShowNavigator(e.getStateChange() == ItemEvent.SELECTED);								
			}
		});
		// Its page depends on whether any plans exist. showNavigator recomputes it every time the
		// dialog opens.
		navigator.addButton( btnGetingStarted = new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/gettin_started.png"),"",
				MainFrame.res.getString("Getting_started"),getTextForGetStarted(),true));		
		navigator.addButton(new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/process_of_adv.png"),"",
				MainFrame.res.getString("The_process_br_of"),"The_process_of_advertising.htm",false));
		navigator.addButton(new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/adv_plan.png"),"",
				MainFrame.res.getString("Creating_an_br"),"Creating_an_advertising_plan.htm",false));
		navigator.addButton(new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/creative_brief.png"),"",
				MainFrame.res.getString("Preparing_a_br"),"Preparing_a_creative_brief.htm",false));
		navigator.addButton(new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/media_plan.png"),"",
				MainFrame.res.getString("The_media_plan"),"The_media_plan.htm",false));
		navigator.addButton(new NavigatorListButton(getClass().getResource("/com/dalvedex/advm/icons/navigator/analysis.png"),"",
				MainFrame.res.getString("Evaluating_br"),"Evaluating_campaigns.htm",false));
		
		// Maps the navigator's action keys to buttons or listeners. Some keys trigger
		// plan-dependent actions that show a warning when no plan is open.
		navigator.addAction("INTRO", btnHelpIntro);
		navigator.addAction("NEWPLAN", btnNew);
		navigator.addAction("ADVPlAN",aclAdvPlan);
		navigator.addAction("PREVIEWPLAN", new MainFrame_jMenuViewPreviewTopics_actionAdapter(this));
		navigator.addAction("MANAGEPLANS", btnPlans);
		navigator.addAction("MANUAL", btnHelpManual);
		navigator.addAction("BRIEF", aclCreativeBrief);
		navigator.addAction("PREVIEWBRIEF", new MainFrame_jMenuViewPreviewCB_actionAdapter(this));
		navigator.addAction("MEDIAPLAN", aclMediaPlan);
		navigator.addAction("ANALYSIS", aclAnalysis);
		navigator.addAction("PREVIEWANALYSIS", new MainFrame_jMenuViewPreviewAnalysis_actionAdapter(this));
		navigator.addAction("OPENPLAN", new MainFrame_jMenuFileOpen_actionAdapter(this));

		// The frame is visible but disabled, so the user cannot act in it while the registration
		// dialog and update check run.
		this.setVisible(true);
		this.setEnabled(false);

		// The registration prompt runs only outside demo mode, and only when the dialog reports
		// that it must be shown.
		if (!Holder.getInstance().getProperty().isDemo()) {
			registrator = new RegisterDialog(this);
			if (registrator.hasToShow())
				registrator.startRegistrator();
		}

		CheckForUpdateFrame frm = null;
		if (!Holder.getInstance().getProperty().isDemo()){
			// Outside demo mode, this polls every 300 ms on the calling thread until the update
			// check reports it is finished.
			frm = CheckForUpdateFrame.checkForUpdate(this);
			while(!frm.isCheckFinished()){
				try {
					Thread.sleep(300);
					Thread.yield();
				} catch (InterruptedException ex2) {
					ex2.printStackTrace();
				}
			}				
		}
		boolean show;
		// The navigator opens at start-up only if the user chose "show on start-up" and the update
		// check does not start the registrator. With no check (demo mode), only the checkbox
		// decides.
		if(frm==null){
			show=true;
		} else {
			show=!frm.isWillStartRegistrator();	
		}
		if(show){
			navigator.setVisible(navigator.getShowCheckBox().isSelected());
		}
		// Re-enabled only after the checks and the optional navigator, so input is blocked until
		// then.
		this.setEnabled(true);
		
		this.requestFocus();
	}

	
	
	/**
	 * Returns the tree panel's own main palette after adding the media toggle and the analysis
	 * button to it. Its first call must come after treePane is set.
	 */
	private JPanel getBottomPalette() {
		if(bottomPalette!=null){
			return bottomPalette;
		}
		// Not a copy. The buttons added below go into the tree panel's own palette.
		bottomPalette=treePane.getMainPalette();
		btnMedia=new ToggleTButton();
		btnMedia.setToolTipText(res.getString("Media_plan"));
		btnMedia.setIcon("media_plan.png");
		btnMedia.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnMedia.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMedia.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				System.out.println("MEDIA STATE");
				// Selecting media with no open plan only shows the warning and leaves the card as
				// it is.
				if(e.getStateChange()==ItemEvent.SELECTED&&Holder.getInstance().getPlanId() < 0){					
					showNavigatorActionUnAvailableOption();
					return;
				}
				if(btnMedia.isSelected()){
					// Clears the tree's selected node when the media card is shown.
					treePane.selectedNode=null;
				}
				layCentral.show(pnlCentral,btnMedia.isSelected()?"media":"topic");
				pnlCentral.requestFocus();
			}						
		});
		// Joining the palette's button group makes the media button mutually exclusive with the
		// topic buttons.
		treePane.getMainPaletteGroup().add(btnMedia);
		// Starts disabled. The Holder listener below enables it once a plan id above -1 is
		// reported.
		btnMedia.setEnabled(false);
		bottomPalette.add(btnMedia);
		bottomPalette.add(treePane.getButtonAnalysis());
		ANUtils.dress(bottomPalette);
		// Runs on every Holder state change. It keeps the media button's enabled state and the
		// window title in step with the open plan.
		Holder.getInstance().addHolderListener(new HolderListener(){
			public void stateChanged(HolderEvent e) {
				btnMedia.setEnabled(e.getPlanId()>-1);
				// With no plan open, the view goes back to the topic card and the first palette
				// button is selected.
				if(e.getPlanId() <= -1){
					layCentral.show(pnlCentral,"topic");
					((JToggleButton)bottomPalette.getComponent(0)).setSelected(true);
				}
				setTitle();
			}			
		});
		
		return bottomPalette;
	}
	
	
	/**
	 * Adds the open plan's name in quotes to the base title. A plan named Spring gives the base
	 * title followed by - "Spring". With no plan, only the base title is shown.
	 */
	private void setTitle(){
		String title=res.getString("Advertising_Manager");
		if(Holder.getInstance().getPlanId()>=0){
			title+=" - \""+Holder.getInstance().getPlan().getName()+"\"";	
		}
		this.setTitle(title);
	}
	
	
	
    /**
     * Creates the toolbar buttons and assigns their fields. The help buttons get their help
     * listeners later, in jbHelp and jbHelp2.
     */
    private JToolBar getToolPalette() {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
		toolbar.setBorderPainted(false);
        toolbar.setRollover(true);
        toolbar.setMargin(new Insets(3, 3, 3, 3));
        
        btnNew = new TBButton("toolbar/new.png");
        btnNew.setToolTipText(res.getString("New_plan"));
        btnNew.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                newPlanAction(e);
            }
        });
        toolbar.add(btnNew);
		
		btnOpen = new TBButton("toolbar/open.png");
        btnOpen.setToolTipText(res.getString("Open_plan"));
        btnOpen.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                openPlanAction(e);
            }
        });
        toolbar.add(btnOpen);

        btnSave = new TBButton("toolbar/save.png");
        btnSave.setToolTipText(res.getString("Save_plan"));
        btnSave.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                savePlanAction(false);
            }
        });
        toolbar.add(btnSave);

        btnPlans = new TBButton("toolbar/manage_plans.png");
        btnPlans.setToolTipText(res.getString("Manage_plans"));
        btnPlans.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                managePlansAction(e);
            }
        });
        toolbar.add(btnPlans);

		btnTPreview = new TBButton("toolbar/preview_plan.png");
        btnTPreview.setToolTipText(res.getString("Plan_preview"));
        btnTPreview.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                previewAction();
            }
        });
        toolbar.add(btnTPreview);

        btnClosePlan = new TBButton("toolbar/close_plan.png");
        btnClosePlan.setToolTipText(res.getString("Close_plan"));
        btnClosePlan.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                closePlanAction(e);
            }
        });
        toolbar.add(btnClosePlan);

        toolbar.addSeparator();
		
        btnHelpIntro.setToolTipText(res.getString("Introduction_to"));
        toolbar.add(btnHelpIntro);	
        
        btnNavigator.setToolTipText(res.getString("Navigator"));
        btnNavigator.addActionListener(new MainFrame_showNavigator_actionAdapter(this));
        toolbar.add(btnNavigator);
        
        btnHelpManual.setToolTipText(res.getString("Manual"));
        toolbar.add(btnHelpManual);
        // The tree panel's debug palette is placed at the end of the toolbar.
        toolbar.add(treePane.getDebugPalette());
        
        return toolbar;
    }

	/**
	 * Picks the navigator's getting-started page: one page when the plan service holds any plans,
	 * another when it holds none.
	 */
	private String getTextForGetStarted(){
		if(Holder.getInstance().getPlanService().getAllElements().size()>0)
			return "Get_started_DandyDB.htm";
		return "Get_started_EmptyDB.htm";
	}
			
		
	/**
	 * Builds a file URL from the absolute working directory, the platform separator and the given
	 * path. It returns null if the URL cannot be formed.
	 */
	private URL getResource(String path){
		URL url=null;
		File f = new File("");
		 
		try {
			url=new URL("file:///"+f.getAbsolutePath()+System.getProperty("file.separator")+path);
		} catch (Exception x) {
		}
		return url;
	}

	/**
	 * Builds the intro help broker once. On every call it attaches the context-help listener to
	 * btnHelpIntro, so clicking that button shows the help set.
	 */
	private void jbHelp() { 
			System.out.println("url = "+getResource(mainHelpSetName));
		if (mainHelpBroker == null) {
		    HelpSet mainHelpSet = null;
		    try {
				// Resolved against the working directory. If the help set cannot be opened, the
				// error is printed, no broker is made, and the intro button stays without a help
				// listener.
				URL hsURL = new File(System.getProperty("user.dir")+mainHelpSetName).toURL();
		        if (hsURL == null) {
		        	System.out.println("HelpSet "+mainHelpSetName+" not found.");	

		        } else {
		            mainHelpSet = new HelpSet(null, hsURL);
		        }
		
		    }
		    catch (HelpSetException ee) {
		    	System.out.println("HelpSet "+
		             		mainHelpSetName+" could not be opened.");
		         System.out.println(ee.getMessage());
		    } catch (MalformedURLException me) {
		    	System.out.println("HelpSet "+mainHelpSetName+" could not be opened.");
		    	System.out.println(me.getMessage());
		    }
		
		if (mainHelpSet != null) {
			mainHelpBroker = mainHelpSet.createHelpBroker();
		}
		
		if (mainHelpBroker != null) {
			csh = new CSH.DisplayHelpFromSource(mainHelpBroker);
		}
		}
		if (csh != null) {
			btnHelpIntro.addActionListener(csh);
		}
	}
	/**
	 * Works like jbHelp, but for the manual help set and btnHelpManual.
	 */
	private void jbHelp2() { 
		if (mainHelpBroker2 == null) {
		    HelpSet mainHelpSet = null;
		    try {
		    	URL hsURL = new File(System.getProperty("user.dir")+mainHelpSetName2).toURL();
		        if (hsURL == null) {
		        	System.out.println("HelpSet "+mainHelpSetName2+" not found.");	
		        } else {
		            mainHelpSet = new HelpSet(null, hsURL);
		        }
		    }catch (HelpSetException ee) {
		    	System.out.println("HelpSet "+
		             		mainHelpSetName2+" could not be opened.");
		        System.out.println(ee.getMessage());
		    }catch (MalformedURLException me) {
		    	System.out.println("HelpSet "+mainHelpSetName2+" could not be opened.");
		    	System.out.println(me.getMessage());
		    }
		
		if (mainHelpSet != null) {
			mainHelpBroker2 = mainHelpSet.createHelpBroker();
		}
		
		if (mainHelpBroker2 != null) {
			csh2 = new CSH.DisplayHelpFromSource(mainHelpBroker2);
		}
		}
		if (csh2 != null) {
			btnHelpManual.addActionListener(csh2);
		}
	}
	/**
	 * Obnovqva gi bot toolbar i butona za media i topic.
	 */
	public void update() {
		// Refreshes the title and the tree after a plan is opened or closed. The status text is
		// cleared when no plan remains.
		setTitle();
		treePane.update();
		if (Holder.getInstance().getPlanId() < 0) {
			lblStatus.setText(" ");
		}
	}
	/**
	 * Adjusts the horizontal split.
	 */
	private void updateHSplitDivider() {
		// Does nothing until the right panel has content to size against.
		if(splitPaneH==null||right.content==null) {
			return;
		}
		// The divider is placed so the right panel gets its preferred width plus a 16-pixel
		// allowance. For example, with a window 1000 wide and a content width of 300, the divider
		// sits at 684.
		int shift=16;
		splitPaneH.setDividerLocation(getSize().width-right.content.getPreferredSize().width-shift);
	}
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		close();
	}
	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		System.out.println(res.getString("About"));
		new AboutDialog(this);
	}
	/**
	 * @see	JFrame#processWindowEvent
	 */
	protected void processWindowEvent(WindowEvent e) {
		// WINDOW_CLOSING is not passed to super, so neither the default close operation nor the
		// registered listeners run here. close() asks about saving and notifies the listeners
		// itself, and a cancelled save leaves the window open.
		if(e.getID()==WindowEvent.WINDOW_CLOSING) {
			close();
		} else if(e.getID()==WindowEvent.WINDOW_STATE_CHANGED) { 
			updateHSplitDivider();
			super.processWindowEvent(e);
		} else {
			super.processWindowEvent(e);
		}
	}
	/**
	 * Upravlqvane na plenovete.
	 * @param e Evenet that caused the action.
	 */
	void managePlansAction(ActionEvent e) {
		// The dialog opens only if savePlanAction did not report a cancel.
		if(savePlanAction(true)) {
			new ManagePlansDialog(MainFrame.this,Holder.getInstance());
		} 
	}
	/**
	 * Posled savePlan zatvarqme plana.
	 * @param e Evenet that caused the action.
	 */
	void closePlanAction(ActionEvent e) {
		// update() runs even when the save prompt was cancelled, so the view is refreshed in both
		// cases.
		if(savePlanAction(true)) {
			Holder.getInstance().closePlan();
		}
		update();
	}
	/**
	 * Shows the navigator dialog.
	 * @param e Evenet that caused the action.
	 */
	void showNavigator(ActionEvent e){
		// The page is recomputed because plans may have been created or deleted since start-up.
		// showHidebles receives whether no plan is open.
		btnGetingStarted.setTextPath(getTextForGetStarted());		
		navigator.showHidebles(Holder.getInstance().getPlanId()<0);
		navigator.setVisible(true);
	}
	/**
	 * Otvarq noviq plan.
	 */
	void newPlanAction(ActionEvent e) {
		// Pushes pending edits from the tree into the Holder first, so isPlanChanged in
		// savePlanAction sees them.
		treePane.updateBO();
		if(savePlanAction(true)) {
			// In demo mode, if a user demo plan already exists, the user must confirm before the
			// wizard runs. Any answer other than Yes stops here.
			if(Holder.getInstance().getProperty().isDemo() && Holder.getInstance().getPlanService().existsAUserDemoPlan()) {
				int option=JOptionPane.showConfirmDialog(this, MainFrame.res.getString("You_must_delete_"),  MainFrame.res.getString("Demo_restrictions"), JOptionPane.YES_NO_OPTION);
				if(option!=JOptionPane.YES_OPTION) {
					return;	
				} 
			} 
			Holder.getInstance().runWizard(this);
			treePane.update();
		}
	}
	/**
	 * Otvarq sushtestvuvasht plan.
	 */
	void openPlanAction(ActionEvent e) {
		treePane.updateBO();
		// The tree is refreshed and focus requested whether or not the open dialog was shown.
		if( savePlanAction(true)) {
			new OpenPlanDialog(this,Holder.getInstance());		
		} 
		this.requestFocus();
		treePane.update();
		this.requestFocus();
	}
	/**
	 * Updates the business objects of the tree panel.
	 */
	public void updateBO() {
		treePane.updateBO();
	}
	
	/**
	 * Zapisvane na plana.
	 * @param ask true if ask the user.
	 * @return true if the calling action may go on.
	 */
	public boolean savePlanAction(boolean ask) {
		// Flushes the tree's edits so the change check below is current. With no changes, it
		// returns true without any dialog.
		treePane.updateBO();
		if(Holder.getInstance().isPlanChanged()) {
			// In demo mode, a changed plan with id below 5 is never saved. With ask, the user's
			// Yes still lets the calling action go on without saving. Without ask, an error is
			// shown and false is returned.
			if( Holder.getInstance().getProperty().isDemo() && Holder.getInstance().getPlan().getId() < 5) {
				if(ask) {
					int option = JOptionPane.showConfirmDialog(this,res.getString("The_saving_feature_")+"\n"+res.getString("Do_you_want_to_continue"),  
						res.getString("Demo_restrictions"), JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE); 	
	            	return (option == JOptionPane.YES_OPTION) ? true : false;
				} else {
	            	JOptionPane.showMessageDialog(this,res.getString("The_saving_feature_"),  
							res.getString("Demo_restrictions"), JOptionPane.ERROR_MESSAGE);
	            	return false;
				}
			}
			// -123 matches none of the JOptionPane answers. It stays unused when ask is false,
			// because the !ask test below takes the save branch first.
			int option=-123;
			if(ask) {
				option = JOptionPane.showConfirmDialog(this,
						MessageFormat.format(res.getString("Save_changes_to"), 
								new String[] {" '"+Holder.getInstance().getPlan().getName()+"'"}), res.getString("Confirm_saving"), 
							JOptionPane.YES_NO_CANCEL_OPTION, 
							JOptionPane.QUESTION_MESSAGE); 
			}
			// ask false saves directly. With ask true, Yes saves and confirms, No proceeds without
			// saving, and Cancel or closing the dialog (CLOSED_OPTION) returns false, which stops
			// the calling action.
			if(!ask || (option == JOptionPane.YES_OPTION)) {
	            Holder.getInstance().savePlan(); 
	            JOptionPane.showMessageDialog(this,res.getString("Plan")+" '"+Holder.getInstance().getPlan().getName()+"' "+res.getString("has_been_saved_"), 
		        		res.getString("Confirmation"), JOptionPane.PLAIN_MESSAGE);
	            return true;
			} else if (option == JOptionPane.NO_OPTION){ 
				return true;
			} else { 
				return false;
			}
		}  
		return true;
	}
	
	/**
	 * Checks whether the current plan may be saved.
	 * @return boolean value.
	 */
	boolean canSave() {
		// Applies the same demo rule as savePlanAction. Plans with id below 5 cannot be saved in
		// demo mode.
		if( Holder.getInstance().getProperty().isDemo() && Holder.getInstance().getPlan().getId() < 5) {
			return false;
		}
		return true;
	}
	/**
	 * Processes ending the program.
	 */
	private void close(){
		// Runs only if the save prompt was not cancelled. It stores window location and size for
		// the next start, then calls each listener's windowClosing directly, because
		// processWindowEvent does not forward the real closing event.
		if(savePlanAction( true)) {
			IPreferences.getInstance().setWindowLocaton(MainFrame.this);
			IPreferences.getInstance().setWindowSize(MainFrame.this);
			WindowListener[] listeners = this.getWindowListeners();
			for (int i = 0; i < listeners.length; i++) {
				WindowEvent event=new WindowEvent(this,555);		 
				listeners[i].windowClosing(event);	
			}	
			// Planner.exit is called only after the geometry has been saved and the listeners
			// notified.
			Planner.exit();
		}
	}
	
	/**
	 * Otvarq dialoga za pregled na podadenite danni.
	 */
	void previewAction(){
		// With no open plan, only the warning is shown. Otherwise the tree's edits are flushed
		// first, so the preview shows current data.
		if (Holder.getInstance().getPlanId() < 0) {
			showNavigatorActionUnAvailableOption();
		} else {
			treePane.updateBO();
			new TopicsPreview(this,previewType);
		}
	}
	/**
	 * Otvarq dialoga za preferences
	 * @param e Evenet that caused the action.
	 */
	void jMenuPreferences_actionPerformed(ActionEvent e) {
		new PreferenceDialog(this);
	}	
	
	
	/**
	 * Each View preview item stores its type before opening, and previewType keeps it for later
	 * toolbar previews.
	 */
	void jMenuViewPreviewTopics_actionPerformed(ActionEvent e){
		previewType=PREVIEW_TOPICS;
		previewAction();
	}
	void jMenuViewPreviewAnalysis_actionPerformed(ActionEvent e){
		previewType=PREVIEW_ANALYSIS;
		previewAction();
	}
	void jMenuViewPreviewAll_actionPerformed(ActionEvent e){
		previewType=PREVIEW_ALL;
		previewAction();
	}
	void jMenuViewPreviewCB_actionPerformed(ActionEvent e){
		previewType=PREVIEW_CB;
		previewAction();
	}
	
	void jMenuViewPrintSettings_actionPerformed(ActionEvent e){
		PrintSettingsDialog.showDialog(this);
	}
	/**
	 * Clicks the toolbar button so the help listener attached in jbHelp handles the request. If
	 * the help set failed to load, nothing appears.
	 */
	void jMenuHelpIntro_actionPerformed(ActionEvent e) {
		btnHelpIntro.doClick();
	}
	void jMenuHelpManual_actionPerformed(ActionEvent e) {
		btnHelpManual.doClick();
	}	
	void jMenuHelpRegister_actionPerformed(ActionEvent e) {
		 // This is reached only through the Register menu item, which is added only when
		 // registrator was created outside demo mode.
		 registrator.setVisible(true);
	}
	
	
	/**
	 * Builds the path the same way as the menu check in jbInit. If the file has since disappeared,
	 * a message shows its absolute path. Open failures are only printed.
	 */
	private void runDemo(String demoName){
		try {
			File f=new File(DEMO_FOLDER+Locale.getDefault().getLanguage()+demoName);
        	if(f.exists()){
        		RuntimeOS.getInstance().openFile(f);
        	} else {
        		JOptionPane.showMessageDialog(MainFrame.this,res.getString("file_not_found")+f.getAbsolutePath());
        	}
        } catch (IOException ex) {
            ex.printStackTrace();
        }
	}
	void jMenuDemo1_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_1);
	}	
	void jMenuDemo2_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_2);
	}
	void jMenuDemo3_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_3);
	}
	void jMenuDemo4_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_4);
	}
	void jMenuDemo5_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_5);
	}
	void jMenuDemo6_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_6);
	}
	//Overview
	void jMenuDemo7_actionPerformed(ActionEvent e) {
		runDemo(DEMO_NAME_7);
	}
	
	/**
	 * Asks RuntimeOS to open the online page for the "general" topic. Any failure is printed and
	 * otherwise ignored.
	 */
	void menuItemBVOnline_actionPerformed(ActionEvent e) {
		try {
			RuntimeOS.getInstance().openMelnodorOnline("general");
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	void importPlan(ActionEvent e){
		// && short-circuits, so when permitDemo returns false the save prompt is never shown and
		// no importer is created.
		if(permitDemo()&&savePlanAction(true)){
			new PlanImporter(this);
		}
			
	}
	
	void exportPlan(ActionEvent e){
		if(permitDemo()&&savePlanAction(true)){
			new PlanExporter(this);
		}
	} 
	
	/**
	 * In demo mode per the property, the demo dialog is shown first. The return value comes from
	 * the preferences' demo flag.
	 */
	boolean permitDemo(){
		if(Holder.getInstance().getProperty().isDemo()){
			DemoOption.show(this);
		}		
		return !IPreferences.getInstance().isDemo();
	}
}

/**
 * Forwards the File > Exit menu event to MainFrame, which runs the save prompt and shutdown.
 */
class MainFrame_jMenuFileExit_ActionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMenuFileExit_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileExit_actionPerformed(e);
	}
}
/**
 * Forwards Help > About to MainFrame. The macOS About handler also reaches it through
 * jMenuHelpAbout.doClick().
 */
class MainFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
	MainFrame adaptee;

	MainFrame_jMenuHelpAbout_ActionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuHelpAbout_actionPerformed(e);
	}
}
