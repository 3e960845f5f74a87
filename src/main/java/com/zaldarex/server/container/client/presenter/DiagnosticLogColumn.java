/*
 * Shows one field of a diagnostic log row, held as a map keyed by field name, as a SafeHtml table
 * column. The header comes from a shared DiagnosticLogFieldRenderer, and getValue picks the markup
 * by field. The created time gets the received time in brackets, the logger gets a tooltip, and
 * the message is styled by the row's level. Trace data becomes a clickable first line that opens
 * the full text in an alert. Every other field, and trace data without a usable line break, is
 * escaped with its line breaks kept.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.cell.client.SafeHtmlCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;

import java.util.Map;

public class DiagnosticLogColumn extends LogColumn<String, SafeHtml> {
    
    private static final HtmlTemplates HTML_TEMPLATES = GWT.create(HtmlTemplates.class);

    private static final ActivityLogTwoValueColumn.ActivityLogTwoValueColumnHtmlTemplates templates =
        GWT.create(ActivityLogTwoValueColumn.ActivityLogTwoValueColumnHtmlTemplates.class);    

    private static final GHMessages GH_MESSAGES =
        GWT.create(GHMessages.class);
    
    private static final DiagnosticLogFieldRenderer HEADER_RENDERER =
        new DiagnosticLogFieldRenderer(GH_MESSAGES);
    
    /**
     * Row maps are keyed by this field's enum name, not by the enum itself.
     */
    private final WireDiagnosticLogField columnId;

    public DiagnosticLogColumn(WireDiagnosticLogField columnId, RtcpColumn.ColumnWidth width) {
        super(new SafeHtmlCell(), width);
        this.columnId = columnId;
    }
    
    @Override
    public SafeHtml getHeader() {
        return HEADER_RENDERER.apply(this.columnId);
    }

    @Override
    public SafeHtml getValue(Map<String, String> row) {
        String value = row.get(columnId.name());
        // A missing field becomes an empty string, so the templates and string calls below never
        // get null.
        value = (value == null) ? "" : value;

        if (WireDiagnosticLogField.CREATED.equals(columnId)) {
            // Pulls the RECEIVED value from the same row and wraps it in the localized bracket
            // format, shown beside the created time.
            String bracketedValue2 = GH_MESSAGES.activityLogTwoValueColumn_receivedTimestampBrackets(row.get(WireDiagnosticLogField.RECEIVED.name()));
            return templates.format(value, bracketedValue2);
        } else if (WireDiagnosticLogField.LOGGER.equals(columnId)) {
            return HTML_TEMPLATES.textWithTooltip(value); 
        } else if (WireDiagnosticLogField.MESSAGE.equals(columnId)) {
            String level = row.get(WireDiagnosticLogField.LEVEL.name());
            // Level matching ignores case, and a missing or unrecognized level is styled as trace.
            if ("ACTIVITY".equalsIgnoreCase(level))
                return HTML_TEMPLATES.activityText(value);
            else if ("ERROR".equalsIgnoreCase(level))
                return HTML_TEMPLATES.errorText(value);
            else if ("WARNING".equalsIgnoreCase(level))
                return HTML_TEMPLATES.warningText(value);
            else if ("INFO".equalsIgnoreCase(level))
                return HTML_TEMPLATES.infoText(value);
            else if ("DEBUG".equalsIgnoreCase(level))
                return HTML_TEMPLATES.debugText(value);
            else
                return HTML_TEMPLATES.traceText(value);
        }
        else if(WireDiagnosticLogField.TRACEDATA.equals(columnId)) {
            int firstBreak = -1;
            int indexN = value.indexOf('\n');
            int indexR = value.indexOf('\r');

            // Takes the earlier of the two break positions. Because indexOf returns -1 when a
            // character is absent, the minimum is -1 whenever only one kind of break occurs, and
            // the maximum is used instead. Example: a carriage return at index 2 and a newline at
            // 3 make the link text the first two characters. With only a newline at 2, min is -1
            // and max gives 2. A break at index 0 yields no link.
            int min = Math.min(indexN, indexR);
            if(min > 0)
                firstBreak = min;
            else {
                int max = Math.max(indexN, indexR);
                if(max > 0)
                    firstBreak = max;
            }

            if(firstBreak > 0) {
                // escaped for a JavaScript string literal, then for the HTML attribute
                String alertText = value.replace("\\", "\\\\").replace("\"", "\\\"").replaceAll("\r\n", "\n").replaceAll("\r", "\n").replaceAll("\n", "\\\\n");
                String html = "<a onclick='alert(\"" + SafeHtmlUtils.htmlEscape(alertText) + "\"); return false'>" + SafeHtmlUtils.htmlEscape(value.substring(0, firstBreak)) + "</a>";
                return new SafeHtmlBuilder().appendHtmlConstant(html).toSafeHtml();
            }
        }

        // appendEscapedLines escapes the text and turns its line breaks into HTML line breaks.
        return new SafeHtmlBuilder().appendEscapedLines(value).toSafeHtml();
    }

}
