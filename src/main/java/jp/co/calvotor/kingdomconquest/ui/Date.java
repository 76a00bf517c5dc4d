package jp.co.calvotor.kingdomconquest.ui;

import java.util.Calendar;
import java.util.TimeZone;

public class Date {
    private Calendar calendar = null;
    private final TimeZone timeZones[] = {
        TimeZone.getTimeZone("GMT+0:00"),
        TimeZone.getTimeZone("GMT+9:00")
    };

    public Date()
    {
        calendar = Calendar.getInstance();
    }

    public Date(String s)
    {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(s));
    }

    public void defaultTimzeZone()
    {
        calendar.setTimeZone(TimeZone.getDefault());
    }

    public int getDateNow(int i)
    {
        calendar = Calendar.getInstance(calendar.getTimeZone());
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (long)i * 1000L);
        return (int)(calendar.getTimeInMillis() / 1000L);
    }

    public int getDay(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return calendar.get(Calendar.MINUTE);
    }

    public int getMonth(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return 1 + calendar.get(Calendar.MONTH);
    }

    public int getSecond(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return calendar.get(Calendar.SECOND);
    }

    public int getTime()
    {
        calendar = Calendar.getInstance(calendar.getTimeZone());
        return (int)(calendar.getTimeInMillis() / 1000L);
    }

    public int getYear(int i)
    {
        calendar.setTimeInMillis((long)i * 1000L);
        return calendar.get(Calendar.YEAR);
    }

    public void setTimzeZone(int i)
    {
        calendar.setTimeZone(timeZones[i]);
    }
}
