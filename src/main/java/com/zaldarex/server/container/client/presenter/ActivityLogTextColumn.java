/*
 * Plain text column keyed by an arbitrary property name. For its header, three known property
 * names, matched without regard to case, get a localized label, and any other name is shown
 * escaped as its own label. Each cell shows the row's value for that name, escaped, with newlines
 * turned into line breaks.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;

import java.util.Map;

public class ActivityLogTextColumn extends LogColumn<String, SafeHtml> {

    private static final GHMessages GHMESSAGES = GWT.create(GHMessages.class);

    private static final String DOMAIN_PROPERTY = "Domain";
    private static final String ENVIRONMENT_PROPERTY = "Environment";
    private static final String ACTIVITY_ID_PROPERTY = "Activity Id";

    private final String columnId;
	
    public ActivityLogTextColumn(String columnId, RtcpColumn.ColumnWidth width) {
		super(new SafeHtmlCell(), width);
		this.columnId = columnId;
	}

	@Override
	public SafeHtml getHeader() {
		// Because case is ignored, "environment" and "ENVIRONMENT" both get the localized
		// environment header.
		if (ENVIRONMENT_PROPERTY.equalsIgnoreCase(columnId)) {
			return new SafeHtmlBuilder().appendEscaped(GHMESSAGES.activityLogPanel_environmentHeader()).toSafeHtml();
		} else if (ACTIVITY_ID_PROPERTY.equalsIgnoreCase(columnId)){
			return new SafeHtmlBuilder().appendEscaped(GHMESSAGES.activityLogPanel_activityHeader()).toSafeHtml();
		} else if (DOMAIN_PROPERTY.equalsIgnoreCase(columnId)){
			return new SafeHtmlBuilder().appendEscaped(GHMESSAGES.activityLogPanel_domainHeader()).toSafeHtml();
		} else {
			// An unknown name is escaped, with newlines turned into <br>, so a name containing a
			// newline gives a two-line header.
			return new SafeHtmlBuilder().appendEscapedLines(columnId).toSafeHtml();
		}
	}

	@Override
	public SafeHtml getValue(Map<String, String> object) {
		String value = object.get(columnId);
		// A missing key gives an empty cell rather than passing null to the builder.
		value = value == null ? "" : value;
		return new SafeHtmlBuilder().appendEscapedLines(value).toSafeHtml();
	}

}
