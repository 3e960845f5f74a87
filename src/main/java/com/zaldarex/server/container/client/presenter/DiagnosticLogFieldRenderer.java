/*
 * Maps each diagnostic log field to its localized column header and returns it as escaped
 * SafeHtml; DiagnosticLogColumn uses one shared instance for its headers.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;
import com.zaldarex.server.container.shared.utils.Function;

public class DiagnosticLogFieldRenderer implements Function<WireDiagnosticLogField, SafeHtml> {

    
    private final GHMessages ghMessages;

    public DiagnosticLogFieldRenderer(GHMessages ghMessages) {
        this.ghMessages = ghMessages;
    }


    @Override
    public SafeHtml apply(WireDiagnosticLogField input) {
        // Escaping with line breaks kept lets a header that spans lines display on several lines
        // without being read as markup.
        String header = renderToString(input);
        return new SafeHtmlBuilder()
            .appendEscapedLines(header).toSafeHtml();
    }


    /**
     * A null input throws here, because a switch on an enum dereferences its value.
     */
    private String renderToString(WireDiagnosticLogField input) {
        switch (input) {
        case LEVEL:
            return ghMessages.wireDiagnosticLogField_level();
        // CREATED uses the activity log's combined created/received label, because
        // DiagnosticLogColumn shows both timestamps in that cell.
        case CREATED:
            return ghMessages.wireActivityLogField_createdReceived();
        case TIME_OFFSET:
            return ghMessages.wireDiagnosticLogField_timeOffset();
        case LOGGER:
            return ghMessages.wireDiagnosticLogField_logger();
        case MESSAGE:
            return ghMessages.wireDiagnosticLogField_message();
        case TRACEDATA:
            return ghMessages.wireDiagnosticLogField_traceData();
        case SOURCE:
            return ghMessages.wireDiagnosticLogField_source();
        case RECEIVED:
            return ghMessages.wireDiagnosticLogField_received();
        default:
            // Should never happen but if it does, just display the name
            return input.name();
        }
    }

}
