/*
 * A date value for a start cell that accepts a date only when DateTransver's own check passes and
 * the period service reports that date available.
 */
package com.dalvedex.advm.planner.gui.media;

import com.dalvedex.advm.services.MediaPeriodService;
import com.dalvedex.advm.utils.DateTransver;

import java.util.Date;

class StartDateTransver extends DateTransver {
    MediaPeriodService      service;

    StartDateTransver(Date start, Date minDate, Date maxDate, MediaPeriodService service) {
        super(start, minDate, maxDate);

        this.service= service;
    }

    public boolean isValid(Date d) {
        return super.isValid(d) && service.isAvailable(d);
    }
}
