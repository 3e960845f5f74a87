package com.zaldarex.server.container.client;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

public class JavascriptDateFormatter implements DateFormatter {

	public String formatTimestamp(long poll) {
	    if(poll == 0)
		    return "";
	    Date dateObject = new Date(poll);
	    String dateTimeString;
	    DateTimeFormat formatter = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_MEDIUM);
	    dateTimeString = formatter.format(dateObject);
		return dateTimeString;
	}

}
