/*
 * Keeps the planner's working state: the open plan id, services holding that plan's topics,
 * creative-brief topics, media plans and analyses, lazily loaded shared services and the interface
 * language. Plans are opened, saved, copied, closed and deleted here, or created by the campaign
 * wizard and createDemoPlans, which build a topic tree by plan type and add the creative brief and
 * analyses. Changes reach HolderListeners, and plan events repeating the last announced id are
 * dropped. Locale, res and language flags are static, so the shared and second instances see the
 * same values and write to the one Pref.
 */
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

/**
 * The unqualified ids used by the topic builders, such as cb1i, cb1e and as1, are not declared in
 * this class and so come from the three implemented interfaces.
 */
public class Holder implements PlanTreeNodesNames, ExamplesIDs, InstructionsIDs {
	
	/**
	 * Shared by every instance. getBundle resolves against the JVM default locale at the moment it
	 * runs, so res keeps the old language after a locale change until updateRes is called again.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");

	/**
	 * Reads Locale.getDefault(), so the new locale has to be set first; setLanguage calls
	 * Locale.setDefault just before calling this.
	 */
	public static void updateRes() {
		res= ResourceBundle.getBundle("com.dalvedex.advm.planner.Res");
	};
	
	
	
	/**
	 * Maps an index in the full language list to its position among the available languages only,
	 * by starting at -1 and counting true flags up to and including orgIndex. Example with flags
	 * {true, false, true, true}: orgIndex 2 gives -1 + 1 + 0 + 1 = 1. When orgIndex itself is
	 * unavailable the result is the position of the nearest available language before it, or -1 if
	 * there is none. An orgIndex past the flag array returns the default locale's index in the
	 * full list instead.
	 */
	public int getAvailableLangIndex(int orgIndex) {
		int index=-1;
		if ( orgIndex>=abAvailableLanguages.length) return (getLanguage(Locale.getDefault()));
		for ( int i=0;i<=orgIndex;i++)
			if( abAvailableLanguages[i]) index++;
		return index;
	};
	
	/**
	 * Two passes: the first counts true flags to size the result, the second copies the matching
	 * names in list order, so a false flag drops that language and later names shift down to close
	 * the gap.
	 */
	public static String[] getAvailableLanguagesStrings()
	{
		int iALang = 0;
		for ( int i=0;i<abAvailableLanguages.length;i++)
			if( abAvailableLanguages[i]) iALang++;
		
		String []aLangs = new String[iALang];
		int index = 0;
		
		// This loop walks LANGUAGES while indexing the flag array, so the flag array has to be at
		// least as long as LANGUAGES.
		for ( int i=0;i<IPreferences.LANGUAGES.length;i++)
			if(abAvailableLanguages[i]) aLangs[index++] = IPreferences.LANGUAGES[i];

		return aLangs;
	};
	
	/**
	 * Returns the first exact, case-sensitive match; an unknown name falls back to 0, the first
	 * language, rather than signalling an error.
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
	 * Starts with four languages available. setAvailableLanguages keeps the caller's array itself,
	 * so later writes to that array take effect here, and getAvailableLanguages hands out that
	 * same array.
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
	/**
	 * Static, so a language change through either instance moves it for both; the two setLanguage
	 * methods assign it and getLanguageShort reads it when lang is DEFAULT_LANGUAGE.
	 */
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
	/**
	 * As a language code this means follow the system locale; lang starts with this value until a
	 * language is applied.
	 */
	public static final int DEFAULT_LANGUAGE = 255;
	/**
	 * Lazily creates the shared instance and applies the language stored in Pref. That call also
	 * sets the JVM default locale and fires LANGUAGE_CHANGED.
	 */
	public static Holder getInstance() {
		if (current_instance == null) {
			current_instance = new Holder();
			// current_instance is assigned before setLanguage runs, so anything reached from
			// setLanguage that calls getInstance gets this same object instead of building
			// another.
			current_instance.setLanguage(current_instance.getProperty().getLanguage());
		}
		return current_instance;
	}
	/**
	 * Builds a separate Holder with its own services and plan id, but it shares the static locale
	 * and res and the Pref object with the shared instance, so its setLanguage call rewrites the
	 * stored language for both.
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
	/**
	 * Drops the reference only; the next getSecondInstance builds a fresh Holder with empty
	 * services and applies the stored language again.
	 */
	public static void killSecondInstance()
	{
		second_instance = null;
	};
	/**
	 * Type 0 holds the plan's main topic tree built by the createNewAdvPlan methods; type 1 holds
	 * the creative-brief topics added by fillCreativeBrief. The four per-plan services are loaded,
	 * saved, cleared and deleted together.
	 */
	private TopicService topicService = new TopicService(0); 
	private TopicService cbTopicService = new TopicService(1); 
	private InstructionService instructionService = new InstructionService();
	private ExampleService exampleService = new ExampleService();
	private PlanService planService = new PlanService();
	private AnalysisService analysisService =new AnalysisService();

	/**
	 * -1 means no plan is open; the per-plan getters then return null, and savePlan, insertPlan
	 * and isPlanChanged return early.
	 */
	private int planId=-1;
	private int lang = DEFAULT_LANGUAGE;
	/**
	 * Guards loadPlanData. loadPlan sets it true only when the requested id is already the open
	 * one, so reopening the same plan skips the service reload.
	 */
	private boolean planDataLoaded = false;
	
	/**
	 * The flag is set before the four loads, so if one of them throws, later calls do not retry
	 * until loadPlan resets the flag.
	 */
	private void loadPlanData()
	{
		if (!planDataLoaded) {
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

	/**
	 * Looks the open plan up by planId in planService; savePlan, insertPlan, isPlanChanged and
	 * savePlanAs all reach the plan row through this.
	 */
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
	 * Returns the position of the first SHORT_LANGUAGES entry whose language part matches, or -1.
	 * Both sides go through Locale.getLanguage, so they are compared in the same code form Locale
	 * produces; only the language is compared, so a de_DE locale would match an entry "de"
	 * whatever the country.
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
	 * Applies a language index, or DEFAULT_LANGUAGE to follow the system locale, falling
	 * back to US when that locale is not listed. It sets the JVM default locale, reloads res,
	 * stores the choice in Pref and fires LANGUAGE_CHANGED. Any failure is rethrown as
	 * IllegalArgumentException.
	 */
	public void setLanguage(int lang_code) {
		try {
			// DEFAULT_LANGUAGE follows the system locale only when its language is listed;
			// otherwise US is used, so locale holds a value before Locale.setDefault either way.
			if ( lang_code == DEFAULT_LANGUAGE){
				if ( getLanguage( Locale.getDefault())>-1)
					locale = Locale.getDefault();
				else
					locale = Locale.US;
			}else{
				// Any other code indexes SHORT_LANGUAGES directly; an out-of-range code throws
				// while the argument is built, before locale is assigned, and the catch below
				// turns it into IllegalArgumentException.
				locale = new Locale(IPreferences.SHORT_LANGUAGES[lang_code], "", "");
			};
			// Must come before updateRes, which loads the bundle for the JVM default locale.
			Locale.setDefault( locale);
			
			updateRes();
			
			// May stay DEFAULT_LANGUAGE when the default is requested, which Planner.start takes as unset;
			// getLanguageShort then uses the locale chosen above.
			lang = lang_code;
			
			// Stores the raw code, so a DEFAULT_LANGUAGE choice is saved as such and getInstance
			// later applies DEFAULT_LANGUAGE again, following the system locale of that run.
			this.getProperty().setLanguage(lang);
			fireHolderEvent(HolderEvent.LANGUAGE_CHANGED);
		} catch (Exception x) {
			x.printStackTrace();
			// The message comes from res, which is the new bundle if updateRes already ran and the
			// previous one otherwise.
			throw new IllegalArgumentException(res.getString("The_application_doesn"));
		}
		// A stored value of DEFAULT_LANGUAGE is out of range here, so the index is recomputed from the locale
		// actually chosen.
		int iLang = this.getLanguage();
		if ( iLang<0 || iLang>=IPreferences.SHORT_LANGUAGES.length)
		{
			iLang = getLanguage( this.locale);
		}
		System.out.println("Lang = "+ IPreferences.LANGUAGES[iLang]);
		// FileUtil receives the short code of the language actually applied, for example the
		// system locale's entry when DEFAULT_LANGUAGE was requested.
		FileUtil.setLang(IPreferences.SHORT_LANGUAGES[iLang]);
		
		Pref.reloadloadRes();
		
	}
	
	/**
	 * Like setLanguage but does not write to Pref. lang becomes the resolved index rather than
	 * DEFAULT_LANGUAGE, and res is not reloaded.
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
			// lang takes the index found for the chosen locale rather than the requested code; if
			// no entry matches it becomes -1, the log line below then throws, and the catch
			// rethrows that as IllegalArgumentException.
			this.lang = getLanguage(locale);
			// Listeners are told before FileUtil.setLang runs below, so during the event FileUtil
			// still holds the previous language code.
			fireHolderEvent(HolderEvent.LANGUAGE_CHANGED);
			System.out.println("Lang = "+ IPreferences.LANGUAGES[this.lang]);
		} catch (Exception x) {
			throw new IllegalArgumentException(res.getString("The_application_doesn"));
		}
		FileUtil.setLang(IPreferences.SHORT_LANGUAGES[getLanguage()]);		
	}


	/**
	 * isLoaded decides, so the plan list is loaded on first use and later calls return the same
	 * service without reloading.
	 */
	public PlanService getPlanService() {
		if (! planService.isLoaded()){
			planService.load();
		}
		return planService;
	}
	
	public TopicService getTopicService() {
		// Returns null while no plan is open, so callers must check before use; getCBTopicService,
		// getAnalysisService and getMediaPlanService follow the same rule.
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

	/**
	 * Same lazy pattern as getPlanService; these services are not tied to a plan, and closePlan
	 * and the wizard leave them loaded.
	 */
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
	 * Checks the main topics and creative-brief topics first, then media plans, analyses and
	 * finally the plan row, returning true at the first changed object and false only when none is
	 * changed.
	 */
	public boolean isPlanChanged()
	{
		if ( planId<0) return false;
		boolean planChanged = false;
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

			if ( getPlan().isChanged())
				return true;
			
			return false;
	};

	/**
	 * Example: with plan 5 open, loadPlan(5) only reloads the plan list, fires nothing and keeps
	 * the loaded services; loadPlan(7) reloads the list, sets planId to 7, fires PLAN_CHANGED for
	 * 7 and then loads the four services for 7.
	 */
	public void loadPlan(int plan_id)
	{
		planDataLoaded = (planId == plan_id);
		boolean tofire = !planDataLoaded;
		this.planService.load();
		planId = plan_id;
		// The event goes out before loadPlanData, so listeners run before the per-plan services
		// are loaded for the new id.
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
		// Starts from the open plan's services; the branch below swaps in fresh ones for any other
		// plan, so that plan's data is loaded and deleted without disturbing what is open.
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
			// Cleared before the deletes so the check at the end announces that no plan is open.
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
		// The plan row goes last, after everything that belongs to it has been deleted.
		this.planService.delete( plan );
		// Also true when no plan was open to begin with; firePlanEvent then drops the event if -1
		// was the last id announced.
		if ( planId == -1)
			firePlanEvent(HolderEvent.PLAN_CHANGED, planId);
	};

	/**
	 * Clears all four per-plan services and announces planId -1 with COMMON_DATA_LOADED. Does nothing
	 * when no plan is open, apart from the log line.
	 */
	public void closePlan(){
		// Logs even when nothing is open, since the check comes after.
		System.out.println(res.getString("Close")+planId);
		if ( planId<0) return;
		topicService.clear();
		cbTopicService.clear();
		mediaPlanService.clear();
		analysisService.clear();
		planId = -1;
		// Announces -1 as COMMON_DATA_LOADED rather than PLAN_CHANGED; a later PLAN_CHANGED for
		// -1, such as the one from deletePlan, is then dropped because -1 was the last id
		// announced.
		firePlanEvent(HolderEvent.COMMON_DATA_LOADED, planId);
	};

	/**
	 * Writes main topics, creative-brief topics, the plan row, media plans and analyses in that
	 * order; with no plan open nothing is written.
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
	 * Stores the open plan and all its per-plan data again under a new id and makes that id the
	 * open one. No PLAN_CHANGED is fired and planDataLoaded is left as it was.
	 */
	public void insertPlan()
	{
		if ( planId<0) return;
		// Must be read while planId still names the old plan; after the add below planId points at
		// the new row.
		Plan plan = getPlan();
		this.planService.load();
		// The new id is also the plan id every insertAll below writes under.
		planId = this.planService.add(plan);
		topicService.insertAll(planId);
		cbTopicService.insertAll(planId);
		mediaPlanService.insertAll(planId);
		analysisService.insertAll(planId);
	};

	/**
	 * Copies a plan into a new one titled newTitle with newDescription, keeping the original's
	 * start, stop and option, and returns the new id, or -1 for a null plan. planId and the open
	 * services are left as they are, and the copy is not opened.
	 */
	public int duplicatePlan( Plan plan, String newTitle, String newDescription, int newColor)
	{
		if(plan == null)
			return -1;
		
		// Titles longer than 500 characters are cut to their first 500; a null title passes
		// through unchanged. runWizard applies the same limit.
		if( newTitle != null && newTitle.length() > 500)
			newTitle = newTitle.substring(0, 500);
		
		int newPlanId = this.planService.add(new Plan( newTitle, newDescription, plan.getStart(), plan.getStop(), plan.getOption()));
		TopicService sourceTS, sourceCBTS;
		MediaPlanService sourceMP;
		AnalysisService sourceAS;
		
		// For the open plan the in-memory services are the source, so unsaved edits are copied
		// too; any other plan is read through newly loaded services.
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
		
		// Each copy goes into a new empty service, so copies are kept apart from the open plan's
		// services.
		copyTopics( sourceTS, new TopicService(0), newPlanId);
		copyTopics( sourceCBTS, new TopicService(1), newPlanId);
		copyMediaPlan( sourceMP, new MediaPlanService(), newPlanId);
		copyAnalysis( sourceAS, new AnalysisService(), newPlanId);
		
		return newPlanId;
	};

	// The first element must be the root; parent ids of the rest are shifted by the root's id offset.
	private void copyTopics( TopicService source, TopicService target, int newPlanId){
		// dif stays 0 when the source is empty, and the loop below then adds nothing.
		int dif = 0;
		Enumeration enumm = source.getAllElements(true).elements();
		if ( enumm.hasMoreElements()){
			Topic oldTopic = (Topic)enumm.nextElement();
			// The parent-id shift needs the root first; a first element that has a parent aborts
			// with IllegalArgumentException, by which time duplicatePlan has already added the new
			// plan row.
			if ( oldTopic.getParentId() != -1){
				throw new IllegalArgumentException("Error in duplicate! [TopicID="+oldTopic.getId()+"]");
			};
			int newId = target.add( new Topic( oldTopic, newPlanId, -1));
			// Worked example: old root id 40 copied as new id 100 gives dif 60, so a topic whose
			// old parent was 40 gets parent 100 and one under old topic 41 gets parent 101. This
			// holds only when the target hands out ids with the same spacing as the source ids.
			dif = newId - oldTopic.getId();
		};
		// The remaining topics keep their source order; any of them with parent -1 is added as
		// another root.
		while ( enumm.hasMoreElements()){
			Topic oldTopic = (Topic)enumm.nextElement();
			target.add( new Topic( oldTopic, newPlanId, 
				(oldTopic.getParentId() != -1) ? oldTopic.getParentId()+dif: -1));
		}
	};
	  
	/**
	 * Copies media plans one by one with no parent remapping; each copy is added to the target
	 * before its periods are copied from the original's period service.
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
	 * Same root-first rule and id shift as copyTopics, applied to the analysis tree: the first
	 * analysis must have parent -1 or the copy throws, and every later parent id moves by the
	 * difference between the new and old root ids.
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

	/**
	 * Copies the open plan, including edits not yet saved, and opens the copy; loadPlan then fires
	 * PLAN_CHANGED for the new id and loads its services.
	 */
	public void savePlanAs(String newTitle, String newDescription, int newColor) {
		int newPlanId = duplicatePlan( getPlan(), newTitle, newDescription, newColor);
		loadPlan( newPlanId);
	};
	
	/**
	 * Same as savePlanAs for any plan. A null plan makes duplicatePlan return -1, so loadPlan(-1)
	 * runs and fires PLAN_CHANGED for -1 if that differs from the last id announced.
	 */
	public void openPlanAs(Plan plan, String newTitle, String newDescription, int newColor) {
		int newPlanId = duplicatePlan( plan, newTitle, newDescription, newColor);
		loadPlan( newPlanId);
	};


	/**
	 * Shows the campaign wizard and, unless it is cancelled, empties the per-plan services and
	 * builds a new plan from the answers; the plan is added to planService and becomes planId at
	 * once.
	 */
	public void runWizard(JFrame fr)
	{
		ImageIcon icon = null;
		try
		{
			// The image name carries the short language code and a _mac suffix when
			// IPreferences.IS_MAC is set; if building this icon throws, the catch falls back to
			// wizard_de.png.
			icon = new ImageIcon( getClass().getResource("/com/dalvedex/advm/images/wizard_"+getLanguageShort()+ 
					((IPreferences.IS_MAC)?("_mac"):(""))+ ".png"));
		}catch (Exception ex)
		{
			icon = new ImageIcon( getClass().getResource("/com/dalvedex/advm/images/wizard_de.png"));
		}
		CampainWizDlg cwd = new CampainWizDlg(fr, icon);
		NewCampainPnl ncp = new NewCampainPnl(cwd);
		Vector panels = new Vector();
		// Panel order is page order: the intro panel, five question panels for questions 1 to 5,
		// each with its text file i.txt and its answers, then the panel that collects title,
		// description and dates.
		panels.add(new IntroPnl(cwd,"0"));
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
		// Read after setVisible returns; a cancelled wizard leaves planId and the per-plan
		// services untouched.
		if( ! cwd.isCanceled())
		{ 
			// Emptied before the new plan's content is added, so nothing from the previously open
			// plan carries over.
			this.topicService.clear();
			this.cbTopicService.clear();
			this.mediaPlanService.clear();
			this.analysisService.clear();
			
			String title = ncp.getTitle();
			String description = ncp.getDescription();
			if ( title !=null && title.length()>500)
				title = title.substring(0,500);
			
			// The wizard index is stored as the plan's option and also drives the builders: bits
			// 12 to 19 pick the plan type, and bits 0x10, 0x100 and 1 switch optional parts inside
			// each builder.
			int wiz = cwd.getWizardIndex();
			planId = planService.add(new Plan(title, description,
					ncp.getStartDate(), ncp.getEndDate(), wiz));
			
			// the plan type is encoded in bits 12..19 of the wizard result
			switch (wiz & 0xFF000) {
				// Case values in hex, top to bottom: 0x11000, 0x12000, 0x21000, 0x22000, 0x41000,
				// 0x42000. Example: wiz 0x12111 masks to 0x12000, which is 73728, and runs the
				// commerce-business builder.
				case 69632:
				createNewAdvPlanCommerceConsumers(wiz);
				break;
				case 73728:
				createNewAdvPlanCommerceBusiness(wiz);
				break;
				case 135168:
				createNewAdvPlanServiceConsumers(wiz);
				break;
				case 139264:
				createNewAdvPlanServiceBusiness(wiz);
				break;
				case 266240:
				createNewAdvPlanManifactureConsumers(wiz);
				break;
				case 270336:
				createNewAdvPlanManifactureBusiness(wiz);
				break;
				// A type outside these six adds no main topics, but the creative brief, the
				// analyses and PLAN_CHANGED still follow.
				default:
				break;
				}
				// Runs for every type; then the analyses are filled for the new id and listeners
				// hear PLAN_CHANGED with it. planDataLoaded is not changed here.
				fillCreativeBrief();
				analysisService.fill(planId);
				firePlanEvent(HolderEvent.PLAN_CHANGED, planId);
		}
	};
	
	/**
	 * Builds four example plans, of types 0x21000, 0x41000, 0x12000 and 0x22000, each running from
	 * now to one year later. Each is built, filled, saved and closed in turn; the fourth is saved
	 * but left open.
	 */
	public void createDemoPlans( )
	{
		
		Calendar c = Calendar.getInstance();
		Date now = c.getTime();
		
		c.set(Calendar.YEAR, 1+c.get(Calendar.YEAR));
		final Date end = c.getTime(); 
		
		// Closes any open plan without saving it first, so its unsaved edits are not written.
		this.closePlan();
		
		// Option 135441 is 0x21111: type 0x21000 plus bits 0x100, 0x10 and 1, so the builder adds
		// the as3 section, gives as52 the sc52ip instruction and adds as724. The other three demos
		// use the same low bits 0x111 with types 0x41000, 0x12000 and 0x22000.
		planId = planService.add(new Plan("Example 1", "Description 1",now,
				end, 135441));
		createNewAdvPlanServiceConsumers(135441);
		fillCreativeBrief();
		analysisService.fill(planId);
		// savePlan needs planId set, which the add above did; no PLAN_CHANGED is fired for these
		// ids, and closePlan's -1 event is dropped whenever -1 was the last id announced.
		this.savePlan();
		this.closePlan();
		
		planId = planService.add(new Plan("Example 2", "Description 2",now,
				end, 266513));
		createNewAdvPlanManifactureConsumers(266513);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();
		this.closePlan();
		
		planId = planService.add(new Plan("Example 3", "Description 3",now,
				end, 74001));
		createNewAdvPlanCommerceBusiness(74001);
		fillCreativeBrief();
		analysisService.fill(planId);
		this.savePlan();
		this.closePlan();
		
		planId = planService.add(new Plan("Example 4", "Description 4",now,
				end, 139537));
		createNewAdvPlanServiceBusiness(139537);
		fillCreativeBrief();
		analysisService.fill(planId);
		// No closePlan follows, so the fourth demo remains the open plan.
		this.savePlan();

		
	}
	/**
	 * Build step: makes the example plans in the Derby database under user.home, unpacked from
	 * ADVM_DB.bdb in the working folder; the build ships the result as the demo archive.
	 */
	public static void main(String[] args)
	{
		// Selects Derby first, before any call below reaches the connection manager; shutDown runs
		// once the demo plans are written.
		ConnectionManager.setDBType(ConnectionManager.DERBY);
		getInstance().createDemoPlans();
		ConnectionManager.getManager().shutDown();
	}
	/**
	 * Adds twelve creative-brief topics under planId: three roots, the copy-strategy root with
	 * seven direct children, and two more under the consumer-insight topic. Instruction and
	 * example ids run from 700 to 711, each topic using the same number for both.
	 */
	private void fillCreativeBrief() {
		System.out.println(res.getString("Brand_promise"));
		cbTopicService.add(new Topic(planId, -1,700, 700, res.getString("Cover_Page"), null, Topic.COVER_PAGE_TYPE));
		cbTopicService.add(new Topic(planId, -1,701, 701, res.getString("Advertising_Idea"), null, Topic.HTML_TYPE));
		// The ids returned by add for the copy-strategy and consumer-insight topics become the
		// parent ids of the topics below them, so those two adds must come first.
		int id3 = cbTopicService.add(new Topic(planId, -1,702, 702, res.getString("Copy_strategy"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,703, 703,  res.getString("Brand_positioning"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,704, 704,  res.getString("Advertising_objective"), null, Topic.HTML_TYPE));
		int id33 = cbTopicService.add(new Topic(planId, id3,705, 705,  res.getString("Consumer_Insight"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id33,706, 706,  res.getString("Target"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id33,707, 707,  res.getString("Drive"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,708, 708,  res.getString("Brand_promise"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,709, 709,  res.getString("Support"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,710, 710,  res.getString("Brand_essence"), null, Topic.HTML_TYPE));
		cbTopicService.add(new Topic(planId, id3,711, 711,  res.getString("Selling_idea"), null, Topic.HTML_TYPE));
	};
	
	/**
	 * Builds the topic tree for the 0x12000 plan type. Each child uses the id returned when its
	 * parent was added, so parents must be added first. Bit 0x10 adds the as3 section, bit 0x100
	 * picks instruction cb52ip over cb52in for as52, and bit 1 adds as724.
	 */
	private void createNewAdvPlanCommerceBusiness( int wizResult){
		topicService.add( 
				new Topic( planId, -1, cb1i, cb1e, as1, null, Topic.HTML_TYPE));
		
		// id2 and the other idN values are the ids add returns; children reuse them as parent ids,
		// so moving a child above its parent's add breaks the tree.
		int id2 = topicService.add( 
        new Topic( planId, -1, cb2i, cb2e, as2, null, Topic.HTML_TYPE));
		
		topicService.add( 
        new Topic( planId, id2, cb21i, cb21e, as21, null, Topic.HTML_TYPE));
		
		int id22 = topicService.add( 
        new Topic( planId, id2, cb22i, cb22e, as22, null,  Topic.HTML_TYPE));
		
		int id221 = topicService.add( 
        new Topic( planId, id22, cb221i, cb221e, as221, null,  Topic.HTML_TYPE));
		
		topicService.add( 
        new Topic( planId, id221, cb2212i, cb2212e, as2212, null, Topic.HTML_TYPE));
		
		topicService.add( 
        new Topic( planId, id221, cb2213i, cb2213e, as2213, null, Topic.HTML_TYPE));
		
		int id23 = topicService.add( 
        new Topic( planId, id2, cb23i, cb23e, as23, null, Topic.HTML_TYPE));
		
		// Each MATRIX topic gets its own string in this argument: "0>" under as23, "1>" under as24
		// and "2>" under as32; SWOT topics get "" and HTML topics null. The other builders follow
		// the same pattern.
		topicService.add( 
        new Topic( planId, id23, cb231i, cb231e, as231, "0>", Topic.MATRIX));
		
		int id24 = topicService.add( 
		new Topic( planId, id2, cb24i, cb24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, cb241i, cb241e, as241, "1>", Topic.MATRIX));
		
		topicService.add( 
        new Topic( planId, id2, cb25i, cb25e, as25, "", Topic.SWOT_TYPE));
		
		// Only bit 0x10 is tested, so any wizResult with that bit set adds the as3 section; the
		// demo value 0x12111 does.
		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, cb3i, cb3e, as3, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, cb31i, cb31e, as31, null, Topic.HTML_TYPE));
			int id32 = topicService.add( 
			        new Topic( planId, id3, cb32i, cb32e, as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, cb321i, cb321e, as321, "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, cb33i, cb33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, cb34i, cb34e,  as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, cb4i, cb4e, as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, cb41i, cb41e,  as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, cb42i, cb42e,  as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, cb5i, cb5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, cb51i, cb51e,  as51, null, Topic.HTML_TYPE));
		// With bit 0x100 set, as in 0x12111, as52 gets cb52ip, otherwise cb52in; the example id
		// cb52e is the same either way.
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			cb52ip: 
			cb52in; 
			topicService.add( 
            new Topic( planId, id5, instr52, cb52e,  as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, cb6i, cb6e, as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, cb61i, cb61e,  as61, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, cb62i, cb62e,  as62, null, Topic.HTML_TYPE));

		int id7 = topicService.add( 
        new Topic( planId, -1, cb7i, cb7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, cb71i, cb71e,  as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, cb72i, cb72e,  as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cb721i, cb721e,  as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cb722i, cb722e,  as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cb723i, cb723e,  as723, null, Topic.HTML_TYPE));

		// With bit 1 clear, as724 is skipped and as725 follows as723 directly under as72.
		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, cb724i, cb724e, as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, cb725i, cb725e,  as725, null, Topic.HTML_TYPE ));

	};
		
	
	/**
	 * Same tree shape as the 0x12000 builder, with the sb instruction and example ids.
	 */
	private void createNewAdvPlanServiceBusiness( int wizResult){
		topicService.add( 
				new Topic( planId, -1, sb1i, sb1e, as1, null, Topic.HTML_TYPE));

		int id2 = topicService.add( 
        new Topic( planId, -1, sb2i, sb2e, as2, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id2, sb21i, sb21e, as21, null, Topic.HTML_TYPE));

		int id22 = topicService.add( 
        new Topic( planId, id2, sb22i, sb22e, as22, null, Topic.HTML_TYPE));

		int id221 = topicService.add( 
        new Topic( planId, id22, sb221i, sb221e, as221, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id221, sb2212i, sb2212e,  as2212, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id221, sb2213i, sb2213e, as2213, null, Topic.HTML_TYPE));

		int id23 = topicService.add( 
        new Topic( planId, id2, sb23i, sb23e, as23, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id23, sb231i, sb231e, as231,  "0>", Topic.MATRIX));

		int id24 = topicService.add( 
        new Topic( planId, id2, sb24i, sb24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, sb241i, sb241e, as241, "1>", Topic.MATRIX));
		topicService.add( 
        new Topic( planId, id2, sb25i, sb25e, as25, "", Topic.SWOT_TYPE));
		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, sb3i, sb3e, as3, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, sb31i, sb31e,  as31, null, Topic.HTML_TYPE));
			int id32 = topicService.add( 
			        new Topic( planId, id3, sb32i, sb32e,  as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, sb321i, sb321e, as321, "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, sb33i, sb33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, sb34i, sb34e,  as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, sb4i, sb4e,  as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, sb41i, sb41e,  as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, sb42i, sb42e,  as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, sb5i, sb5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, sb51i, sb51e,  as51, null, Topic.HTML_TYPE));
		// The demo option 0x22111 has bit 0x100 set, so that demo plan gets sb52ip.
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			sb52ip: 
			sb52in; 
			topicService.add( 
            new Topic( planId, id5, instr52, sb52e, as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, sb6i, sb6e,  as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, sb61i, sb61e, as61, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, sb62i, sb62e,  as62, null, Topic.HTML_TYPE));

		int id7 = topicService.add( 
        new Topic( planId, -1, sb7i, sb7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, sb71i, sb71e, as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, sb72i, sb72e, as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sb721i, sb721e, as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sb722i, sb722e, as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sb723i, sb723e,  as723, null, Topic.HTML_TYPE));

		// The demo option 0x22111 has bit 1 set, so that demo plan includes as724.
		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, sb724i, sb724e, as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, sb725i, sb725e,as725, null, Topic.HTML_TYPE));
		
	};
	
	
	/**
	 * Same tree shape as the 0x12000 builder, with the mb instruction and example ids. A
	 * few second arguments differ from the other builders.
	 */
	private void createNewAdvPlanManifactureBusiness( int wizResult){
		// Reached only from runWizard with type 0x42000; createDemoPlans builds no plan of this
		// type.
		topicService.add( 
				new Topic( planId, -1, mb1i, mb1e, as1, null, Topic.HTML_TYPE));

		int id2 = topicService.add( 
        new Topic( planId, -1, mb2i, mb2e, as2, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id2, mb21i, mb21e, as21, null, Topic.HTML_TYPE));

		int id22 = topicService.add( 
        new Topic( planId, id2, mb22i, mb22e,  as22, null, Topic.HTML_TYPE));

		int id221 = topicService.add( 
        new Topic( planId, id22, mb221i, mb221e,  as221, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id221, mb2212i, mb2212e,  as2212, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id221, mb2213i, mb2213e,  as2213, null, Topic.HTML_TYPE));

		int id23 = topicService.add( 
        new Topic( planId, id2, mb23i, mb23e,  as23, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id23, mb231i, mb231e,  as231, "0>", Topic.MATRIX));

		int id24 = topicService.add( 
        new Topic( planId, id2, mb24i, mb24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, mb241i, mb241e,  as241, "1>", Topic.MATRIX));

		topicService.add( 
        new Topic( planId, id2, mb25i, mb25e, as25, "", Topic.SWOT_TYPE));

		// Only bit 0x10 is tested; the as3 section and its three children must be added in this
		// order because id3 and id32 come from the adds.
		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			new Topic( planId, -1, mb3i, mb3e, as3, null, Topic.HTML_TYPE));

			topicService.add( 
            new Topic( planId, id3, mb31i, mb31e, as31, null, Topic.HTML_TYPE));

			int id32 = topicService.add( 
			        new Topic( planId, id3, mb32i, mb32e, as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, mb321i, mb321e, as321, "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, mb33i, mb33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, mb34i, mb34e,  as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, mb4i, mb4e, as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, mb41i, mb41e,  as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, mb42i, mb42e, as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, mb5i, mb5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, mb51i, mb51e,  as51, null, Topic.HTML_TYPE));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			mb52ip: 
			mb52in; 
			topicService.add( 
            new Topic( planId, id5, instr52, mb52e, as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, mb6i, mb6e, as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, mb61i, mb61e, as61, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, mb62i, mb62e, as62, null, Topic.HTML_TYPE));

		int id7 = topicService.add( 
        new Topic( planId, -1, mb7i, mb7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, mb71i, mb71e,  as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, mb72i, mb72e, as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mb721i, mb721e,  as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mb722i, mb722e,  as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mb723i, mb723e,  as723, null, Topic.HTML_TYPE));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, mb724i, mb724e,  as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, mb725i, mb725e,  as725, null, Topic.HTML_TYPE));
		
	};
	
	
	/**
	 * This builder has no as2212 or as2213 topics under as221, and adds as26 under as2. It uses
	 * the cc instruction and example ids.
	 */
	private void createNewAdvPlanCommerceConsumers( int wizResult){
		// Reached only from runWizard with type 0x11000; createDemoPlans builds no plan of this
		// type.
		topicService.add( 
				new Topic( planId, -1, cc1i, cc1e, as1, null, Topic.HTML_TYPE));

		int id2 = topicService.add( 
        new Topic( planId, -1, cc2i, cc2e,  as2, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id2, cc21i, cc21e,  as21, null, Topic.HTML_TYPE));

		int id22 = topicService.add( 
        new Topic( planId, id2, cc22i, cc22e,  as22, null, Topic.HTML_TYPE));

		// as221 is a leaf in this builder, so its id is not kept.
		topicService.add( 
        new Topic( planId, id22, cc221i, cc221e,  as221, null, Topic.HTML_TYPE));

		int id23 = topicService.add( 
        new Topic( planId, id2, cc23i, cc23e,  as23, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id23, cc231i, cc231e, as231, "0>", Topic.MATRIX));

		int id24 = topicService.add( 
        new Topic( planId, id2, cc24i, cc24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, cc241i, cc241e,  as241, "1>", Topic.MATRIX));

		topicService.add( 
        new Topic( planId, id2, cc25i, cc25e,  as25, "", Topic.SWOT_TYPE));

		// as26 is added after the SWOT topic as25 and before the optional as3 section, so it is
		// the last child under as2.
		topicService.add( 
        new Topic( planId, id2, cc26i, cc26e,  as26, null, Topic.HTML_TYPE));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, cc3i, cc3e, as3, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, cc31i, cc31e,  as31, null, Topic.HTML_TYPE));
			int id32 = topicService.add( 
			        new Topic( planId, id3, cc32i, cc32e,  as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, cc321i, cc321e,  as321, "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, cc33i, cc33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, cc34i, cc34e,as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, cc4i, cc4e,  as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, cc41i, cc41e, as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, cc42i, cc42e,  as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, cc5i, cc5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, cc51i, cc51e, as51, null, Topic.HTML_TYPE));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			cc52ip: 
			cc52in; 
			topicService.add( 
            new Topic( planId, id5, instr52, cc52e, as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, cc6i, cc6e,  as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, cc61i, cc61e,  as61, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, cc62i, cc62e, as62, null, Topic.HTML_TYPE));

		int id7 = topicService.add( 
        new Topic( planId, -1, cc7i, cc7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, cc71i, cc71e, as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, cc72i, cc72e, as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cc721i, cc721e, as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cc722i, cc722e, as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, cc723i, cc723e, as723, null, Topic.HTML_TYPE));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, cc724i, cc724e, as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, cc725i, cc725e, as725, null, Topic.HTML_TYPE));
		
	};
	
	/**
	 * This builder has a single as2211 child under as221 and adds as26 under as2. It uses the
	 * sc instruction and example ids.
	 */
	private void createNewAdvPlanServiceConsumers( int wizResult){
		// Built for the first demo plan with option 0x21111, so that plan gets the as3 section,
		// sc52ip and as724.
		topicService.add( 
				new Topic( planId, -1, sc1i, sc1e, as1, null, Topic.HTML_TYPE));

		int id2 = topicService.add( 
        new Topic( planId, -1, sc2i, sc2e, as2, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id2, sc21i, sc21e, as21, null, Topic.HTML_TYPE));

		int id22 = topicService.add( 
        new Topic( planId, id2, sc22i, sc22e, as22, null, Topic.HTML_TYPE));

		// id221 is kept only to hang the single as2211 child under it.
		int id221 = topicService.add( 
        new Topic( planId, id22, sc221i, sc221e, as221, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id221, sc2211i, sc2211e, as2211, null, Topic.HTML_TYPE));

		int id23 = topicService.add( 
        new Topic( planId, id2, sc23i, sc23e, as23, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id23, sc231i, sc231e, as231,  "0>", Topic.MATRIX));

		int id24 = topicService.add( 
        new Topic( planId, id2, sc24i, sc24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, sc241i, sc241e, as241,  "1>", Topic.MATRIX));

		topicService.add( 
        new Topic( planId, id2, sc25i, sc25e, as25, "", Topic.SWOT_TYPE));

		topicService.add( 
        new Topic( planId, id2, sc26i, sc26e, as26, null, Topic.HTML_TYPE));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, sc3i, sc3e, as3, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, sc31i, sc31e, as31, null, Topic.HTML_TYPE));
			int id32 = topicService.add( 
			        new Topic( planId, id3, sc32i, sc32e, as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, sc321i, sc321e, as321,  "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, sc33i, sc33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, sc34i, sc34e, as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, sc4i, sc4e, as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, sc41i, sc41e, as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, sc42i, sc42e, as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, sc5i, sc5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, sc51i, sc51e, as51, null, Topic.HTML_TYPE));
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			sc52ip: 
				sc52in; 
				topicService.add( 
                    new Topic( planId, id5, instr52, sc52e, as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, sc6i, sc6e,  as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, sc61i, sc61e, as61, null, Topic.HTML_TYPE));		
		topicService.add( 
        new Topic( planId, id6, sc62i, sc62e, as62, null, Topic.HTML_TYPE)); 

		int id7 = topicService.add( 
        new Topic( planId, -1, sc7i, sc7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, sc71i, sc71e,  as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, sc72i, sc72e, as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sc721i, sc721e,  as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sc722i, sc722e,  as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, sc723i, sc723e,  as723, null, Topic.HTML_TYPE));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, sc724i, sc724e,  as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, sc725i, sc725e,  as725, null, Topic.HTML_TYPE));
		
	};
	
	
	/**
	 * Same shape as the 0x21000 builder, with the mc instruction and example ids.
	 */
	private void createNewAdvPlanManifactureConsumers( int wizResult){
		// Built for the second demo plan with option 0x41111, so that plan gets the as3 section,
		// mc52ip and as724.
		topicService.add( 
				new Topic( planId, -1, mc1i, mc1e, as1, null, Topic.HTML_TYPE));

		int id2 = topicService.add( 
        new Topic( planId, -1, mc2i, mc2e, as2, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id2, mc21i, mc21e, as21, null, Topic.HTML_TYPE));

		int id22 = topicService.add( 
        new Topic( planId, id2, mc22i, mc22e,  as22, null, Topic.HTML_TYPE));

		int id221 = topicService.add( 
        new Topic( planId, id22, mc221i, mc221e, as221, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id221, mc2211i, mc2211e, as2211, null, Topic.HTML_TYPE));

		int id23 = topicService.add( 
        new Topic( planId, id2, mc23i, mc23e, as23, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id23, mc231i, mc231e,  as231,  "0>", Topic.MATRIX));

		int id24 = topicService.add( 
        new Topic( planId, id2, mc24i, mc24e, as24, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id24, mc241i, mc241e,  as241, "1>", Topic.MATRIX));

		topicService.add( 
        new Topic( planId, id2, mc25i, mc25e, as25,  "", Topic.SWOT_TYPE));

		topicService.add( 
        new Topic( planId, id2, mc26i, mc26e, as26, null, Topic.HTML_TYPE));

		if ( (wizResult & 0x10) == 16)
		{
			int id3 = topicService.add( 
			        new Topic( planId, -1, mc3i, mc3e, as3, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, mc31i, mc31e, as31, null, Topic.HTML_TYPE));
			int id32 = topicService.add( 
			        new Topic( planId, id3, mc32i, mc32e, as32, null, Topic.HTML_TYPE));
			topicService.add( 
                new Topic( planId, id32, mc321i, mc321e, as321,  "2>", Topic.MATRIX));
			topicService.add( 
            new Topic( planId, id3, mc33i, mc33e, as33, null, Topic.HTML_TYPE));
			topicService.add( 
            new Topic( planId, id3, mc34i, mc34e, as34, "", Topic.SWOT_TYPE));
		};

		int id4 = topicService.add( 
        new Topic( planId, -1, mc4i, mc4e, as4, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, mc41i, mc41e,  as41, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id4, mc42i, mc42e,  as42, null, Topic.HTML_TYPE));

		int id5 = topicService.add( 
        new Topic( planId, -1, mc5i, mc5e, as5, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id5, mc51i, mc51e, as51, null, Topic.HTML_TYPE));
		// Same choice as the other builders: bit 0x100 picks mc52ip, otherwise mc52in, with mc52e
		// as the example id either way.
		int instr52 = ( (wizResult & 0x100) == 256) ? 
			mc52ip: 
			mc52in; 
			topicService.add( 
            new Topic( planId, id5, instr52, mc52e, as52, null, Topic.HTML_TYPE));

		int id6 = topicService.add( 
        new Topic( planId, -1, mc6i, mc6e,  as6, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, mc61i, mc61e,  as61, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id6, mc62i, mc62e,  as62, null, Topic.HTML_TYPE));

		int id7 = topicService.add( 
        new Topic( planId, -1, mc7i, mc7e, as7, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id7, mc71i, mc71e, as71, null, Topic.HTML_TYPE));
		int id72 = topicService.add( 
        new Topic( planId, id7, mc72i, mc72e, as72, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mc721i, mc721e,  as721, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mc722i, mc722e, as722, null, Topic.HTML_TYPE));
		topicService.add( 
        new Topic( planId, id72, mc723i, mc723e,  as723, null, Topic.HTML_TYPE));

		if ( (wizResult & 1) == 1)
			topicService.add( 
            new Topic( planId, id72, mc724i, mc724e,  as724, null, Topic.HTML_TYPE));

		topicService.add( 
        new Topic( planId, id72, mc725i, mc725e,  as725, null, Topic.HTML_TYPE));
		
	};
	
	
	/**
	 * Shared media list, not tied to a plan; closePlan and the wizard leave it alone.
	 */
	private MediaService mediaService = new MediaService(); 
	public MediaService getMediaService(){
		if (! mediaService.isLoaded()){
			mediaService.load();
		}
		return mediaService;
	};
	
	/**
	 * Reads mediaService directly, without the lazy load that getMediaService performs, and stops
	 * at the first changed entry; an empty list gives false.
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

	/**
	 * Package-private, unlike the other per-plan services, so classes in this package can reach it
	 * without the null check in getMediaPlanService.
	 */
	MediaPlanService mediaPlanService = new MediaPlanService();
	public MediaPlanService getMediaPlanService()
	{
		if ( planId<0) return null;
		return mediaPlanService;
	};

	/**
	 * Listeners are called in the order they were added; addHolderListener does not check for
	 * duplicates, so a listener added twice hears every event twice.
	 */
	private Vector planListeners = new Vector(0,1);
	/**
	 * Sentinel for firePlanEvent's repeat check; the first plan event is sent for any id other
	 * than this value.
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
	 * Sends a plan event only when planId differs from the last one sent, then remembers it.
	 * Example: closePlan sends -1, so a following deletePlan event for -1 is dropped, while
	 * loadPlan(3) afterwards is sent. If a listener throws, the rest are skipped and lastPlanId
	 * stays unchanged, so the same id can be sent again.
	 */
	void firePlanEvent( int eventType, int planId)
	{
		if (planId != lastPlanId) {
			// addHolderListener is the only method here that adds to planListeners, and it takes a
			// HolderListener, so this cast holds.
			for (int i = 0; i < planListeners.size(); i++)
				HolderListener.class.cast(
						planListeners.elementAt(i)).stateChanged(
						new HolderEvent(eventType,planId));
			lastPlanId = planId;
		}
	};
	
	/**
	 * Sends to every listener with no repeat check, carrying the current planId; both setLanguage
	 * methods use it for LANGUAGE_CHANGED.
	 */
	void fireHolderEvent( int eventType ) {
		for (int i = 0; i < planListeners.size(); i++)
			HolderListener.class.cast(
					planListeners.elementAt(i)).stateChanged(
					new HolderEvent(eventType,planId));
	}
	
	/**
	 * Returns the Pref singleton, so every Holder instance reads and writes the same preferences.
	 */
	public Pref getProperty() {
		return Pref.getInstance();
	}

}
