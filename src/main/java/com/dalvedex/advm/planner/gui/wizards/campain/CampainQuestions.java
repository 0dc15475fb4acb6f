/*
 * Supplies the five campaign questions and their answer labels, numbered 1 to 5, as text loaded
 * from the campain Res bundle when the class is first used. Unknown numbers give an empty question
 * and a null answer array.
 */
package com.dalvedex.advm.planner.gui.wizards.campain;

import java.util.ResourceBundle;

public class CampainQuestions
{
    public static String getQuestion(int index)
    {
        switch(index)
        {
            case 1: return q1en;
            case 2: return q2en;
            case 3: return q3en;
            case 4: return q4en;
            case 5: return q5en;

            default: return "";
        }
    }

    public static String[] getAnswersForQuestion(int question)
    {
        switch (question)
        {
            case 1: return a1en; 
            case 2: return a2en; 
            case 3: return a3en; 
            case 4: return a4en; 
            case 5: return a5en; 

            // A null here makes CampainTypePnl fail when it reads the array's length.
            default: return null; 
        }

    }

    /**
     * Static fields start in textual order, so this bundle must stay above the strings that read
     * it; a missing key throws while the class loads.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
        "com.dalvedex.advm.planner.gui.wizards.campain.Res");

    // q1
    public static final String q1en = res.getString("What_is_the_nature_of");
    public static final String[] a1en =
    {
        res.getString("Commerce"),res.getString("Service"),res.getString("Manufacture")
    };

    // q2
    public static final String q2en = res.getString("Who_are_your_main");
    public static final String[] a2en =
    {
        res.getString("Consumers"),res.getString("Businesses")
    };

    //q3
    public static final String q3en = res.getString("Does_your_business");
    public static final String[] a3en =
    {
        res.getString("Yes"),res.getString("No")
    };

    //q4
    public static final String q4en = res.getString("Do_you_have");
    public static final String[] a4en =
    {
        res.getString("Yes"),res.getString("No")
    };

    public static final String q5en = res.getString("Do_you_own_your_brand");
    public static final String[] a5en =
    {
        res.getString("Yes"),res.getString("No")
    };




}
