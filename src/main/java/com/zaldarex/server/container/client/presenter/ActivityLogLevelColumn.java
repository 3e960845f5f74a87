/*
 * Icon column for activity log rows, which are maps keyed by field name. getValue reads the row's
 * LEVEL entry, picks a small icon for it, and pairs the icon with the raw level string. The cell
 * renders the icon inside a span whose title is that string, so hovering over the icon shows the
 * level. The column header is empty.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;
import com.zaldarex.server.container.shared.tuple.Pair;

import java.util.Map;

public class ActivityLogLevelColumn extends LogColumn<String, Pair<ImageResource, String>> {

	public ActivityLogLevelColumn() {
		super(new ActivityLogLevelCell(), RtcpColumn.ColumnWidth.ICON);
	}
	

    @Override public SafeHtml getHeader() {
        return SafeHtmlUtils.EMPTY_SAFE_HTML;
    }

	@Override
	public Pair<ImageResource, String> getValue(Map<String, String> object) {
		// Rows use string keys, so the enum constant's name is used to look up the level; a row
		// without it gives null.
		String value = object.get(WireActivityLogField.LEVEL.name());

		ImageResource imageResource;
		// Matching is exact and case-sensitive. "WARN" and "WARNING" share the warning icon, while
		// anything unmatched falls through to the trace icon: "info" in lower case, unknown
		// strings and null.
		if ("ACTIVITY".equals(value)) {
			imageResource = Client.getResources().activitySmall();
		} else if ("ERROR".equals(value)) {
			imageResource = Client.getResources().errorSmall();
		} else if ("WARN".equals(value) || "WARNING".equals(value)) {
			imageResource = Client.getResources().warningSmall();
		} else if ("INFO".equals(value)) {
			imageResource = Client.getResources().informationSmall();
		} else if ("DEBUG".equals(value)) {
			imageResource = Client.getResources().debugSmall();
		} else {
			imageResource = Client.getResources().traceSmall();
		}
		// The raw value, which may be null, becomes the span's title.
		return new Pair<ImageResource, String>(imageResource, value);
	}
	
	public static class ActivityLogLevelCell extends AbstractCell<Pair<ImageResource, String>> {
		public ActivityLogLevelCell() {
			super();
		}

		/**
		 * The templates and the image cell are static, so every cell instance shares them.
		 */
		private static final ActivityLogLevelColumnTemplates templates = GWT.create(ActivityLogLevelColumnTemplates.class);
		private static final ImageResourceCell imageRenderer = new ImageResourceCell();
		
		@Override
		public void render(Cell.Context context, Pair<ImageResource, String> value, SafeHtmlBuilder sb) {
			SafeHtmlBuilder innerBuilder = new SafeHtmlBuilder();
			// The image is rendered into its own builder so it can be handed to the template as
			// ready-made HTML; the template escapes the title string itself.
			imageRenderer.render(context, value.getFirst(), innerBuilder);
			SafeHtml span = templates.span(value.getSecond(), innerBuilder.toSafeHtml());
			sb.append(span);
		}
		
		public interface ActivityLogLevelColumnTemplates extends SafeHtmlTemplates {
			
			/**
			 * The trailing break and non-breaking space add an empty second line beneath the icon.
			 */
			@Template("<span title=\"{0}\">{1}<br>&nbsp;</span>")
			SafeHtml span(String title, SafeHtml content);
		}
	}
}
