/*
 * Runs the shared startup that the edition launchers call, then builds the main window. start()
 * widens the native library path, picks the look and feel, starts the debug logger if asked, and
 * runs the screen-size, nag, welcome and language dialogs; the first three can each end the
 * process. It then shows a splash, selects Firebird or Derby from the first argument and fetches
 * four services from Holder while advancing the splash, before the constructor creates the
 * MainFrame. The frame lives in a static field, so a second start() disposes the previous one.
 */
package com.dalvedex.advm.planner;

import com.melnodor.buglogger.main.MelnodorLogger;
import com.melnodor.demo.NagScreen;
import com.melnodor.util.FrameDialog;
import com.melnodor.util.OptionFrame;
import com.melnodor.util.autoupdate.AutoupdaterPreferences;
import com.melnodor.util.dbupdator.DBUpdator;
import com.melnodor.util.pref.IPreferences;
import com.melnodor.util.runtime.RuntimeOS;
import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.db.DerbyConnectionManager;
import com.dalvedex.advm.planner.gui.PreferenceDialog;
import com.dalvedex.advm.utilities.components.HelpButton;
import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.advm.utilities.keyvalidator.SerialPreferencesImpl;
import com.dalvedex.advm.utilities.theme.DalvedexTheme;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class Planner {


    /**
     * Passed to the screen-size, nag and error dialogs shown by start().
     */
    public static final Image ICON = Toolkit.getDefaultToolkit().getImage(Planner.class.getResource("/com/dalvedex/advm/icons/main.png"));
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
    /**
     * Read in the constructor right after its initializer runs, so the frame is always validated
     * at its own size rather than packed.
     */
    boolean packFrame = false;
    /**
     * Static so that quit(), start() and getFrame() share one frame; null until the first Planner
     * is constructed.
     */
    static MainFrame frame;

    public Planner() {
        frame = new MainFrame();

        if (packFrame) {
            frame.pack();
        } else {
            frame.validate();
        }
        frame.toFront();
    }

    /**
     * Stops the application.<br>
     */
    public synchronized static void quit() {
        // Disposes the window only; unlike exit(), it neither closes the database nor ends the
        // JVM.
        if (frame != null) {
            frame.dispose();
            System.gc();
        }
    }


    /**
     * Starts the application.<br>
     */
    public synchronized static void start(String args[]) {
        System.err.println("JAVA version = " + System.getProperty("java.version"));
        // A frame left by an earlier start() is disposed so a restart does not leave two main
        // windows.
        if (frame != null) {
            frame.dispose();
            System.gc();
        }

        // Hand the program properties to the autoupdater
        AutoupdaterPreferences.getInstance().setProgramProperties(IPreferences.getInstance().getProgramProperties());
        RuntimeOS.getInstance().setSerailPrefs(SerialPreferencesImpl.getInstance());

        SplashScreen splash = null;
        // looks, L&F
        try {

            // расширяем путь к нативным библиотекам
            String ps = System.getProperty("path.separator");
            String fs = System.getProperty("file.separator");
            String jlp = System.getProperty("java.library.path");
            String ud = System.getProperty("user.dir");
            // With user.dir /opt/app on Unix the path becomes /opt/app:.:/opt/app/lib: followed by
            // the old value, so the working directory and its lib folder are searched first.
            System.setProperty("java.library.path", ud + ps + "." + ps + ud + fs + "lib" + ps + jlp);
            System.out.println("Lib path = " + System.getProperty("java.library.path"));

            // On the Mac only the menu-bar and grow-box properties are set; elsewhere the Plastic
            // theme is installed before any window is created.
            if (!IPreferences.IS_MAC) {
                PlasticLookAndFeel.setMyCurrentTheme(new DalvedexTheme());
                UIManager.setLookAndFeel("com.jgoodies.looks.plastic.PlasticLookAndFeel");
            } else {
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("apple.awt.showGrowBox", "false");
            }
            // Only the exact string "true" enables the logger; a missing key or any other value
            // counts as false, and a missing logger class is printed instead of aborting startup.
            if ("true".equals(IPreferences.getInstance().getProgramProperties().getProperty("product.mode.debug", "false"))) {
                try {
                    MelnodorLogger.init();
                } catch (NoClassDefFoundError ex) {
                    System.out.println("logger needed but not found");
                }
            } else {
                System.out.println("loggeer not needed");
            }


            //проверяем разрешение экрана
            Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
            // Either dimension below the minimum warns, so 1280x720 warns although it is wider
            // than 1024; option 0 exits, any other choice continues.
            if (ss.width < 1024 || ss.height < 768) {
                FrameDialog fd = new FrameDialog(null, res.getString("Advertising_Manager"),
                        res.getString("Your_screen") + " " + ss.width + res.getString("x") + ss.height + ".\n" +
                                MessageFormat.format(res.getString("We_don_t_recommend"), new String[]{"1024x768"}) + "\n" +
                                res.getString("Continue_anyway_"), ICON);
                if (fd.getOption() == 0) {
                    System.exit(0);
                }
            }
            //проверяем NAGSCREEN
            if (Holder.getInstance().getProperty().isDemo()) {
                if (!NagScreen.showNag(ICON, res.getString("Advertising_Manager"))) {
                    System.exit(0);
                }
            }
            //проверяем ввод имени человека и компании
            if (IPreferences.getInstance().isDemo() && (Holder.getInstance().getProperty().getPerson().length() == 0 &&
                    Holder.getInstance().getProperty().getCompany().length() == 0)
                    || !IPreferences.getInstance().isDemo() && !Holder.getInstance().getProperty().permitStandard()) {
                //вызываем диалог WELLCOME
                new PreferenceDialog();
                // The permit is checked again after the dialog, so a non-demo user who still lacks
                // it is shut down through exit(), which also closes the database.
                if (!IPreferences.getInstance().isDemo() && !Holder.getInstance().getProperty().permitStandard()) {
                    exit();
                }
            }

            // DEFAULT_LANGUAGE marks an unset language; SetLangDefault writes this value to force the choice.
            // The loop checks once a second until the frame closes.
            if (Holder.getInstance().getLanguage() == Holder.DEFAULT_LANGUAGE) {
                //вызываем диалог CHOOSE LANGUAGE
                LanguageFrame lf = new LanguageFrame();
                lf.setVisible(true);
                while (!lf.closed) {
                    Thread.sleep(1000);
                }
            }
            HelpButton.setPath("/com/dalvedex/advm/txt/");
            // An index outside SHORT_LANGUAGES throws here and falls into the catch below, ending
            // the program.
            HelpButton.setLang(IPreferences.SHORT_LANGUAGES[Holder.getInstance().getLanguage()]);

            // Five parts match the five advance() calls below, so the bar is full after the last
            // service is fetched.
            splash = new SplashScreen(5, Holder.getInstance().getProperty().getEditionString());
            if (DBUpdator.hasToUpdate(DerbyConnectionManager.getJarConnectionString())) {
                splash.setText(res.getString("DB_Update_WAIT"));
            }

            // выбор типа БД: 1 - Firebird, 2 - Derby
            if ((args.length > 0) && (args[0].equalsIgnoreCase("firebird"))) {
                ConnectionManager.setDBType(ConnectionManager.FIREBIRD);
            } else {
                ConnectionManager.setDBType(ConnectionManager.DERBY);
            }
            splash.setText(res.getString("DB_Update_WAIT"));

            // The getters are called for their effect and their results discarded; each advance()
            // waits until paint() has drawn one more step.
            splash.advance("");
            Holder.getInstance().getPlanService();
            splash.advance("");
            Holder.getInstance().getExampleService();
            splash.advance("");
            Holder.getInstance().getInstructionService();
            splash.advance("");
            Holder.getInstance().getMediaService();
            splash.advance("");


            pause();

            //Инициализация системой помощи
            FileUtil.setPath("/com/dalvedex/advm/txt/");
            FileUtil.setLang(IPreferences.SHORT_LANGUAGES[Holder.getInstance().getLanguage()]);


        } catch (Exception e) {
            // Any failure above shows the database path in an error dialog and ends through
            // exit(), so splash.dispose() below runs only after success.
            e.printStackTrace();
            new OptionFrame(
                    MessageFormat.format(res.getString("There_is_a_problem"),
                            new String[]{" '" + ConnectionManager.getManager().getDBPath() + "'\n"}) +
                            res.getString("The_program_will_exit"),
                    res.getString("Advertising_Manager"),
                    ICON);
            exit();
        }
        splash.dispose();

        //запуск GUI
        new Planner();

    }

    // short delay before the main frame is created
    static void pause() {
        try {
            Thread.currentThread().sleep(222L);
        } catch (Exception x) {
        }
    }


    /**
     * Returns null before the first construction and the disposed frame after quit(), which does
     * not clear the field.
     */
    public static MainFrame getFrame() {
        return frame;
    }

    /**
     * Shutdown errors are swallowed so the process always terminates.
     */
    public static void exit() {
        try {
            ConnectionManager.getManager().shutDown();
        } catch (Exception ex) {
        }
        System.exit(0);
    }
}
