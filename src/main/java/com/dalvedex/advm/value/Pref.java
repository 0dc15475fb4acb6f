/*
 * A lazily created singleton over the IPreferences store that reads and writes the navigator flag,
 * install date, registration details, language and serial key. Key checks go through isValid,
 * which records a refuse code in refuseReason; getRefuseMessage then uses that code as an index
 * into refuseString. reloadloadRes builds those messages from the resource bundle; it runs in the
 * static initializer and can be called again to rebuild them.
 */
package com.dalvedex.advm.value;

import com.melnodor.demo.NagScreen;
import com.melnodor.util.OptionFrame;
import com.melnodor.util.pref.IPreferences;
import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.planner.Planner;
import com.dalvedex.advm.utilities.keyvalidator.KeyValidator;

import java.util.Date;
import java.util.ResourceBundle;

public class Pref
{

    private static ResourceBundle res;
    /**
     * isValid and getEditionString compare against these values written as literals: 21 for the
     * product, and 1, 2, 3 and 255 for the editions.
     */
    private static final int PRODUCT_RETAIL_ID = 21;
    private static final int PRODUCT_DEMO_ID = 213;
    private static final int PROFESSIONAL = 1;
    private static final int STANDARD = 2;
    private static final int PROFESSIONAL_UPGARDE = 3;
    private static final int DEMO = 255;
    public static final int DEMO_TRIAL_PERIOD = 90;
    public static final int STANDARD_TRIAL_PERIOD = 90;
    static final String KEY_NAVIGATOR = "navigator";
    static final String KEY_DATE_INSTALLED = "DateInstalled";
    static final String KEY_PERSON = "person";
    static final String KEY_COMPANY = "company";
    /**
     * The codes from 0 to 3 are positions in refuseString; -1 has no message.
     */
    public static final int REFUSE_NO_REASON = -1;
    public static final int REFUSE_MISSING_KEY = 0;
    public static final int REFUSE_WRONG_KEY = 1;
    public static final int REFUSE_TRIAL_EXPIRED = 2;
    public static final int REFUSE_STANDARD_EXPIRED = 3;
    private int refuseReason;
    static String refuseString[];
    private static Pref instance;

    private Pref()
    {
        refuseReason = -1;
        try
        {
            // The store is touched only to find out whether it can be created; on failure a
            // message is shown and the program exits with status 0.
            IPreferences.getInstance();
        }
        catch(Exception ex)
        {
            new OptionFrame(res.getString("System_will_exit_now!"), res.getString("Advertising_Manager"), Planner.ICON);
            ex.printStackTrace();
            System.exit(0);
        }
    }

    public static void reloadloadRes()
    {
        res = ResourceBundle.getBundle("com/dalvedex/advm/value/Res");
        // The array order follows the REFUSE_ codes; the 90 in the last message equals both trial
        // period constants.
        refuseString = (new String[] {
            res.getString("Advertising_Manager_can_not_start_without_authorization!"), res.getString("Wrong_serial_number!"), res.getString("Trial_period_has_expired!"), (new StringBuffer()).append(res.getString("This_function_is_disabled_since_the_")).append(90).append(res.getString("-day_trial_period_has_already_expired.")).append("\n").append(res.getString("_Please_go_to_www.melnodor.com_to_upgrade_to_professional_version")).append("\n").append(res.getString("_and_get_access_to_the_complete_functionality.")).toString()
        });
    }

    public static Pref getInstance()
    {
        return instance == null ? (instance = new Pref()) : instance;
    }

    public boolean isShowNavigator()
    {
        return IPreferences.getInstance().getBoolean(KEY_NAVIGATOR, true);
    }

    public void setShowNavigator(boolean b)
    {
        IPreferences.getInstance().setBoolean(KEY_NAVIGATOR, b);
    }

    public Date getInstallDate()
    {
        // With no stored install time, the default of 0 gives the epoch; the key string equals
        // KEY_DATE_INSTALLED.
        return new Date(IPreferences.getInstance().getLong("DateInstalled", 0L));
    }

    public String getSN()
    {
        return IPreferences.getInstance().getCipher("");
    }

    public boolean setSN(String cipher)
    {
        // Only a key that passes isValid is stored; on false, getRefuseReason tells why.
        if(!isValid(cipher))
        {
            return false;
        } else
        {
            IPreferences.getInstance().setCipher(cipher);
            return true;
        }
    }

    boolean isValid(String cipher)
    {
        // A null or empty key counts as missing, code 0.
        if(cipher == null || cipher.length() < 1)
        {
            refuseReason = 0;
            return false;
        }
        int prodID = KeyValidator.getProductID(cipher);
        int mask = KeyValidator.getFeatureMask(cipher);
        // A key passes only with product 21, at least one license and a feature mask of 1, 2 or 3,
        // so a key with mask 255 is refused with code 1.
        if(prodID == 21 && KeyValidator.getLicenses(cipher) > 0 && (mask == 1 || mask == 2 || mask == 3))
        {
            refuseReason = -1;
            return true;
        } else
        {
            refuseReason = 1;
            return false;
        }
    }

    public boolean isDemo()
    {
        return IPreferences.getInstance().isDemo();
    }

    public long getDaysLeft()
    {
        return NagScreen.getRemainingTrialDays();
    }

    public boolean permitStandard()
    {
        // Validates the stored key again on every call, updating refuseReason each time.
        return isValid(getSN());
    }

    public boolean permitProfessional()
    {
        // In demo mode this returns true without checking the key, leaving refuseReason as it was.
        return isDemo() || permitStandard();
    }

    public int getRefuseReason()
    {
        return refuseReason;
    }

    public String getRefuseMessage()
    {
        try
        {
            // For code -1 the index is out of range; the exception is caught and an empty message
            // is returned.
            return refuseString[refuseReason];
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    public int getEdition()
    {
        // The edition is read from the stored key's feature mask without validating that key.
        return KeyValidator.getFeatureMask(getSN());
    }

    public String getEditionString()
    {
        switch(getEdition())
        {
        case 1:
            return res.getString("Professional");

        case 2:
            return res.getString("Standard");

        case 3:
            return res.getString("Professional_upgrade");

        case 255: 
            return res.getString("Demo");
        }
        return res.getString("Unknown");
    }

    public String getPerson()
    {
        // The key strings here and in setPerson equal KEY_PERSON, and those for company equal
        // KEY_COMPANY.
        return IPreferences.getInstance().getString("person", "");
    }

    public void setPerson(String person)
    {
        IPreferences.getInstance().setString("person", person);
    }

    public String getCompany()
    {
        return IPreferences.getInstance().getString("company", "");
    }

    public void setCompany(String company)
    {
        IPreferences.getInstance().setString("company", company);
    }

    public int getLanguage()
    {
        return IPreferences.getInstance().getLanguage(Holder.DEFAULT_LANGUAGE);
    }

    public void setLanguage(int language)
    {
        IPreferences.getInstance().setLanguage(language);
    }

    public String getRegInfo()
    {
        return IPreferences.getInstance().getRegInfo("");
    }

    public void setRegInfo(String regInfo)
    {
        IPreferences.getInstance().setRegInfo(regInfo);
    }

    static 
    {
        // Runs before any instance exists, so the constructor's failure message can already read
        // res.
        reloadloadRes();
    }
}
