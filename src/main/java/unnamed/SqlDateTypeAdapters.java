/*
 * Sets up date handling for java.sql.Date and Timestamp only when those classes can be loaded;
 * otherwise every other static field here stays null and sqlAvailable is false, so users must
 * check that flag first.
 */
package unnamed;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlDateTypeAdapters {
    public static final boolean sqlAvailable;

    public static DateTypeAdapter.DateType<? extends java.util.Date> sqlDateType;

    public static DateTypeAdapter.DateType<? extends java.util.Date> sqlTimestampType;

    public static TypeAdapterFactory sqlDateFactory;

    public static TypeAdapterFactory sqlTimestampFactory;

    public static TypeAdapterFactory defaultDateFactory;

    static {
        boolean available = true;
        try {
            // Class.forName throws ClassNotFoundException where java.sql is absent, which is how
            // availability is detected.
            Class.forName("java.sql.Date");
        } catch (ClassNotFoundException ignored) {
            available = false;
        }
        sqlAvailable = available;

        if (sqlAvailable) {
            sqlDateType = new DateTypeAdapter.DateType<Date>(Date.class) {
                @Override
                public Date convert(java.util.Date date) {
                    // Conversion keeps only the millisecond time: a java.util.Date with getTime
                    // 1000 becomes a java.sql.Date 1000 ms after the epoch.
                    return new Date(date.getTime());
                }
            };
            sqlTimestampType = new DateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
                @Override
                public Timestamp convert(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            sqlDateFactory = SqlDateAdapter.FACTORY;
            sqlTimestampFactory = SqlTimestampAdapter.FACTORY;
            defaultDateFactory = DefaultDateAdapter.FACTORY;
        } else {
            sqlDateType = null;
            sqlTimestampType = null;
            sqlDateFactory = null;
            sqlTimestampFactory = null;
            defaultDateFactory = null;
        }
    }

}
