/*
 * Icon column for audit log rows, which are maps keyed by WireAuditLogField constants. getValue
 * maps the row's LEVEL entry to an error, warning or information icon and pairs the icon with the
 * raw level text. The cell renders the icon inside a span whose title is that text, and the column
 * header is empty.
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
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.tuple.Pair;

import java.util.Map;

public class AuditLogLevelColumn extends LogColumn<WireAuditLogField, Pair<ImageResource, String>> {

	public AuditLogLevelColumn() {
		super(new AuditLogLevelCell(), RtcpColumn.ColumnWidth.ICON);
	}

	@Override
	public SafeHtml getHeader() {
		return SafeHtmlUtils.EMPTY_SAFE_HTML;
	}

	@Override
	public Pair<ImageResource, String> getValue(Map<WireAuditLogField, String> object) {
		// These rows are keyed by the enum constant itself, not by its name as in the activity log
		// columns.
		String value = object.get(WireAuditLogField.LEVEL);

		ImageResource imageResource;
		// Matching is exact and case-sensitive: "SEVERE" gives the error icon and "WARNING" the
		// warning icon. Everything else, including "WARN", lower-case values and null, gets the
		// information icon.
		if ("SEVERE".equals(value)) {
			imageResource = Client.getResources().errorSmall();
		} else if ("WARNING".equals(value)) {
			imageResource = Client.getResources().warningSmall();
		} else {
			imageResource = Client.getResources().informationSmall();
		}
		// The raw level, which may be null, becomes the span's title.
		return new Pair<ImageResource, String>(imageResource, value);
	}

	public static class AuditLogLevelCell extends AbstractCell<Pair<ImageResource, String>> {
		public AuditLogLevelCell() {
			super();
		}

		private static final AuditLogLevelColumnTemplates templates = GWT
				.create(AuditLogLevelColumnTemplates.class);
		/**
		 * This cell shares its templates and image cell statically across instances.
		 */
		private static final ImageResourceCell imageRenderer = new ImageResourceCell();

		@Override
		public void render(Cell.Context context, Pair<ImageResource, String> value, SafeHtmlBuilder sb) {
			SafeHtmlBuilder innerBuilder = new SafeHtmlBuilder();
			// The icon is rendered into a separate builder so it can be passed to the template as
			// ready-made HTML, while the title string is escaped.
			imageRenderer.render(context, value.getFirst(), innerBuilder);
			SafeHtml span = templates.span(value.getSecond(), innerBuilder.toSafeHtml());
			sb.append(span);
		}

		public interface AuditLogLevelColumnTemplates extends SafeHtmlTemplates {
			/**
			 * Unlike the activity level template, this one adds no empty line below the icon.
			 */
			public static final String SPAN_PATTERN = "<span title=\"{0}\">{1}</span>";

			@Template(SPAN_PATTERN)
			SafeHtml span(String title, SafeHtml content);
		}
	}
}
