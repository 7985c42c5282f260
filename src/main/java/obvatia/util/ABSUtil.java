package obvatia.util;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Locale;

/**
 * Date and time helpers. Dates cross to the server as longs yyyyMMdd, times as longs HHmmss.
 */
public final class ABSUtil
{
    private ABSUtil()
    {
    }

    public static long fromDateToLong(Date date)
    {
        LocalDate d = date.toLocalDate();
        return d.getYear() * 10000L + d.getMonthValue() * 100L + d.getDayOfMonth();
    }

    public static Date fromLongToDate(long date)
    {
        return Date.valueOf(LocalDate.of((int) (date / 10000), (int) (date / 100 % 100), (int) (date % 100)));
    }

    public static long fromTimeToLong(Time time)
    {
        LocalTime t = time.toLocalTime();
        return t.getHour() * 10000L + t.getMinute() * 100L + t.getSecond();
    }

    /**
     * Compares the days only; a null date comes before any date.
     */
    public static int compareSQLDates(Date d1, Date d2)
    {
        if (d1 == null || d2 == null)
        {
            return d1 == d2 ? 0 : (d1 == null ? -1 : 1);
        }
        return d1.toLocalDate().compareTo(d2.toLocalDate());
    }

    /**
     * Compares two timestamps; without withDate only their times of day.
     */
    public static int compareTimestamps(Timestamp t1, Timestamp t2, boolean withDate)
    {
        if (withDate)
        {
            return t1.compareTo(t2);
        }
        return t1.toLocalDateTime().toLocalTime().compareTo(t2.toLocalDateTime().toLocalTime());
    }

    public static Date getDatePlusDays(Date date, int days)
    {
        return Date.valueOf(date.toLocalDate().plusDays(days));
    }

    public static DateFormat getDefaultTimeFormat()
    {
        return DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    /**
     * The locale's short date pattern with a four-digit year.
     */
    public static String getDatePattern(Locale locale)
    {
        String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
        return pattern.contains("yyyy") ? pattern : pattern.replace("yy", "yyyy");
    }
}
