/*
 * Formats epoch-millisecond timestamps into date and time strings using Joda-Time formatters built
 * once in the static initializer. Most methods print directly with one fixed formatter in the
 * default time zone. formatLongTime instead goes through formatTimeOrDate, which compares the
 * timestamp's local date with a cached today value from getNow. It prints the time of day for
 * today and a short date for any other day. The cached date and the time of its last refresh are
 * mutable static fields shared by every caller.
 */
package app.datepicker;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

public final class DateFormatter {

  public static final DateFormatter INSTANCE = new DateFormatter();
  /**
   * The style-based formatters (short, long) take their pattern from the locale instead of a fixed
   * pattern.
   */
  private static final DateTimeFormatter FORMAT_LONG_TIME;
  private static final DateTimeFormatter FORMAT_SHORT_TIME;
  private static final DateTimeFormatter FORMAT_DATE;
  private static final DateTimeFormatter FORMAT_LONG_DATE;
  private static final DateTimeFormatter FORMAT_DATE_SHORT_YEAR;
  private static final DateTimeFormatter FORMAT_MEDIUM_DATE_SHORT_TIME;
  private static final long ONE_HOUR_MILLIS;
  private static long lastRefreshMillis;
  @NotNull
  private static LocalDate cachedNow;

  static {
    FORMAT_LONG_TIME = DateTimeFormat.longTime();
    FORMAT_SHORT_TIME = DateTimeFormat.shortTime();
    FORMAT_DATE = DateTimeFormat.shortDate();
    FORMAT_LONG_DATE = DateTimeFormat.longDate();
    // Two single quotes make a literal apostrophe, so the year prints as two digits after an
    // apostrophe, following day and abbreviated month.
    FORMAT_DATE_SHORT_YEAR = DateTimeFormat.forPattern("d MMM ''yy");
    // Day and abbreviated month, then a comma and a space, then the locale's short time.
    FORMAT_MEDIUM_DATE_SHORT_TIME = (new DateTimeFormatterBuilder()).append(DateTimeFormat.forPattern("d MMM, "))
        .append(DateTimeFormat.shortTime()).toFormatter();
    // One hour is 3,600,000 milliseconds.
    ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis((long)1);
    // Seeding the cache at class load means getNow never returns an unset date.
    lastRefreshMillis = System.currentTimeMillis();
    cachedNow = new LocalDate(lastRefreshMillis);
  }

  private DateFormatter() {
  }

  @NotNull
  public final String formatDate(long datetime) {
    String formatted = FORMAT_DATE.print(datetime);
    Intrinsics.checkNotNullExpressionValue(formatted, "FORMAT_DATE.print(datetime)");
    return formatted;
  }

  @NotNull
  public final String formatLongTime(long datetime) {
    // Zero is treated as no timestamp and gives n/a instead of a formatted epoch.
    if (datetime == 0L) {
      return "n/a";
    } else {
      DateTimeFormatter formatter = FORMAT_LONG_TIME;
      Intrinsics.checkNotNullExpressionValue(formatter, "FORMAT_LONG_TIME");
      return formatTimeOrDate(datetime, formatter);
    }
  }

  @NotNull
  public final String formatLongDate(long datetime) {
    String formatted = (new DateTime(datetime)).toString(FORMAT_LONG_DATE);
    Intrinsics.checkNotNullExpressionValue(formatted, "DateTime(datetime).toString(FORMAT_LONG_DATE)");
    return formatted;
  }

  @NotNull
  public final String formatMediumDateShortTime(long datetime) {
    String formatted = (new DateTime(datetime)).toString(FORMAT_MEDIUM_DATE_SHORT_TIME);
    Intrinsics.checkNotNullExpressionValue(formatted, "DateTime(datetime).toStr…T_MEDIUM_DATE_SHORT_TIME)");
    return formatted;
  }

  @NotNull
  public final String formatDateShortYear(long datetime) {
    String formatted = (new DateTime(datetime)).toString(FORMAT_DATE_SHORT_YEAR);
    Intrinsics.checkNotNullExpressionValue(formatted, "DateTime(datetime).toStr…T_MEDIUM_DATE_SHORT_YEAR)");
    return formatted;
  }

  @NotNull
  public final String formatShortTime(long datetime) {
    // Converts to local date-time in the default zone before printing, so only the wall-clock time
    // is shown.
    String formatted = (new DateTime(datetime)).toLocalDateTime().toString(FORMAT_SHORT_TIME);
    Intrinsics.checkNotNullExpressionValue(formatted, "local.toString(FORMAT_SHORT_TIME)");
    return formatted;
  }

  // Shows only the time for today's timestamps, otherwise only the date.
  private final String formatTimeOrDate(long millis, DateTimeFormatter timeFormatter) {
    LocalDateTime local = (new DateTime(millis)).toLocalDateTime();
    LocalDate localDate = local.toLocalDate();
    String result;
    // LocalDate equality compares year, month and day only, so any time on today's date takes the
    // time branch.
    if (Intrinsics.areEqual(localDate, getNow())) {
      result = local.toString(timeFormatter);
      Intrinsics.checkNotNullExpressionValue(result, "local.toString(timeFormatter)");
    } else {
      result = localDate.toString(FORMAT_DATE);
      Intrinsics.checkNotNullExpressionValue(result, "localDate.toString(FORMAT_DATE)");
    }
    return result;
  }

  // Today's date, recomputed at most once per hour.
  @NotNull
  private final LocalDate getNow() {
    long millis = System.currentTimeMillis();
    // The test is strict. After a refresh at time T, a call at T+3,600,000 still uses the cache,
    // while one at T+3,600,001 recomputes it. This means after midnight the cached date can trail
    // the real date by up to an hour.
    if (millis > lastRefreshMillis + ONE_HOUR_MILLIS) {
      lastRefreshMillis = millis;
      cachedNow = new LocalDate(lastRefreshMillis);
    }

    return cachedNow;
  }
}
