/*
 * Holds the localised section titles used to label nodes of a plan outline tree. Each title is
 * read once from the gui Res bundle when the interface is initialised. Fields declared in an
 * interface are implicitly public, static and final, so these strings are constants for the rest
 * of the run. If any key is missing, initialisation fails, and the first code that touches the
 * interface gets an error instead of a title.
 */
package com.dalvedex.advm.planner.gui;

import java.util.ResourceBundle;

public interface PlanTreeNodesNames {

    /**
     * The lookup uses the default locale in effect at initialisation, so a later locale change
     * does not change any title below.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.advm.planner.gui.Res");
    /**
     * Titles are resolved from the bundle one after another, in declaration order.
     */
    public static String as1 = res.getString("Executive_Summary");
    public static String as2 = res.getString("Product_Overview");
    public static String as21 = res.getString("Product_service");
    public static String as22 = res.getString("Positioning");
    public static String as221 = res.getString("Customers");
    public static String as2211 = res.getString("Core_Target");
    public static String as2212 = res.getString("Identifying_Targets");
    public static String as2213 = res.getString("Decision_Making_Units");
    public static String as23 = res.getString("Product_Positioning");
    public static String as231 = res.getString("Product_Positioning1");
    public static String as24 = res.getString("Brand_Positioning");
    public static String as241 = res.getString("Brand_Positioning1");
    public static String as25 = res.getString("SWOT_Analysis");
    /**
     * Shares its bundle key with as724, so the two always hold the same text.
     */
    public static String as26 = res.getString("Branding");
    public static String as3 = res.getString("Competition");
    public static String as31 = res.getString("Competition_Overview");
    public static String as32 = res.getString("Competitive_Brand");
    public static String as321 = res.getString("Competitive_Brand1");
    public static String as33 = res.getString("Feature_Comparison");
    public static String as34 = res.getString("Competition_SWOT");
    public static String as4 = res.getString("Market_Overview");
    public static String as41 = res.getString("Market_Location");
    public static String as42 = res.getString("Market_Share");
    public static String as5 = res.getString("Distribution_and");
    public static String as51 = res.getString("Accessibility");
    public static String as52 = res.getString("POS");
    public static String as6 = res.getString("Publics");
    public static String as61 = res.getString("External_Publics");
    public static String as62 = res.getString("Internal_Publics");
    public static String as7 = res.getString("Communication");
    public static String as71 = res.getString("Defining_Your");
    public static String as72 = res.getString("Defining_Your1");
    public static String as721 = res.getString("Positioning_By");
    public static String as722 = res.getString("Positioning_By_Target");
    public static String as723 = res.getString("Positioning_By1");
    /**
     * Reuses the Branding key rather than a separate one, so this title always equals as26.
     */
    public static String as724 = res.getString("Branding");
    public static String as725 = res.getString("Unique_Selling");
}
