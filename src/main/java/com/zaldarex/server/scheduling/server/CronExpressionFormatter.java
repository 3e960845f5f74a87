/*
 * Turns a Quartz cron expression into an English phrase such as "On every weekday at 12:00", or
 * gives back the raw expression text when it cannot. The constructor parses the text with Quartz
 * and caches each field's values from Quartz's textual summary, along with the last-day-of-month
 * and nearest-weekday flags. getExpressionSummary joins three parts, each picked by the first
 * matching rule in an ordered chain: a preamble naming the days, an addendum naming the times, and
 * an optional postscript naming the year. If a field holds '/', '-' or ',' outside two special
 * cases, or if the preamble or addendum comes out empty, the raw expression is returned instead.
 * The static overload does the same from a string and also returns the input when it fails to
 * parse.
 */
package com.zaldarex.server.scheduling.server;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.quartz.CronExpression;

/**
 * Describes a cron expression in words. It holds a Quartz {@link CronExpression} (a final class) and reads the
 * fields the expression sets from the expression's summary.
 */
public class CronExpressionFormatter {

	/**
	 * Maps month numbers 1 to 12 to their English names; used by formatMonth.
	 */
	private static final Map<Integer, String> monthLookup;
	/**
	 * Maps day-of-week numbers to names, with 1 as Sunday and 7 as Saturday.
	 */
	private static final Map<Integer, String> dayLookup;
	static {
		monthLookup = new HashMap<Integer, String>(20);
		monthLookup.put(Integer.valueOf(1), "January");
		monthLookup.put(Integer.valueOf(2), "February");
		monthLookup.put(Integer.valueOf(3), "March");
		monthLookup.put(Integer.valueOf(4), "April");
		monthLookup.put(Integer.valueOf(5), "May");
		monthLookup.put(Integer.valueOf(6), "June");
		monthLookup.put(Integer.valueOf(7), "July");
		monthLookup.put(Integer.valueOf(8), "August");
		monthLookup.put(Integer.valueOf(9), "September");
		monthLookup.put(Integer.valueOf(10), "October");
		monthLookup.put(Integer.valueOf(11), "November");
		monthLookup.put(Integer.valueOf(12), "December");
		dayLookup = new HashMap<Integer, String>(60);
		dayLookup.put(Integer.valueOf(1), "Sunday");
		dayLookup.put(Integer.valueOf(2), "Monday");
		dayLookup.put(Integer.valueOf(3), "Tuesday");
		dayLookup.put(Integer.valueOf(4), "Wednesday");
		dayLookup.put(Integer.valueOf(5), "Thursday");
		dayLookup.put(Integer.valueOf(6), "Friday");
		dayLookup.put(Integer.valueOf(7), "Saturday");
	}
	
	private static final List<Pattern> simpleTimeMatchPatterns = new ArrayList<Pattern>() { 
		{
			add(Pattern.compile("\\*/\\d{1,2} \\* \\* [\\*|\\?] \\* [\\*|\\?]"));
			add(Pattern.compile("0 \\*/\\d{1,2} \\* [\\*|\\?] \\* [\\*|\\?]"));
			add(Pattern.compile("0 0 \\*/\\d{1,2} [\\*|\\?] \\* [\\*|\\?]"));
			add(Pattern.compile("\\*/\\d{1,2} \\* \\* [\\*|\\?] \\* [\\*|\\?] \\*"));
			add(Pattern.compile("0 \\*/\\d{1,2} \\* [\\*|\\?] \\* [\\*|\\?] \\*"));
			add(Pattern.compile("0 0 \\*/\\d{1,2} [\\*|\\?] \\* [\\*|\\?] \\*"));
		}
	};

	private final CronExpression cronExpression;
	private final Map<String, String> summary = new HashMap<String, String>();
	/**
	 * Read from the summary's "lastdayOfMonth" line; false when that line is absent.
	 */
	private final boolean lastdayOfMonth;
	private final boolean nearestWeekday;

	/**
	 * Throws ParseException from Quartz when the text is not a valid cron expression.
	 */
	public CronExpressionFormatter(String cronExpression) throws ParseException {
		this.cronExpression = new CronExpression(cronExpression);
		// the summary has one "name: values" line per field, the values as "*", "?" or a comma list
		for (String line : this.cronExpression.getExpressionSummary().split("\n")) {
			// Lines with no colon, or with one at position 0, are skipped. Values are trimmed so
			// that later exact matches such as equals("*") work.
			int colon = line.indexOf(':');
			if (colon > 0) {
				summary.put(line.substring(0, colon), line.substring(colon + 1).trim());
			}
		}
		lastdayOfMonth = Boolean.parseBoolean(summary.get("lastdayOfMonth"));
		nearestWeekday = Boolean.parseBoolean(summary.get("nearestWeekday"));
	}

	private String getCronExpression() {
		return cronExpression.getCronExpression();
	}

	/**
	 * A field missing from the summary comes back as "", so callers can use equals and contains
	 * without null checks.
	 */
	private String getExpressionSetSummary(String field) {
		String values = summary.get(field);
		return values == null ? "" : values;
	}
	
	/**
	 * Example: for "0 30 8 * * ?" no field holds '/', '-' or ','. The preamble becomes "On every
	 * day at", the addendum becomes "08:30" and the postscript is empty, giving "On every day at
	 * 08:30".
	 */
	public String getExpressionSummary() {

		String second = getExpressionSetSummary("seconds");
		String minute = getExpressionSetSummary("minutes");
		String hour = getExpressionSetSummary("hours");
		String month = getExpressionSetSummary("months");
		String weekday = getExpressionSetSummary("daysOfWeek");
		String day = getExpressionSetSummary("daysOfMonth");
		String year = getExpressionSetSummary("years");

		// The special cases skip this fallback. A step in the raw text shows up in the summary as
		// a comma list of its values, and those cases are meant to read such lists.
		if(!isSpecialCase(year, month, weekday, day, hour, minute, second)) {
			if(second.contains("/") || minute.contains("/") || hour.contains("/") || day.contains("/") || month.contains("/") || year.contains("/")
					|| second.contains("-") || minute.contains("-") || hour.contains("-") || day.contains("-") || month.contains("-") || year.contains("-")
					|| second.contains(",") || minute.contains(",") || hour.contains(",") || day.contains(",") || month.contains(",") || year.contains(",")) {
				
				return getCronExpression();
			}
		}
		
		String preamble = getPreamble(year, month, weekday, day, hour, minute, second);
		String addendum = getAddendum(year, month, weekday, day, hour, minute, second);
		String postamble = getPostscript(year, month, weekday, day, hour, minute, second);
		
		
		// trim drops the trailing space left when the postscript is empty.
		return (preamble.equals("") || addendum.equals("") ? getCronExpression() : (preamble + " " + addendum + " " + postamble).trim());
	}

	/**
	 * True when both year and month are "*" and the weekday field is a list, as in "0 0 12 ? *
	 * 2,3,4,5,6", which reads "On every weekday at 12:00".
	 */
	private boolean isShippedCase(String year, String month, String weekday, String day, String hour, String minute, String second) {
		
		return year.equals("*") && month.equals("*") && weekday.contains(",");
	}
	
	private boolean isSimpleTimeRepeat() {
		
		String cronExpression = getCronExpression();
		
		for(Pattern pattern : simpleTimeMatchPatterns) {
			if(pattern.matcher(cronExpression).matches()) {
				return true;
			}
		}
		return false;
	}

	
	private boolean isSpecialCase(String year, String month, String weekday, String day, String hour, String minute, String second) {
		return isShippedCase(year, month, weekday, day, hour, minute, second) || isSimpleTimeRepeat();
	}
	
	private String extractRepeatFactor() {
		return getCronExpression().split("\\/")[1].substring(0, 2).trim();
	}
	
	
	/**
	 * The rules are ordered and the first match wins, so a new rule must go above any broader rule
	 * that would also match it. Each phrase ends in "at" so the time phrase from getAddendum can
	 * follow it. "" means no rule applied, and getExpressionSummary then falls back to the raw
	 * text.
	 */
	private String getPreamble(String year, String month, String weekday, String day, String hour, String minute, String second) {
		
		String dayAndWeekday = day + weekday;
		
		// On every day at ...
		if(isShippedCase(year, month, weekday, day, hour, minute, second) && weekday.equals("1,2,3,4,5,6,7")) {
			return "On every day at";
		}
		
		// On every weekday at ...
		if(isShippedCase(year, month, weekday, day, hour, minute, second) && weekday.equals("2,3,4,5,6")) {
			return "On every weekday at";
		}
		
		// On every ... at ...
		if(isShippedCase(year, month, weekday, day, hour, minute, second) && weekday.contains(",")) {
			return "On every " + formatWeekday(weekday) + " at";
		}
		
		// At ..., ..., ...
		if(((isShippedCase(year, month, weekday, dayAndWeekday, hour, minute, second) && second.contains(",")) || minute.contains(",") || hour.contains(","))) {
			return "At";
		}
		
		// On every day at ... (on the full hour)
		if(month.equals("*") && dayAndWeekday.contains("*") && !hour.equals("*") && minute.equals("0") && second.equals("0")) {
			return "On every day at";
		}
		
		// On every day at ...
		if(month.equals("*") && dayAndWeekday.contains("*") && !hour.equals("*") && !minute.equals("*") && !second.equals("*")) {
			return "On every day at";
		}
		
		// Assume time repeat
		if(month.equals("*") && dayAndWeekday.contains("*")) {
			return "At";
		}
		
		// On the last weekday of every month of ... at ...
		if(!year.equals("*") && month.equals("*") && lastdayOfMonth && nearestWeekday && weekday.equals("?")) {
			return "On the last weekday of every month of " + year + " at";
		}
		
		// On the last weekday of every month at ...
		if(year.equals("*") && month.equals("*") && lastdayOfMonth && nearestWeekday && weekday.equals("?")) {
			return "On the last weekday of every month at";
		}
		
		// On the last day of every month of ... at ...
		if(!year.equals("*") && month.equals("*") && lastdayOfMonth && weekday.equals("?")) {
			return "On the last day of every month of " + year + " at";
		}
		
		// On the last day of every month at ...
		if(year.equals("*") && month.equals("*") && lastdayOfMonth && weekday.equals("?")) {
			return "On the last day of every month at";
		}
		
		// On the nearest weekday to day ... of every month of ... at ...
		if(!year.equals("*") && month.equals("*") && !day.equals("*") && nearestWeekday && weekday.equals("?")) {
			return "On the nearest weekday to day " + day + " of every month of " + year + " at";
		}
		
		// On the nearest weekday to day ... of every month at ...
		if(year.equals("*") && month.equals("*") && !day.equals("*") && nearestWeekday && weekday.equals("?")) {
			return "On the nearest weekday to day " + day + " of every month at";
		}
		
		// On day ... of every month of ... at ...
		if(!year.equals("*") && month.equals("*") && !day.equals("*") && weekday.equals("?")) {
			return "On day " + day + " of every month of " + year + " at";
		}
		
		// On day ... of every month at ...
		if(year.equals("*") && month.equals("*") && !day.equals("*") && weekday.equals("?")) {
			return "On day " + day + " of every month at";
		}
		
		// On every day in ... at ...
		if(!month.equals("*") && dayAndWeekday.contains("*")) {
			return "On every day in " + formatMonth(month, year) + " at";
		}
		
		// On the last weekday of ... at ...
		if(!month.equals("*") && day.equals("") && lastdayOfMonth && nearestWeekday && weekday.equals("?")) {
			return "On the last weekday of " + formatMonth(month, year) + " at";
		}
		
		// On the nearest weekday to day ... of ... at ...
		if(!month.equals("*") && !day.equals("") && nearestWeekday && weekday.equals("?")) {
			return "On the nearest weekday to day " + day + " of " + formatMonth(month, year) + " at";
		}
		
		// On the last day of ... at ...
		if(!month.equals("*") && lastdayOfMonth && weekday.equals("?")) {
			return "On the last day of " + formatMonth(month, year) + " at";
		}
		
		if(!year.equals("*") && !month.equals("*") && weekday.equals("?") && !day.equals("*") && year.equals("*")) {
			return "On " + formatDate(day, month, year) + " at";
		}
		// Every year on ...
		if(year.equals("*") && !month.equals("*") && weekday.equals("?") && !day.equals("*") && year.equals("*")) {
			return "Every year on " + formatDate(day, month) + " at";
		}
		
		if(!month.equals("*") && weekday.equals("?") && !day.equals("*") && !year.equals("*")) {
			return "On " + formatDate(day, month, year) + " at";
		}
		
		// On every ... at ...
		if(month.equals("*") && day.equals("?") && !weekday.equals("*")) {
			return "On every " + formatWeekday(weekday, year) + " at";
		}
		
		// On day ... of every month and every weekday: ... at ...
		if(!day.equals("*") && month.equals("*") && !weekday.equals("?") && !weekday.equals("*")) {
			return "On day " + day + " of every month and every weekday: " + formatWeekday(weekday) + " at";
		}
		
		// On every ... in ... at ...
		if(day.equals("?") && !month.equals("*") && !weekday.equals("*")) {
			return "On every " + formatWeekday(weekday) + " in " + formatMonth(month, year) + " at";
		}
		
		// Last rule: a set month with neither day nor weekday "*" names both the weekdays and the
		// date.
		if(!month.equals("*") && !dayAndWeekday.contains("*")) {
			return "On every " + formatWeekday(weekday) + " in " + formatMonth(month, year) + " and on " + formatDate(day, month) + " every year at";
		}
		
		return "";
	}
	
	/**
	 * Chooses the time phrase from second, minute and hour only. Simple steps are checked first,
	 * then a second of "0", then a second of "*", then any other second. Returns "" when none
	 * match.
	 */
	private String getAddendum(String year, String month, String weekday, String day, String hour, String minute, String second) {
		
		// every ... seconds
		if(isSimpleTimeRepeat() && second.contains(",")) {
			return "every " + extractRepeatFactor() + " seconds";
		}
		
		// every ... minutes
		if(isSimpleTimeRepeat() && minute.contains(",")) {
			return "every " + extractRepeatFactor() + " minutes";
		}
		
		// every ... hours
		if(isSimpleTimeRepeat() && hour.contains(",")) {
			return "every " + extractRepeatFactor() + " hours";
		}
		
		// every full hour
		if(second.equals("0") && minute.equals("0") && hour.equals("*")) {
			return "every full hour";
		}
		
		// every minute
		if(second.equals("0") && minute.equals("*") && hour.equals("*")) {
			return "every minute";
		}
		
		// minute ... of every hour
		if(second.equals("0") && !minute.equals("*") && hour.equals("*")) {
			return "minute " + minute + " of every hour";
		}
		
		// every minute between ... and ...
		if(second.equals("0") && minute.equals("*") && !hour.equals("*")) {
			// Example: hour "9" gives "every minute between 09:00 and 09:59".
			return "every minute between " + formatTime(hour, "0") + " and " + formatTime(hour, "59");
		}
		
		if(second.equals("0") && !minute.equals("*") && !hour.equals("*")) {
			return formatTime(hour, minute);
		}
		
		//every second
		if(second.equals("*") && minute.equals("*") && hour.equals("*")) {
			return "every second";
		}
		
		// every second of minute ... of every hour
		if(second.equals("*") && !minute.equals("*") && hour.equals("*")) {
			return "every second of minute " + minute + " of every hour";
		}
		
		// every second between ... and ...
		if(second.equals("*") && minute.equals("*") && !hour.equals("*")) {
			// Example: hour "9" gives "every second between 09:00:00 and 09:59:59".
			return "every second between " + formatTime(hour, "0", "0") + " and " + formatTime(hour, "59", "59");
		}
		
		// every second between ... and ...
		if(second.equals("*") && !minute.equals("*") && !hour.equals("*")) {
			return "every second between " + formatTime(hour, minute, "0") + " and " + formatTime(hour, minute, "59");
		}
		
		//second ... of every minute
		if(!second.equals("*") && minute.equals("*") && hour.equals("*")) {
			return "second " + second + " of every minute";
		}
		

		// second ... of minute ... of every hour
		if(!second.equals("*") && !minute.equals("*") && hour.equals("*")) {
			return "second " + second + " of minute " + minute + " of every hour";
		}
		
		// second ... of every minute between ... and ...
		if(!second.equals("*") && minute.equals("*") && !hour.equals("*")) {
			return "second " + second + " of every minute between " + formatTime(hour, "0") + " and " + formatTime(hour, "59");
		}
		
		if(!second.equals("*") && !minute.equals("*") && !hour.equals("*")) {
			return formatTime(hour, minute, second);
		}
		
		return "";
	}
	
	/**
	 * Adds "in" and the year only when month is "*", day or weekday is "*", and year is not "*".
	 * Other year cases are worded inside the preamble.
	 */
	private String getPostscript(String year, String month, String weekday, String day, String hour, String minute, String second) {
		
		// in ...
		if(month.equals("*") && (day + weekday).contains("*") && !year.equals("*")) {
			return "in " + year;
		}
		return "";
	}
	
	/**
	 * Example: "8", "30", "5" becomes "08:30:05".
	 */
	private String formatTime(String hour, String minute, String second) {
		return formatTime(hour, minute) + ":" + pad(second);
	}
	
	private String formatDate(String day, String month) {
		return getOrdinal(day) + " " + formatMonth(month);
	}
	
	private String formatDate(String day, String month, String year) {
		return getOrdinal(day) + " " + formatMonth(month) + " " + year;
	}
	
	/**
	 * Example: "21" gives "21st", "12" gives "12th" and "3" gives "3rd". A non-numeric value such
	 * as "L" is returned unchanged.
	 */
	private String getOrdinal(String numberString) {
		try {
			
			int number = Integer.parseInt(numberString);
			int lastTwoDigits = number % 100;
			int lastDigit = number % 10;
			// 11th, 12th and 13th are exceptions to the last-digit rule
			String suffix = (lastTwoDigits >= 11 && lastTwoDigits <= 13) ? "th" : lastDigit == 1 ? "st" : lastDigit == 2 ? "nd" : lastDigit == 3 ? "rd" : "th";
			return numberString + suffix;
			
		} catch (NumberFormatException e) {
			return numberString;
		}

	}
	
	
	/**
	 * Turns a comma list of day numbers into names joined by ", ", so "2,4" becomes "Monday,
	 * Wednesday". The final substring strips the last ", ". If any token is not a number, only
	 * that token is returned, so "?" gives "?" and "" gives "".
	 */
	private String formatWeekday(String days) {
		String[] weekdays = days.split(",");
		StringBuilder retval = new StringBuilder();
		for (String day : weekdays) {
			try {
				retval.append(dayLookup.get(Integer.parseInt(day))).append(", ");
			} catch (NumberFormatException e) {
				return day;
			}
		}
		return retval.substring(0, retval.length()-2);
	}
	
	/**
	 * Appends " in " and the year unless the year is "*".
	 */
	private String formatWeekday(String day, String year) {
		return formatWeekday(day) + (!year.equals("*") ? " in " + year : "");
	}
	
	
	/**
	 * Returns a numeric month as its capitalized name, so "12" gives "December". Non-numeric text
	 * such as a list is returned as given.
	 */
	private String formatMonth(String month) {
		try {
			String rawMonth = monthLookup.get(Integer.parseInt(month));
			return rawMonth.substring(0,1).toUpperCase() + rawMonth.substring(1).toLowerCase();
		} catch (NumberFormatException e) {
			return month;
		}
	}
	
	/**
	 * Like formatMonth(String), but appends the year unless it is "" or "*".
	 */
	private String formatMonth(String month, String year) {
		try {
			String rawMonth = monthLookup.get(Integer.parseInt(month));
			return rawMonth.substring(0,1).toUpperCase() + rawMonth.substring(1).toLowerCase() + (!year.equals("") && !year.equals("*") ? " " + year : "");
		} catch(NumberFormatException e) {
			return month;
		}
	}
	
	private String formatTime(String hours, String minutes) {
		
		return pad(hours) + ":" + pad(minutes);
	}
	
	/**
	 * Left-pads only one-character values, so "5" becomes "05" and "12" is unchanged.
	 */
	private String pad(String string) {
		return string.length() == 1 ? "0" + string : string ;
	}
	
	/**
	 * Unlike the constructor, never throws ParseException; an unparsable expression is returned as
	 * given.
	 */
	public static String getExpressionSummary(String expression) {
		try {
			return new CronExpressionFormatter(expression).getExpressionSummary();
		} catch (ParseException e) {
			return expression;
		}
	}
	
}
