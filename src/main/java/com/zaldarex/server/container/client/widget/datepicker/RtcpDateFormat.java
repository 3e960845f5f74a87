package com.zaldarex.server.container.client.widget.datepicker;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.DateBox;

/**
 * DateBox format using the medium date-time pattern.
 *
 * @see com.google.gwt.user.datepicker.client.DateBox
 */
public class RtcpDateFormat extends DateBox.DefaultFormat {

	/**
	 * Formats and parses with the locale's medium date-time pattern, so the time of day is kept as
	 * well as the date.
	 */
	public RtcpDateFormat() {
		super(DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_MEDIUM));
	}
}
