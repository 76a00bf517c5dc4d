/*
 * Converts between Unix time in whole seconds and calendar fields in a selectable time zone, using
 * one shared Calendar. The zone is chosen by a constructor, defaultTimzeZone or setTimzeZone. It
 * persists because getTime and getDateNow rebuild the calendar with its current zone. Each field
 * getter first moves the calendar to the given time.
 */
package jp.co.calvotor.kingdomconquest.ui;

import java.util.Calendar;
import java.util.TimeZone;

public class Date {
    private Calendar calendar = null;
    /**
     * Index 0 is GMT and index 1 is GMT+9. Any other index passed to setTimzeZone throws
     * ArrayIndexOutOfBoundsException.
     */
    private final TimeZone timeZones[] = {
        TimeZone.getTimeZone("GMT+0:00"),
        TimeZone.getTimeZone("GMT+9:00")
    };

    public Date()
    {
        calendar = Calendar.getInstance();
    }

    public Date(String timeZoneId)
    {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
    }

    public void defaultTimzeZone()
    {
        calendar.setTimeZone(TimeZone.getDefault());
    }

    public int getDateNow(int offsetSeconds)
    {
        // A fresh instance reads the current clock. An offset of 3600 then yields the time one
        // hour ahead, truncated to seconds and cast to int.
        calendar = Calendar.getInstance(calendar.getTimeZone());
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (long)offsetSeconds * 1000L);
        return (int)(calendar.getTimeInMillis() / 1000L);
    }

    public int getDay(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        return calendar.get(Calendar.MINUTE);
    }

    public int getMonth(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        // Calendar.MONTH is zero-based, so January is returned as 1.
        return 1 + calendar.get(Calendar.MONTH);
    }

    public int getSecond(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        return calendar.get(Calendar.SECOND);
    }

    public int getTime()
    {
        calendar = Calendar.getInstance(calendar.getTimeZone());
        return (int)(calendar.getTimeInMillis() / 1000L);
    }

    public int getYear(int time)
    {
        calendar.setTimeInMillis((long)time * 1000L);
        return calendar.get(Calendar.YEAR);
    }

    public void setTimzeZone(int index)
    {
        calendar.setTimeZone(timeZones[index]);
    }
}
