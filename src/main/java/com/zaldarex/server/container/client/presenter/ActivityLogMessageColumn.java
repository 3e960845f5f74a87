/*
 * Message column for activity log rows keyed by field name. It reads the cell text from the
 * configured field and wraps it in a template chosen by the row's LEVEL entry, so each level gets
 * its own style. The header is always the localized label for MESSAGE.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;

import java.util.Map;

public class ActivityLogMessageColumn extends LogColumn<String, SafeHtml> {

	private final WireActivityLogField columnId;
	
    private static final HtmlTemplates HTML_TEMPLATES = GWT.create(HtmlTemplates.class);
    
    private static final GHMessages GH_MESSAGES = GWT.create(GHMessages.class);

    private static final ActivityLogFieldRenderer HEADER_RENDERER = new ActivityLogFieldRenderer(GH_MESSAGES);
    
	public ActivityLogMessageColumn(WireActivityLogField columnId, RtcpColumn.ColumnWidth width) {
		super(new SafeHtmlCell(), width);
		this.columnId = columnId;
	}

	@Override
	public SafeHtml getHeader() {
		// The header label is fixed to MESSAGE even when columnId names a different field.
		return HEADER_RENDERER.apply(WireActivityLogField.MESSAGE);
	}

	@Override
	public SafeHtml getValue(Map<String, String> row) {
		// The message is null when the row lacks the field, and it is passed to the template as
		// is.
		String message = row.get(columnId.name());
		String level = row.get(WireActivityLogField.LEVEL.name());
		
		// These comparisons ignore case, so "warn" and "Warn" both match. Only the exact words
		// DEBUG, WARN and ERROR are checked, so "WARNING", null and unknown levels all get the
		// info style.
		if ("DEBUG".equalsIgnoreCase(level)) {
			return HTML_TEMPLATES.debugText(message);
		} else if ("WARN".equalsIgnoreCase(level)) {
			return HTML_TEMPLATES.warningText(message);
		} else if ("ERROR".equalsIgnoreCase(level)) {
			return HTML_TEMPLATES.errorText(message);
		} else {
			return HTML_TEMPLATES.infoText(message);
		}
	}

}
