/*
 * Represents one media's line inside a plan: it owns a MediaPeriodService holding its MediaPeriods
 * and derives its overall start, end, duration and days per month from them. The map constructor
 * loads the stored periods by id, while the other constructors start with an empty service. It
 * listens both to its periods, re-firing their change events as its own, and to its service, where
 * adding or deleting a period is reported as a change of this plan.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.planner.Holder;
import com.dalvedex.advm.services.MediaPeriodService;
import com.dalvedex.advm.utils.BOEvent;
import com.dalvedex.advm.utils.BOListener;
import com.dalvedex.advm.utils.DateUtil;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.utils.ServiceListener;

import java.sql.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MediaPlan extends BaseObject
    implements BOListener, ServiceListener
{
    private int planId;
    private int mediaId;
    private int color;
    private int price;
    private MediaPeriodService mediaPeriodService;

    public MediaPlan(HashMap hash)
    {
        id = getIntFormHash(hash, "ID", -1);
        planId = getIntFormHash(hash, "PLAN_ID", -1);
        mediaId = getIntFormHash(hash, "MEDIA_ID", -1);
        name = (String)hash.get("NAME");
        color = getIntFormHash(hash, "COLOR", -1);
        price = getIntFormHash(hash, "PRICE", 0);
        mediaPeriodService = new MediaPeriodService(this);
        // The id is set first because the periods are loaded by this plan's id.
        mediaPeriodService.load(id);
    }

    public MediaPlan(int mediaId, String name, int color)
    {
        id = -1;
        // A new plan takes its plan id from the Holder singleton, not from an argument.
        planId = Holder.getInstance().getPlanId();
        this.mediaId = mediaId;
        this.name = name;
        this.color = color;
        price = 0;
        mediaPeriodService = new MediaPeriodService(this);
    }

    /**
     * Copies the scalar fields only, with id -1; the periods must be copied separately through
     * copyMediaPeriodsFrom.
     */
    public MediaPlan(MediaPlan source, int planId)
    {
        id = -1;
        this.planId = planId;
        mediaId = source.mediaId;
        name = source.name;
        color = source.color;
        price = source.price;
        mediaPeriodService = new MediaPeriodService(this);
    }

    public void copyMediaPeriodsFrom(MediaPeriodService source)
    {
        // Clears the Vector field directly, bypassing the service's own methods, so no deletion
        // goes through them.
        mediaPeriodService.elements.clear();
        for(Enumeration enumm = source.getAllElements(true).elements(); enumm.hasMoreElements();)
        {
            MediaPeriod oldMP = (MediaPeriod)enumm.nextElement();
            // Each copy is a new MediaPeriod keyed by this plan's id, which is -1 for a plan made
            // by the copy constructor.
            MediaPeriod newMP = new MediaPeriod(id, oldMP.getStart(), oldMP.getEnd());
            mediaPeriodService.add(newMP);
        }

    }

    public int getTypeId()
    {
        return BaseObject.MEDIA_PLAN;
    }

    public int getPlanId()
    {
        return planId;
    }

    public void setPlanId(int planId)
    {
        this.planId = planId;
    }

    public int getMediaId()
    {
        return mediaId;
    }

    public void setName(String name)
    {
        String old = this.name;
        this.name = name;
        fireChangeBOEvent(old, name);
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        Integer old = new Integer(this.color);
        this.color = color;
        fireChangeBOEvent(old, new Integer(color));
    }

    public int getPrice()
    {
        return price;
    }

    public void setPrice(int price)
    {
        Integer old = new Integer(this.price);
        this.price = price;
        fireChangeBOEvent(old, new Integer(price));
    }

    public String toString()
    {
        return getName();
    }

    public MediaPeriodService getMediaPeriodService()
    {
        return mediaPeriodService;
    }

    /**
     * Returns null when there are no periods, otherwise the earliest start; with periods starting
     * on 3 March and 10 February it returns 10 February.
     */
    public Date getStart()
    {
        Enumeration enumm = mediaPeriodService.getAllElements().elements();
        if(!enumm.hasMoreElements())
            return null;
        Date d = DateUtil.MAX_DATE;
        for(; enumm.hasMoreElements();)
        {
            MediaPeriod mp = (MediaPeriod)enumm.nextElement();
            if(d.after(mp.getStart()))
                d = mp.getStart();
        }

        // If no start was ever below MAX_DATE, today's cleared date is returned instead of the
        // sentinel.
        return d.equals(DateUtil.MAX_DATE) ? DateUtil.clear(new Date(System.currentTimeMillis())) : d;
    }

    public Date getEnd()
    {
        Enumeration enumm = mediaPeriodService.getAllElements().elements();
        if(!enumm.hasMoreElements())
            return null;
        Date d = DateUtil.MIN_DATE;
        for(; enumm.hasMoreElements();)
        {
            MediaPeriod mp = (MediaPeriod)enumm.nextElement();
            if(d.before(mp.getEnd()))
                d = mp.getEnd();
        }

        // Likewise, if no end beat MIN_DATE, today's cleared date replaces the sentinel.
        return d.equals(DateUtil.MIN_DATE) ? DateUtil.clear(new Date(System.currentTimeMillis())) : d;
    }

    /**
     * Measures the whole span from the earliest start to the latest end, gaps included; for
     * periods of 1–5 March and 20–25 March it covers 1–25 March, whereas getPeriodsDuration adds
     * up only the two periods.
     */
    public long getDuration()
    {
        if(mediaPeriodService.getAllElements().size() == 0)
            return 0L;
        else
            return DateUtil.getDaysPeriod(getStart(), getEnd());
    }

    public long getPeriodsDuration()
    {
        long dur = 0L;
        Vector v = mediaPeriodService.getAllElements();
        for(int i = 0; i < v.size(); i++)
            dur += ((MediaPeriod)v.elementAt(i)).getDuration();

        return dur;
    }
    /**
     * Counts the days the periods cover inside the month holding the given date, clipping each
     * period to that month; a period from 25 March to 10 April contributes only 1–10 April when
     * asked about April.
     */
    public int getDaysFor(java.util.Date month)
    {
        int days = 0;
        java.util.Date fDay = DateUtil.getFirstDayOfMonth(month);
        java.util.Date lDay = DateUtil.getLastDayOfMonth(month);
        Vector v = mediaPeriodService.getAllElementsSortedByStartAsc();
        for(int i = 0; i < v.size(); i++)
        {
            MediaPeriod m = (MediaPeriod)v.elementAt(i);
            // Periods are sorted by start, so once one starts after the month's last day no later
            // one can overlap it.
            if(m.getStart().compareTo(lDay) > 0)
                break;
            // Periods that ended before the month's first day are skipped.
            if(m.getEnd().compareTo(fDay) >= 0)
            {
                java.util.Date start = m.getStart().compareTo(fDay) > 0 ? m.getStart() : fDay;
                java.util.Date end = m.getEnd().compareTo(lDay) < 0 ? m.getEnd() : lDay;
                days = (int)(days + DateUtil.getDaysPeriod(start, end));
            }
        }

        return days;
    }

    /**
     * Returns the period whose bounds, both inclusive, contain the date, or null.
     */
    public MediaPeriod getMediaPeriod(java.util.Date d)
    {
        Vector v = mediaPeriodService.getAllElementsSortedByStartAsc();
        for(int i = 0; i < v.size(); i++)
        {
            MediaPeriod m = (MediaPeriod)v.elementAt(i);
            if(d.compareTo(m.getStart()) >= 0 && d.compareTo(m.getEnd()) <= 0)
                return m;
            // Here the date lies before this period's start, and every later period starts no
            // earlier, so none can contain it.
            if(d.compareTo(m.getEnd()) <= 0)
                return null;
        }

        return null;
    }

    public void boChanged(BOEvent e)
    {
        // Only BASE_OBJECT_CHANGED and CHILD_BASE_OBJECT_CHANGED events from child objects are
        // passed on.
        if(e.getID() == BOEvent.BASE_OBJECT_CHANGED || e.getID() == BOEvent.CHILD_BASE_OBJECT_CHANGED)
            fireChangeBOEvent((BaseObject)e.getSource());
    }

    public void serviceChanged(ServiceEvent e)
    {
        // Events from any other service are ignored.
        if(e.getSource() != getMediaPeriodService())
            return;
        if(e.getID() == ServiceEvent.BASE_OBJECT_ADDED || e.getID() == ServiceEvent.BASE_OBJECT_DELETED)
        {
            // The changed flag is saved and restored around the event, so adding or removing a
            // period notifies listeners without leaving this flag different from before.
            boolean ch = changed;
            fireChangeBOEvent(this);
            setChanged(ch);
        }
    }

    public ImageIcon getIcon()
    {
        try
        {
            // Any exception during the media lookup, such as a missing media, yields no icon.
            return Holder.getInstance().getMediaService().get(mediaId).getIcon();
        }
        catch(Exception x)
        {
            return null;
        }
    }
}
