/*
 * Shows one activity log field that holds two values. The text is split at its last newline, and
 * the second part is wrapped in a localized bracket message and shown smaller and right-aligned
 * under the first. Text without a newline is shown as a single escaped line. The header label
 * comes from the shared field renderer.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;

import java.util.Map;

public class ActivityLogTwoValueColumn extends LogColumn<String, SafeHtml> {

	private final WireActivityLogField field;
	private final ActivityLogTwoValueColumnHtmlTemplates templates;
	
	public interface ActivityLogTwoValueColumnHtmlTemplates extends SafeHtmlTemplates {
		/**
		 * The template escapes both string arguments; only the markup in the pattern itself is
		 * emitted as raw HTML.
		 */
		String TWO_LINE_FORMAT = "{0}<br/><span style=\"font-size: smaller; float: right\">{1}</span>";
        @Template(TWO_LINE_FORMAT)
		SafeHtml format(String first, String second);
    }
	
	private static final GHMessages ghMessages = GWT.create(GHMessages.class); 
	private static final ActivityLogFieldRenderer fieldNameRenderer = new ActivityLogFieldRenderer(ghMessages);
	
	public ActivityLogTwoValueColumn(WireActivityLogField field, RtcpColumn.ColumnWidth width) {
		super(new SafeHtmlCell(), width);
		// Unlike the static message and renderer fields, each column gets its own templates
		// instance.
		templates = GWT.create(ActivityLogTwoValueColumnHtmlTemplates.class);
		this.field = field;
	}

	@Override
	public SafeHtml getHeader() {
		return  fieldNameRenderer.apply(field);
	}

	@Override
	public SafeHtml getValue(Map<String, String> object) {
		// The row must contain the field, because a null value would throw at lastIndexOf.
		String values = object.get(field.name());
		// The two values are separated by the last line break
		int splitIndex = values.lastIndexOf('\n');
		if (splitIndex == -1) {
			// With no newline at all, the whole value is shown escaped on one line and no brackets
			// are added.
			return SafeHtmlUtils.fromString(values);
		} else {
			// For example, "a\nb\nc" splits at index 3 into "a\nb" and "c". The first part keeps
			// its inner newline as ordinary text, since the template only escapes it.
			String value1 = values.substring(0, splitIndex);
			String value2 = values.substring(splitIndex + 1);
			String bracketedValue2 = ghMessages.activityLogTwoValueColumn_receivedTimestampBrackets(value2);
			return templates.format(value1, bracketedValue2); 
		}
	}

}
