package com.zaldarex.server.container.client;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

public class JavascriptDateFormatter implements DateFormatter {

	/**
	 * The argument is milliseconds since the epoch, formatted with the current locale's medium
	 * date-time pattern; zero yields an empty string.
	 */
	public String formatTimestamp(long poll) {
	    if(poll == 0)
		    return "";
	    Date dateObject = new Date(poll);
	    DateTimeFormat formatter = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_MEDIUM);
	    return formatter.format(dateObject);
	}

}
