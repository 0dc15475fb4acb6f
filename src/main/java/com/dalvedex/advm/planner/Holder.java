package com.dalvedex.advm.planner;

import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.db.ConnectionManager;
import com.dalvedex.advm.planner.gui.ExamplesIDs;
import com.dalvedex.advm.planner.gui.InstructionsIDs;
import com.dalvedex.advm.planner.gui.PlanTreeNodesNames;
import com.dalvedex.advm.planner.gui.wizards.campain.CampainQuestions;
import com.dalvedex.advm.planner.gui.wizards.campain.CampainTypePnl;
import com.dalvedex.advm.planner.gui.wizards.campain.CampainWizDlg;
import com.dalvedex.advm.planner.gui.wizards.campain.IntroPnl;
import com.dalvedex.advm.planner.gui.wizards.campain.NewCampainPnl;
import com.dalvedex.advm.services.AnalysisService;
import com.dalvedex.advm.services.ExampleService;
import com.dalvedex.advm.services.InstructionService;
import com.dalvedex.advm.services.MediaPlanService;
import com.dalvedex.advm.services.MediaService;
import com.dalvedex.advm.services.PlanService;
import com.dalvedex.advm.services.TopicService;
import com.dalvedex.advm.utilities.BundleMarker;
import com.dalvedex.advm.utilities.file.FileUtil;
import com.dalvedex.advm.utils.HolderEvent;
import com.dalvedex.advm.utils.HolderListener;
import com.dalvedex.advm.value.Analysis;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Media;
import com.dalvedex.advm.value.MediaPlan;
import com.dalvedex.advm.value.Plan;
import com.dalvedex.advm.value.Pref;
import com.dalvedex.advm.value.Topic;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class Holder implements PlanTreeNodesNames, ExamplesIDs, InstructionsIDs {
	
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");

	public static void updateRes() {
		res= ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
	};
	
	
	
	/**
	 * Maps a full language index to its position among the enabled languages. For example, with
	 * flags {true,false,true,true}, index 2 maps to 1. An index past the flags array falls back to
	 * the default locale's full index.
	 */
	public int getAvailableLangIndex(int orgIndex) {
		int index=-1;
		if ( orgIndex>=abAvailableLanguages.length) return (getLanguage(Locale.getDefault()));
		for ( int i=0;i<=orgIndex;i++)
			if( abAvailableLanguages[i]) index++;
		return index;
	};
	
	/**
	 * Lists the enabled language names in full-list order. It assumes the flags array is at least
	 * as long as IPreferences.LANGUAGES.
	 */
	public static String[] getAvailableLanguagesStrings()
	{
		int iALang = 0;
		for ( int i=0;i<abAvailableLanguages.length;i++)
			if( abAvailableLanguages[i]) iALang++;
		
		String []aLangs = new String[iALang];
		int index = 0;
		
		for ( int i=0;i<IPreferences.LANGUAGES.length;i++)
			if(abAvailableLanguages[i]) aLangs[index++] = IPreferences.LANGUAGES[i];

		return aLangs;
	};
	
	/**
	 * An unknown name maps to 0 rather than an error value.
	 */
	public static int getLangIndex(String langName) {
		for ( int i=0;i<IPreferences.LANGUAGES.length;i++){
			if ( IPreferences.LANGUAGES[i].equals(langName)){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * The setter stores the caller's array and the getter returns it, so changes made through
	 * either are shared.
	 */
	private static boolean[] abAvailableLanguages = {true,true,true,true};
	public static void setAvailableLanguages( boolean[] ab)
	{
		abAvailableLanguages = ab;
	};
	
	public static  boolean[] getAvailableLanguages()
	{
		return abAvailableLanguages;
	};
	public static Locale locale = Locale.getDefault();
	public static final int NID          = -99;
	public  static final boolean DEBUG = false;
	public  static final boolean SHOW_EXAMPLES = false;
	private static Holder current_instance;
	private static Holder second_instance;
	public  static final String userName = "sysdba";
	public  final static String pass     = "masterkey";
	public  final static String TXT_FOLDER = "/com/dalvedex/advm/txt/";
	public  static final String BACKUP_EXTENSION = ".advm";
	public  static final String DB_INNER_DIR = "DB";
	public static final int DEFAULT_LANGUAGE = 255;
	/**
	 * Lazily creates the shared instance and applies the language stored in Pref. That call also
	 * sets the JVM default locale and fires LANGUAGE_CHANGED.
	 */
	public static Holder getInstance() {
		if (current_instance == null) {
			current_instance = new Holder();
			current_instance.setLanguage(current_instance.getProperty().getLanguage());
		}
		return current_instance;
	}
	/**
	 * A separate lazily created Holder with its own services, applying the same stored language.
	 * killSecondInstance drops it, and the next call builds a fresh one.
	 */
	public static Holder getSecondInstance()
	{
		if ( second_instance == null)
		{
			second_instance = new Holder();
			second_instance.setLanguage( second_instance.getProperty().getLanguage());
		};
		return second_instance;
	};
	public static void killSecondInstance()
	{
		second_instance = null;
	};
	private TopicService topicService = new TopicService(0); 
	private TopicService cbTopicService = new TopicService(1); 
	private InstructionService instructionService = new InstructionService();
	private ExampleService exampleService = new ExampleService();
	private PlanService planService = new PlanService();
	private AnalysisService analysisService =new AnalysisService();

	private int planId=-1;
	private int lang = DEFAULT_LANGUAGE;
	private boolean planDataLoaded = false;
	
	/**
	 * Loads topics, creative-brief topics, media plans and analyses for planId. The flag makes
	 * later calls do nothing until loadPlan clears it.
	 */
	private void loadPlanData()
	{
		if (!planDataLoaded) {
			// Set before loading, so a load that throws is not retried by the next call.
			planDataLoaded = true;
			topicService.load(planId);
			cbTopicService.load(planId); 
			mediaPlanService.load(planId);
			analysisService.load(planId); 
		}	
	}
	
	
	public int getPlanId()
	{
		return planId;
	};

	public Plan getPlan(){
		return planService.get( planId);
	};
	public int getLanguage() {
		return lang;
	}

	public String getLanguageShort() {
		// DEFAULT_LANGUAGE follows the locale setLanguage chose for it.
		return IPreferences.SHORT_LANGUAGES [lang == DEFAULT_LANGUAGE ? getLanguage(locale) : lang];
	}
	/**
	 * Matches on the language part only, through Locale normalisation. Returns -1 when no listed
	 * language matches.
	 */
	private int getLanguage(Locale locale)
	{
		for (int i = 0; i < IPreferences.SHORT_LANGUAGES.length; i++) {
			if ( locale.getLanguage().equals( (new Locale(IPreferences.SHORT_LANGUAGES[i], "", "")).getLanguage())){
				return i;
			}
		};
		return -1;
	};

	/**
	 * Applies a language index, or DEFAULT_LANGUAGE (255) to follow the system locale, falling
	 * back to US when that locale is not listed. It sets the JVM default locale, reloads res,
	 * stores the choice in Pref and fires LANGUAGE_CHANGED. Any failure is rethrown as
	 * IllegalArgumentException.
	 */
	public void setLanguage(int lang_code) {
		try {
			if ( lang_code == DEFAULT_LANGUAGE){
				if ( getLanguage( Locale.getDefault())>-1)
					locale = Locale.getDefault();
				else
					locale = Locale.US;
			}else{
				locale = new Locale(IPreferences.SHORT_LANGUAGES[lang_code], "", "");
			};
			Locale.setDefault( locale);
			
			// Must follow Locale.setDefault so the bundle is loaded for the new locale.
			updateRes();
			
			// May stay 255 when the default is requested, which Planner.start takes as unset;
			// getLanguageShort then uses the locale chosen above.
			lang = lang_code;
			
			this.getProperty().setLanguage(lang);
			fireHolderEvent(HolderEvent.LANGUAGE_CHANGED);
		} catch (Exception x) {
			x.printStackTrace();
			throw new IllegalArgumentException(res.getString("The_application_doesn"));
		}
		// A stored value of 255 is out of range here, so the index is recomputed from the locale
		// actually chosen.
		int iLang = this.getLanguage();
		if ( iLang<0 || iLang>=IPreferences.SHORT_LANGUAGES.length)
		{
			iLang = getLanguage( this.locale);
		}
		System.out.println("Lang = "+ IPreferences.LANGUAGES[iLang]);
		FileUtil.setLang(IPreferences.SHORT_LANGUAGES[iLang]);
		
		Pref.reloadloadRes();
		
	}
	
	/**
	 * Like setLanguage but does not write to Pref. lang becomes the resolved index rather than
	 * 255, and res is not reloaded.
	 */
	public void setLanguageWithoutSave(int lang_code) {
		try {
			if ( lang_code == DEFAULT_LANGUAGE){
				if ( getLanguage( Locale.getDefault())>-1)
					locale = Locale.getDefault();
				else
					locale = Locale.US;
			}else{
				locale = new Locale(IPreferences.SHORT_LANGUAGES[lang_code], "", "");
			};
			Locale.setDefault( locale);
			this.lang = getLanguage(locale);
			fireHolderEvent(HolderEvent.LANGUAGE_CHANGED);
			System.out.println("Lang = "+ IPreferences.LANGUAGES[this.lang]);
		} catch (Exception x) {
			throw new IllegalArgumentException(res.getString("The_application_doesn"));
		}
		FileUtil.setLang(IPreferences.SHORT_LANGUAGES[getLanguage()]);		
	}


	/**
	 * Loads the plan list on first access only.
	 */
	public PlanService getPlanService() {
		if (! planService.isLoaded()){
			planService.load();
		}
		return planService;
	}
	
	/**
	 * Returns null while no plan is open, and so do the other per-plan getters. Callers must check
	 * for it.
	 */
	public TopicService getTopicService() {
		if (planId < 0)
			return null;
		return topicService;
	}
	
	public TopicService getCBTopicService() {
		if (planId < 0)
			return null;
		return cbTopicService;
	}
	
	public AnalysisService getAnalysisService()
	{
		if ( planId<0) return null;
		return analysisService;
	};

	public InstructionService getInstructionService(){
		if (! instructionService.isLoaded()){
			instructionService.load();
		};
		return instructionService;
	}

	public ExampleService getExampleService(){
		if (! exampleService.isLoaded()){
			exampleService.load();
		};
		return exampleService;
	};

	/**
	 * Reports true as soon as any topic, creative-brief topic, media plan, analysis or the plan
	 * itself is flagged changed. With no plan open it is always false.
	 */
	public boolean isPlanChanged()
	{
		if ( planId<0) return false;
		boolean planChanged = false;
		// addAll adds into the vector returned by topicService.getAllElements().
		Vector elms = this.topicService.getAllElements();
		elms.addAll(cbTopicService.getAllElements());
		Enumeration enumm = elms.elements();
		while( enumm.hasMoreElements())
			if ( ((BaseObject)enumm.nextElement()).isChanged())
			{
				return true;
			};
		
		enumm = mediaPlanService.getAllElements().elements();
		while( enumm.hasMoreElements())
			if ( ((BaseObject)enumm.nextElement()).isChanged())
			{
				return true;
			};

		enumm = analysisService.getAllElements().elements();
		while( enumm.hasMoreElements())
			if ( ((BaseObject)enumm.nextElement()).isChanged())
			{
				return true;
			};

			// getPlan is reached only after every child is found unchanged.
			if ( getPlan().isChanged())
				return true;
			
			return false;
	};

	public void loadPlan(int plan_id)
	{
		// Reopening the plan already loaded keeps its cached data and announces no event. Opening
		// a different id clears the flag so loadPlanData reloads all four services.
		planDataLoaded = (planId == plan_id);
		boolean tofire = !planDataLoaded;
		this.planService.load();
		// Set before firing, so listeners that call getPlan or the service getters see the new
		// plan. The data itself loads after the event.
		planId = plan_id;
		if (tofire)
			firePlanEvent(HolderEvent.PLAN_CHANGED, planId);
		loadPlanData();
	};

	/**
	 * Deletes the plan with its topics, creative-brief topics, media plans (with their periods) and
	 * analyses. A plan other than the open one is handled in throw-away services and leaves the open
	 * plan untouched. Deleting the open plan resets planId to -1 and announces it.
	 */
	public void deletePlan( Plan plan){
		TopicService topicService2 = this.topicService;
		TopicService cbTopicService2 = this.cbTopicService; 
		MediaPlanService mediaPlanService2 = this.mediaPlanService; 
		AnalysisService analysisService2 = this.analysisService; 
		if ( plan.getId() != planId){
			topicService2 = new TopicService(0); 
			cbTopicService2 = new TopicService(1); 
			mediaPlanService2 = new MediaPlanService();
			analysisService2 = new AnalysisService();
		}else{
			planId = -1;
		};
		// Loaded also for the open plan, whose services the wizard clears before a demo replaces it.
		topicService2.load( plan.getId());
		cbTopicService2.load( plan.getId());
		mediaPlanService2.load( plan.getId());
		analysisService2.load( plan.getId());
		topicService2.deleteAll();
		cbTopicService2.deleteAll();
		mediaPlanService2.deleteAll();
		analysisService2.deleteAll();
		this.planService.delete( plan );
		if ( planId == -1)
			firePlanEvent(HolderEvent.PLAN_CHANGED, planId);
	};

	/**
	 * Clears all four per-plan services and announces planId -1 with COMMON_DATA_LOADED. Does nothing
	 * when no plan is open, apart from the log line.
	 */
	public void closePlan(){
		System.out.println(res.getString("Close")+planId);
		if ( planId<0) return;
		topicService.clear();
		cbTopicService.clear();
		mediaPlanService.clear();
		analysisService.clear();
		planId = -1;
		firePlanEvent(HolderEvent.COMMON_DATA_LOADED, planId);
	};

	/**
	 * The order is topics, creative-brief topics, the plan row, media plans, then analyses. Does
	 * nothing when no plan is open.
	 */
	public void savePlan()
	{
		if ( planId<0) return;
		topicService.saveAll();
		cbTopicService.saveAll();
		this.planService.edit(getPlan() );
		mediaPlanService.saveAll();
		analysisService.saveAll();
	};

	/**
	 * Stores the current plan and all its in-memory children as new rows. Afterwards planId refers
	 * to the new plan's id. No plan event is fired.
	 */
	public void insertPlan()
	{
		if ( planId<0) return;
		Plan plan = getPlan();
		this.planService.load();
		// The children below are inserted under the returned id, so this must run first.
		planId = this.planService.add(plan);
		topicService.insertAll(planId);
		cbTopicService.insertAll(planId);
		mediaPlanService.insertAll(planId);
		analysisService.insertAll(planId);
	};

	/**
	 * Creates a new plan row from the given plan's dates and option, then copies its trees into
	 * fresh services. Returns -1 for a null plan. newColor is not used.
	 */
	public int duplicatePlan( Plan plan, String newTitle, String newDescription, int newColor)
	{
		if(plan == null)
			return -1;
		
		// Titles longer than 500 characters are cut to 500. A null title is passed on unchanged.
		if( newTitle != null && newTitle.length() > 500)
			newTitle = newTitle.substring(0, 500);
		
		int newPlanId = this.planService.add(new Plan( newTitle, newDescription, plan.getStart(), plan.getStop(), plan.getOption()));
		TopicService sourceTS, sourceCBTS;
		MediaPlanService sourceMP;
		AnalysisService sourceAS;
		
		// For the plan that is open, the in-memory services are copied, including unsaved edits.
		// For any other plan, its data is loaded fresh from storage.
		if ( plan.getId() == planId)
		{
			sourceTS = topicService;
			sourceCBTS = cbTopicService;
			sourceMP = mediaPlanService;
			sourceAS = analysisService;
		}else
		{
			sourceTS = new TopicService(0);
			sourceTS.load( plan.getId());
			sourceCBTS = new TopicService(1);
			sourceCBTS.load( plan.getId());
			sourceMP = new MediaPlanService();
			sourceMP.load( plan.getId());
			sourceAS = new AnalysisService();
			sourceAS.load( plan.getId());
		};
		
		copyTopics( sourceTS, new TopicService(0), newPlanId);
		copyTopics( sourceCBTS, new TopicService(1), newPlanId);
		copyMediaPlan( sourceMP, new MediaPlanService(), newPlanId);
		copyAnalysis( sourceAS, new AnalysisService(), newPlanId);
		
		return newPlanId;
	};

	// The first element must be the root; parent ids of the rest are shifted by the root's id offset.
	private void copyTopics( TopicService source, TopicService target, int newPlanId){
		int dif = 0;
		Enumeration enumm = source.getAllElements(true).elements();
		// An empty source adds nothing and leaves dif at 0.
		if ( enumm.hasMoreElements()){
			Topic oldTopic = (Topic)enumm.nextElement();
			if ( oldTopic.getParentId() != -1){
				throw new IllegalArgumentException("Error in duplicate! [TopicID="+oldTopic.getId()+"]");
			};
			int newId = target.add( new Topic( oldTopic, newPlanId, -1));
			dif = newId - oldTopic.getId();
		};
		while ( enumm.hasMoreElements()){
			Topic oldTopic = (Topic)enumm.nextElement();
			target.add( new Topic( oldTopic, newPlanId, 
				(oldTopic.getParentId() != -1) ? oldTopic.getParentId()+dif: -1));
		}
	};
	  
	/**
	 * Media plans carry no parent links, so no id shift is needed here. Each copy is added before
	 * its periods are copied from the source.
	 */
	private void copyMediaPlan( MediaPlanService source,  MediaPlanService target, int newPlanId)
	{
		int dif=0;
		Enumeration enumm = source.getAllElements(true).elements();
		while ( enumm.hasMoreElements())
		{
			MediaPlan oldMP = (MediaPlan)enumm.nextElement();
			MediaPlan newMP = new MediaPlan( oldMP, newPlanId);
			target.add(newMP);
			newMP.copyMediaPeriodsFrom( oldMP.getMediaPeriodService());
		}
	};

	/**
	 * Same root-first rule and id shift as copyTopics, applied to the analysis tree.
	 */
	private void copyAnalysis( AnalysisService source, AnalysisService target, int newPlanId)
	{
		int dif=0;
		Enumeration enumm = source.getAllElements(true).elements();
		if ( enumm.hasMoreElements())
		{
			Analysis oldAnalysis = (Analysis)enumm.nextElement();
			if ( oldAnalysis.getParentId() != -1)
			{
				throw new IllegalArgumentException("Error in duplicate! [AnalysisID="+oldAnalysis.getId()+"]");
			};
			int newId =  target.add( new Analysis( oldAnalysis,newPlanId,
				-1 ));
			dif = newId - oldAnalysis.getId();
		};
		while ( enumm.hasMoreElements())
		{
			Analysis oldAnalysis = (Analysis)enumm.nextElement();
			target.add( new Analysis( oldAnalysis, newPlanId,
				(oldAnalysis.getParentId() != -1) ? oldAnalysis.getParentId()+dif: -1));
		}
	};

	public void savePlanAs(String newTitle, String newDescription, int newColor) {
		int newPlanId = duplicatePlan( getPlan(), newTitle, newDescription, newColor);
		loadPlan( newPlanId);
	};
	
	public void openPlanAs(Plan plan, String newTitle, String newDescription, int newColor) {
		int newPlanId = duplicatePlan( plan, newTitle, newDescription, newColor);
		loadPlan( newPlanId);
	};


	/**
	 * Shows the campaign wizard modally. Unless it is cancelled, creates a new plan from the
	 * answers and makes it the open plan.
	 */
	public void runWizard(JFrame fr)
	{
		ImageIcon icon = null;
		try
		{
			// The image name depends on the language code and, on Mac, a "_mac" suffix. Any
			// failure falls back to the German image.
			icon = new ImageIcon( getClass().getResource("/com/dalvedex/advm/images/wizard_"+getLanguageShort()+ 
					((IPreferences.IS_MAC)?("_mac"):(""))+ ".png"));
		}catch (Exception ex)
		{
			icon = new ImageIcon( getClass().getResource("/com/dalvedex/advm/images/wizard_de.png"));
		}
		CampainWizDlg cwd = new CampainWizDlg(fr, icon);
		NewCampainPnl ncp = new NewCampainPnl(cwd);
		Vector panels = new Vector();
		panels.add(new IntroPnl(cwd,"0"));
		// Question panels 1 to 5 come between the intro panel and the final new-campaign panel.
		// Each uses the text file "<i>.txt".
		for (int i=1;i<6;i++)
		{
			CampainTypePnl ctp = new CampainTypePnl(cwd, CampainQuestions.getQuestion(i),
					String.valueOf(i)+".txt", 
					CampainQuestions.getAnswersForQuestion(i), i);
			panels.add(ctp);
		}
		panels.add(ncp);
		cwd.setPanels(panels);
		cwd.pack();
		cwd.setResizable(false);
		
		cwd.setLocationRelativeTo(fr);
		
		cwd.setVisible(true);
		if( ! cwd.isCanceled())
		{ 
			// The previous plan's cached data is dropped without saving before the new plan
			// replaces planId.
			this.topicService.clear();
			this.cbTopicService.clear();
			this.mediaPlanService.clear();
			this.analysisService.clear();
			
			String title = ncp.getTitle();
			String description = ncp.getDescription();
			if ( title !=null && title.length()>500)
				title = title.substring(0,500);
			
			// The full wizard index is stored as the plan option. The tree builders then test its
			// low bits as well.
			int wiz = cwd.getWizardIndex();
			planId = planService.add(new Plan(title, description,
					ncp.getStartDate(), ncp.getEndDate(), wiz));
			
			// the plan type is encoded in bits 12..19 of the wizard result
			switch (wiz & 0xFF000) {
				// 69632 is 0x11000.
				case 69632:
				createNewAdvPlanCommerceConsumers(wiz);
				break;
				// 73728 is 0x12000.
				case 73728:
				createNewAdvPlanCommerceBusiness(wiz);
				break;
				// 135168 is 0x21000.
				case 135168:
				createNewAdvPlanServiceConsumers(wiz);
				break;
				// 139264 is 0x22000.
				case 139264:
				createNewAdvPlanServiceBusiness(wiz);
				break;
				// 266240 is 0x41000.
				case 266240:
				createNewAdvPlanManifactureConsumers(wiz);
				break;
				// 270336 is 0x42000.
				case 270336:
				createNewAdvPlanManifactureBusiness(wiz);
				break;
				// An unmatched plan type adds no main topics, but the creative brief and analyses
				// are still filled.
				default:
				break;
				}
				fillCreativeBrief();
				analysisService.fill(planId);
				firePlanEvent(HolderEvent.PLAN_CHANGED, planId);
		}
	};
	
	/**
	 * Closes any open plan, then builds four example plans, each running from now to one year
	 * ahead. Each is saved and closed, except the last, which is left open.
	 */
	public void createDemoPlans( )
	{
		
		Calendar c = Calendar.getInstance();
		Date now = c.getTime();
		
		// Adds one to the year field only. A Feb 29 start is adjusted by the lenient Calendar.
		c.set(Calendar.YEAR, 1+c.get(Calendar.YEAR));
		final Date end = c.getTime(); 
		
		this.closePlan();
		
		// 135441 is 0x21111. It falls in the 0x21000 type and has bits 0x10, 0x100 and 1 set, so
		// every optional topic is added.
		planId = planService.add(new Plan("Example 1", "Description 1",now,
				end, 135441));
		createNewAdvPlanServiceConsumers(135441);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();
		this.closePlan();
		
		// 266513 is 0x41111, with the same three optional bits set.
		planId = planService.add(new Plan("Example 2", "Description 2",now,
				end, 266513));
		createNewAdvPlanManifactureConsumers(266513);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();
		this.closePlan();
		
		// 74001 is 0x12111, with the same three optional bits set.
		planId = planService.add(new Plan("Example 3", "Description 3",now,
				end, 74001));
		createNewAdvPlanCommerceBusiness(74001);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();
		this.closePlan();
		
		// 139537 is 0x22111, with the same three optional bits set.
		planId = planService.add(new Plan("Example 4", "Description 4",now,
				end, 139537));
		createNewAdvPlanServiceBusiness(139537);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();

		
	}
	/**
	 * Build step: makes the example plans in the Derby database under user.home, unpacked from
	 * ADVM_DB.bdb in the working folder; the build ships the result as the demo archive.
	 */
	public static void main(String[] args)
	{
		ConnectionManager.setDBType(ConnectionManager.DERBY);
		getInstance().createDemoPlans();
		ConnectionManager.getManager().shutDown();
	}
	/**
	 * Builds the fixed creative-brief tree under planId. Three top-level topics are followed by
	 * nested children of "Copy_strategy", with "Target" and "Drive" placed under
	 * "Consumer_Insight". Parent ids come from the ids returned by add, so the order of these
	 * calls matters.
	 */
	private void fillCreativeBrief() {
		System.out.println(res.getString("Brand_promise"));
		cbTopicService.add(new Topic(planId, -1,700, 700, res.getString("Cover_Page"), null, 8));
		cbTopicService.add(new Topic(planId, -1,701, 701, res.getString("Advertising_Idea"), null, 1));
		int id3 = cbTopicService.add(new Topic(planId, -1,702, 702, res.getString("Copy_strategy"), null, 1));
		cbTopicService.add(new Topic(planId, id3,703, 703,  res.getString("Brand_positioning"), null, 1));
		cbTopicService.add(new Topic(planId, id3,704, 704,  res.getString("Advertising_objective"), null, 1));
		int id33 = cbTopicService.add(new Topic(planId, id3,705, 705,  res.getString("Consumer_Insight"), null, 1));
		cbTopicService.add(new Topic(planId, id33,706, 706,  res.getString("Target"), null, 1));
		cbTopicService.add(new Topic(planId, id33,707, 707,  res.getString("Drive"), null, 1));
		cbTopicService.add(new Topic(planId, id3,708, 708,  res.getString("Brand_promise"), null, 1));
		cbTopicService.add(new Topic(planId, id3,709, 709,  res.getString("Support"), null, 1));
		cbTopicService.add(new Topic(planId, id3,710, 710,  res.getString("Brand_essence"), null, 1));
		cbTopicService.add(new Topic(planId, id3,711, 711,  res.getString("Selling_idea"), null, 1));
	};
	
	/**
	 * Builds the topic tree for the 0x12000 plan type. Each child uses the id returned when its
	 * parent was added, so parents must be added first. Bit 0x10 adds the as3 section, bit 0x100
	 * picks instruction 23 over 24 for as52, and bit 1 adds as724.
	 */
	private void createNewAdvPlanCommerceBusiness( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 0, as1, null, 1));
		
		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 1, as2, null, 1));
		
		topicService.add( 
        new Topic( planId, id2, 2, 2, as21, null, 1));
		
		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 3, as22, null,  1));
		
		int id221 = topicService.add( 
        new Topic( planId, id22, 4, 4, as221, null,  1));
		
		topicService.add( 
        new Topic( planId, id221, 5, 6, as2212, null, 1));
		
		topicService.add( 
        new Topic( planId, id221, 6, 7, as2213, null, 1));
		
		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 8, as23, null, 1));
		
		topicService.add( 
        new Topic( planId, id23, 8, 9, as231, "0>", 5));
		
		int id24 = topicService.add( 
		new Topic( planId, id2, 9, 10, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 11, as241, "1>", 5));
		
		topicService.add( 
        new Topic( planId, id2, 11, 12, as25, "", 4));
		
		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, 12, 14, as3, null, 1));
			topicService.add( 
            new Topic( planId, id3, 13, 15, as31, null, 1));
			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 16, as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 17, as321, "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 18, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 19,  as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 20, as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 21,  as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 22,  as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 21, 23, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 24,  as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
			24; 
			topicService.add( 
            new Topic( planId, id5, instr52, 25,  as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 26, as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 27,  as61, null, 1));
		topicService.add( 
        new Topic( planId, id6, 27, 28,  as62, null, 1));

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 29, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 30,  as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 31,  as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 32,  as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 33,  as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 33, 34,  as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 34, 35, as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 36,  as725, null, 1 ));

	};
		
	
	/**
	 * Same tree shape as the 0x12000 builder, with the third Topic argument in the 400 range.
	 */
	private void createNewAdvPlanServiceBusiness( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 400, as1, null, 1));

		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 401, as2, null, 1));

		topicService.add( 
        new Topic( planId, id2, 2, 402, as21, null, 1));

		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 403, as22, null, 1));

		int id221 = topicService.add( 
        new Topic( planId, id22, 4, 404, as221, null, 1));

		topicService.add( 
        new Topic( planId, id221, 5, 406,  as2212, null, 1));

		topicService.add( 
        new Topic( planId, id221, 6, 407, as2213, null, 1));

		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 408, as23, null, 1));

		topicService.add( 
        new Topic( planId, id23, 8, 409, as231,  "0>", 5));

		int id24 = topicService.add( 
        new Topic( planId, id2, 9, 410, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 411, as241, "1>", 5));
		topicService.add( 
        new Topic( planId, id2, 11, 412, as25, "", 4));
		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, 12, 414, as3, null, 1));
			topicService.add( 
            new Topic( planId, id3, 13, 415,  as31, null, 1));
			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 416,  as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 417, as321, "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 418, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 419,  as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 420,  as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 421,  as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 422,  as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 21, 423, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 424,  as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
			24; 
			topicService.add( 
            new Topic( planId, id5, instr52, 425, as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 426,  as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 427, as61, null, 1));
		topicService.add( 
        new Topic( planId, id6, 27, 428,  as62, null, 1));

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 429, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 430, as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 431, as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 432, as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 433, as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 33, 434,  as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 201, 435, as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 436,as725, null, 1));
		
	};
	
	
	/**
	 * Same tree shape as the 0x12000 builder, with the third Topic argument in the 200 range. A
	 * few second arguments differ from the other builders.
	 */
	private void createNewAdvPlanManifactureBusiness( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 200, as1, null, 1));

		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 201, as2, null, 1));

		topicService.add( 
        new Topic( planId, id2, 2, 202, as21, null, 1));

		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 203,  as22, null, 1));

		int id221 = topicService.add( 
        new Topic( planId, id22, 4, 204,  as221, null, 1));

		topicService.add( 
        new Topic( planId, id221, 5, 206,  as2212, null, 1));

		topicService.add( 
        new Topic( planId, id221, 6, 207,  as2213, null, 1));

		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 208,  as23, null, 1));
		topicService.add( 
        new Topic( planId, id23, 8, 209,  as231, "0>", 5));

		int id24 = topicService.add( 
        new Topic( planId, id2, 9, 210, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 211,  as241, "1>", 5));

		topicService.add( 
        new Topic( planId, id2, 11, 212, as25, "", 4));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, 12, 214, as3, null, 1));

			topicService.add( 
            new Topic( planId, id3, 13, 215, as31, null, 1));

			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 216, as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 217, as321, "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 218, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 219,  as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 220, as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 221,  as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 222, as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 200, 223, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 224,  as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
			24; 
			topicService.add( 
            new Topic( planId, id5, instr52, 225, as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 226, as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 227, as61, null, 1));
		topicService.add( 
        new Topic( planId, id6, 27, 228, as62, null, 1));

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 229, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 230,  as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 231, as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 232,  as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 233,  as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 33, 234,  as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 201, 235,  as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 236,  as725, null, 1));
		
	};
	
	
	/**
	 * This builder has no as2212 or as2213 topics under as221, and adds as26 under as2. The third
	 * Topic argument is in the 100 range.
	 */
	private void createNewAdvPlanCommerceConsumers( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 100, as1, null, 1));

		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 101,  as2, null, 1));

		topicService.add( 
        new Topic( planId, id2, 2, 102,  as21, null, 1));

		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 103,  as22, null, 1));

		topicService.add( 
        new Topic( planId, id22, 4, 104,  as221, null, 1));

		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 108,  as23, null, 1));
		topicService.add( 
        new Topic( planId, id23, 8, 109, as231, "0>", 5));

		int id24 = topicService.add( 
        new Topic( planId, id2, 9, 110, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 111,  as241, "1>", 5));

		topicService.add( 
        new Topic( planId, id2, 11, 112,  as25, "", 4));

		topicService.add( 
        new Topic( planId, id2, 100, 113,  as26, null, 1));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, 12, 114, as3, null, 1));
			topicService.add( 
            new Topic( planId, id3, 13, 115,  as31, null, 1));
			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 116,  as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 117,  as321, "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 118, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 119,as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 120,  as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 121, as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 122,  as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 21, 123, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 124, as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
			24; 
			topicService.add( 
            new Topic( planId, id5, instr52, 125, as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 126,  as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 127,  as61, null, 1));
		topicService.add( 
        new Topic( planId, id6, 27, 128, as62, null, 1));

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 129, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 130, as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 131, as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 132, as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 133, as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 33, 134, as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 34, 135, as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 136, as725, null, 1));
		
	};
	
	/**
	 * This builder has a single as2211 child under as221 and adds as26 under as2. The third Topic
	 * argument is in the 500 range.
	 */
	private void createNewAdvPlanServiceConsumers( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 500, as1, null, 1));

		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 501, as2, null, 1));

		topicService.add( 
        new Topic( planId, id2, 2, 502, as21, null, 1));

		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 503, as22, null, 1));

		int id221 = topicService.add( 
        new Topic( planId, id22, 4, 504, as221, null, 1));
		topicService.add( 
        new Topic( planId, id221, 300, 505, as2211, null, 1));

		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 508, as23, null, 1));
		topicService.add( 
        new Topic( planId, id23, 8, 509, as231,  "0>", 5));

		int id24 = topicService.add( 
        new Topic( planId, id2, 9, 510, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 511, as241,  "1>", 5));

		topicService.add( 
        new Topic( planId, id2, 11, 512, as25, "", 4));

		topicService.add( 
        new Topic( planId, id2, 302, 513, as26, null, 1));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, 12, 514, as3, null, 1));
			topicService.add( 
            new Topic( planId, id3, 13, 515, as31, null, 1));
			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 516, as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 517, as321,  "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 518, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 519, as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 520, as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 521, as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 522, as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 21, 523, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 524, as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
				24; 
				topicService.add( 
                    new Topic( planId, id5, instr52, 525, as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 526,  as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 527, as61, null, 1));		
		topicService.add( 
        new Topic( planId, id6, 27, 528, as62, null, 1)); 

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 529, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 530,  as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 531, as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 532,  as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 533,  as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 33, 534,  as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 34, 535,  as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 536,  as725, null, 1));
		
	};
	
	
	/**
	 * Same shape as the 0x21000 builder, with the third Topic argument in the 300 range.
	 */
	private void createNewAdvPlanManifactureConsumers( int wizResult){
		topicService.add( 
				new Topic( planId, -1, 0, 300, as1, null, 1));

		int id2 = topicService.add( 
        new Topic( planId, -1, 1, 301, as2, null, 1));

		topicService.add( 
        new Topic( planId, id2, 2, 302, as21, null, 1));

		int id22 = topicService.add( 
        new Topic( planId, id2, 3, 303,  as22, null, 1));

		int id221 = topicService.add( 
        new Topic( planId, id22, 4, 304, as221, null, 1));
		topicService.add( 
        new Topic( planId, id221, 300, 305, as2211, null, 1));

		int id23 = topicService.add( 
        new Topic( planId, id2, 7, 308, as23, null, 1));
		topicService.add( 
        new Topic( planId, id23, 8, 309,  as231,  "0>", 5));

		int id24 = topicService.add( 
        new Topic( planId, id2, 301, 310, as24, null, 1));
		topicService.add( 
        new Topic( planId, id24, 10, 311,  as241, "1>", 5));

		topicService.add( 
        new Topic( planId, id2, 11, 312, as25,  "", 4));

		topicService.add( 
        new Topic( planId, id2, 302, 313, as26, null, 1));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, 12, 314, as3, null, 1));
			topicService.add( 
            new Topic( planId, id3, 13, 315, as31, null, 1));
			int id32 = topicService.add( 
			        new Topic( planId, id3, 14, 316, as32, null, 1));
			topicService.add( 
                new Topic( planId, id32, 15, 317, as321,  "2>", 5));
			topicService.add( 
            new Topic( planId, id3, 16, 318, as33, null, 1));
			topicService.add( 
            new Topic( planId, id3, 17, 319, as34, "", 4));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, 18, 320, as4, null, 1));
		topicService.add( 
        new Topic( planId, id4, 19, 321,  as41, null, 1));
		topicService.add( 
        new Topic( planId, id4, 20, 322,  as42, null, 1));

		int id5 = topicService.add( 
        new Topic( planId, -1, 21, 323, as5, null, 1));
		topicService.add( 
        new Topic( planId, id5, 22, 324, as51, null, 1));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			23: 
			24; 
			topicService.add( 
            new Topic( planId, id5, instr52, 325, as52, null, 1));

		int id6 = topicService.add( 
        new Topic( planId, -1, 25, 326,  as6, null, 1));
		topicService.add( 
        new Topic( planId, id6, 26, 327,  as61, null, 1));
		topicService.add( 
        new Topic( planId, id6, 27, 328,  as62, null, 1));

		int id7 = topicService.add( 
        new Topic( planId, -1, 28, 329, as7, null, 1));
		topicService.add( 
        new Topic( planId, id7, 29, 330, as71, null, 1));
		int id72 = topicService.add( 
        new Topic( planId, id7, 30, 331, as72, null, 1));
		topicService.add( 
        new Topic( planId, id72, 31, 332,  as721, null, 1));
		topicService.add( 
        new Topic( planId, id72, 32, 333, as722, null, 1));
		topicService.add( 
        new Topic( planId, id72, 303, 334,  as723, null, 1));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, 304, 335,  as724, null, 1));

		topicService.add( 
        new Topic( planId, id72, 35, 336,  as725, null, 1));
		
	};
	
	
	private MediaService mediaService = new MediaService(); 
	public MediaService getMediaService(){
		if (! mediaService.isLoaded()){
			mediaService.load();
		}
		return mediaService;
	};
	
	/**
	 * Checks the media list already in memory. It does not load it first.
	 */
	public boolean isMediaChanged(){
		boolean changed = false;
		Vector elms = mediaService.getAllElements();
		Enumeration enumm = elms.elements();
		while( enumm.hasMoreElements())
			if ( ((Media)enumm.nextElement()).isChanged())
			{
				changed = true;
				break;
			};
			return changed;
	}

	MediaPlanService mediaPlanService = new MediaPlanService();
	public MediaPlanService getMediaPlanService()
	{
		if ( planId<0) return null;
		return mediaPlanService;
	};

	private Vector planListeners = new Vector(0,1);
	/**
	 * The starting value differs from -1 and from any id returned by add, so the first plan event
	 * always reaches listeners.
	 */
	private int lastPlanId = -1245342;

	static {
		BundleMarker.mark = false;
	}

	public void addHolderListener(HolderListener l)
	{
		planListeners.addElement(l);
	};
	/**
	 * Listeners hear a plan event only when the plan id differs from the last one announced.
	 * Announcing -1 twice in a row, such as closing after a delete, notifies listeners only once.
	 */
	void firePlanEvent( int eventType, int planId)
	{
		if (planId != lastPlanId) {
			for (int i = 0; i < planListeners.size(); i++)
				HolderListener.class.cast(
						planListeners.elementAt(i)).stateChanged(
						new HolderEvent(eventType,planId));
			// Recorded only after every listener has been called. If a listener throws, the same
			// id can be announced again later.
			lastPlanId = planId;
		}
	};
	
	/**
	 * Unlike firePlanEvent, this always notifies and does not update lastPlanId.
	 */
	void fireHolderEvent( int eventType ) {
		for (int i = 0; i < planListeners.size(); i++)
			HolderListener.class.cast(
					planListeners.elementAt(i)).stateChanged(
					new HolderEvent(eventType,planId));
	}
	
	public Pref getProperty() {
		return Pref.getInstance();
	}

}
