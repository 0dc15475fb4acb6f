/*
 * Holds one dated period of a media plan, built either from a row map or from plain values. Its
 * date setters clear the date through DateUtil.clear, reject a start after the end or an end
 * before the start, and then fire a change event with the old and new value.
 */
package com.dalvedex.advm.value;

import com.dalvedex.advm.utils.DateUtil;

import java.sql.Date;
import java.util.HashMap;

public class MediaPeriod extends BaseObject
{
    private int mediaPlanId;
    private Date start;
    private Date end;

    public MediaPeriod(HashMap hash)
    {
        // getIntFormHash is given -1 as the default, the same id the value constructor uses.
        id = getIntFormHash(hash, "ID", -1);
        mediaPlanId = getIntFormHash(hash, "MEDIA_PLAN_ID", -1);
        start = (Date)hash.get("P_START");
        end = (Date)hash.get("P_END");
    }

    public MediaPeriod(int mediaPlanId, Date start, Date end)
    {
        id = -1;
        this.mediaPlanId = mediaPlanId;
        this.start = start;
        this.end = end;
    }

    public int getTypeId()
    {
        return BaseObject.MEDIA_PERIOD;
    }

    public int getMediaPlanId()
    {
        return mediaPlanId;
    }

    public void setMediaPlanId(int mediaPlanId)
    {
        this.mediaPlanId = mediaPlanId;
    }

    public Date getStart()
    {
        return start;
    }

    public void setStart(Date start)
    {
        // The cleared date is both the one checked and the one stored, so the bounds test and the
        // stored value always agree.
        Date d = DateUtil.clear(start);
        // getEnd() is dereferenced through after(), so an end must already be set before a start
        // can be set.
        if(d.after(getEnd()))
            throw new IllegalArgumentException("Start date can not be greater than end date");
        Date old = this.start;
        this.start = d;
        fireChangeBOEvent(old, d);
    }

    public Date getEnd()
    {
        return end;
    }

    public void setEnd(Date end)
    {
        Date d = DateUtil.clear(end);
        if(d.before(getStart()))
        {
            throw new IllegalArgumentException("End date can not be earlier than start date");
        }
        Date old = this.end;
        this.end = d;
        fireChangeBOEvent(old, d);
    }

    public long getDuration()
    {
        // A period missing either bound counts as zero days instead of reaching
        // DateUtil.getDaysPeriod.
        if(start == null || end == null)
            return 0L;
        else
            return DateUtil.getDaysPeriod(start, end);
    }
}
