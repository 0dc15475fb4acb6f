/*
 * Holds an advertising plan's name, description, date range and a packed option word, firing a
 * change event from each setter. getOption(int) decodes the answer for one panel from the option
 * word into a localized label. The static initializer loads a shared 16x16 icon and the resource
 * bundle that supplies those labels.
 */
package com.dalvedex.advm.value;

import java.awt.Image;
import java.sql.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class Plan extends BaseObject
{
    private String name;
    private String description;
    private int option;
    private Date start;
    private Date stop;
    private static final ImageIcon icon;
    private static final ResourceBundle res;

    public Plan()
    {
        name = "";
        description = "";
        option = 0;
    }

    public Plan(HashMap hash)
    {
        // The cast unboxes the ID entry, so the map must contain one.
        id = (Integer)hash.get("ID");
        name = (String)hash.get("NAME");
        description = (String)hash.get("DESCRIPTION");
        option = getIntFormHash(hash, "PLAN_OPTION", -1);
        start = (Date)hash.get("START");
        stop = (Date)hash.get("STOP");
    }

    /**
     * The dates are rewrapped as java.sql.Date from their millisecond times; the option is printed
     * in hex to standard output.
     */
    public Plan(String name, String description, java.util.Date start, java.util.Date stop, int option)
    {
        System.out.println((new StringBuffer()).append("OPTION=").append(Integer.toHexString(option)).toString());
        this.name = name;
        this.description = description;
        this.option = option;
        this.start = new Date(start.getTime());
        this.stop = new Date(stop.getTime());
    }

    /**
     * Copies every field except id without firing any change event; the Date objects are shared
     * with the source, not copied.
     */
    public void replaceValues(Plan source)
    {
        name = source.name;
        description = source.description;
        option = source.option;
        start = source.start;
        stop = source.stop;
    }

    public int getTypeId()
    {
        return BaseObject.PLAN;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String text)
    {
        String old = name;
        name = text;
        fireChangeBOEvent(old, text);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String text)
    {
        String old = description;
        description = text;
        fireChangeBOEvent(old, text);
    }

    public int getOption()
    {
        return option;
    }

    public void setOption(int option)
    {
        Integer old = new Integer(this.option);
        this.option = option;
        fireChangeBOEvent(old, new Integer(option));
    }

    // Each panel's answer is kept in its own 4-bit field of option
    public String getOption(int panel)
    {
        switch(panel)
        {
        case 1:
            // 983040 is 0xF0000, bits 16–19; for option 0x12201 this field is 1, giving Commerce,
            // and the 0xF000 field below is 2, giving Businesses.
            switch((option & 983040) >> 16)
            {
            case 1:
                return res.getString("Commerce");

            case 2:
                return res.getString("Service");

            case 4:
                return res.getString("Manufacture");
            }
            break;

        case 2:
            switch((option & 61440) >> 12)
            {
            case 1:
                return res.getString("Consumers");

            case 2:
                return res.getString("Businesses");
            }
            break;

        case 3:
        case 4:
        case 5:
            // Panel 3 reads bits 8–11, panel 4 bits 4–7 and panel 5 bits 0–3; for option 0x12201
            // these give No, Unknown_option and Yes.
            int sh = (5 - panel) * 4;
            switch((option & 15 << sh) >> sh)
            {
            case 1:
                return res.getString("Yes");

            case 2:
                return res.getString("No");
            }
            break;
        }
        // Reached for any other panel number or for a field value with no label.
        return res.getString("Unknown_option");
    }

    public Date getStart()
    {
        return start;
    }

    public void setStart(Date start)
    {
        // Without a stop yet, as after the no-argument constructor, any start is taken.
        if(stop != null && start.after(stop))
        {
            throw new IllegalArgumentException("Start date can not be greater than end date");
        } else
        {
            Date old = this.start;
            this.start = start;
            fireChangeBOEvent(old, start);
            return;
        }
    }

    public Date getStop()
    {
        return stop;
    }

    public void setStop(Date stop)
    {
        // Without a start yet, any stop is taken, as in setStart.
        if(start != null && stop.before(start))
        {
            throw new IllegalArgumentException("End date can not be earlier than start date");
        } else
        {
            Date old = this.stop;
            this.stop = stop;
            fireChangeBOEvent(old, stop);
            return;
        }
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public String toString()
    {
        return getName();
    }

    static 
    {
        // Scaled to 16x16.
        icon = new ImageIcon((new ImageIcon(Plan.class.getResource("/com/dalvedex/advm/icons/navigator/adv_plan.png"))).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        // The bundle is loaded here, so getOption can be used without any instance set-up.
        res = ResourceBundle.getBundle("com/dalvedex/advm/value/Res");
    }
}
