/*
 * Serializable record of one saved reading: an id, the heart rate, when it was taken and the
 * average heart rate at that moment.
 */
package com.zenlevo.heartrateband;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class HeartrateReading implements Serializable {

    public Integer id;
    public Integer heartrate;
    public Date date;
    public Integer average;

    public HeartrateReading(int id, int heartrate, Date date, int average) {
        this.id = id;
        this.heartrate = heartrate;
        this.date = date;
        this.average = average;
    }
    /**
     * Formats the date with the short date and short time styles of the device's default locale.
     */
    public String GetDate(){
        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT  , Locale.getDefault());
        return f.format(this.date);
    }
}
