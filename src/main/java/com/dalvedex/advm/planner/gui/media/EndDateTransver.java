/*
 * A date value for an end cell that accepts a date only when DateTransver's own check passes and
 * the period service reports that date available.
 */
package com.dalvedex.advm.planner.gui.media;

import com.dalvedex.advm.services.MediaPeriodService;
import com.dalvedex.advm.utils.DateTransver;

import java.util.Date;

class EndDateTransver extends DateTransver {
    MediaPeriodService      service;

    EndDateTransver(Date end, Date minDate, Date maxDate, MediaPeriodService service) {
        super(end, minDate, maxDate);

        this.service= service;
    }

    public boolean isValid(Date d) {
        return super.isValid(d) && service.isAvailable(d);
    }
}
