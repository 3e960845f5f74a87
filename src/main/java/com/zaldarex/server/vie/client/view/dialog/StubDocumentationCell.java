/*
 * Renders a stub definition's documentation as HTML: its description, then titled sections for
 * what it satisfies, publication, update and creation details and external ID, and finally a small
 * grey internal ID line. Each section goes through one of three helpers that skip it when its
 * value is null or empty, so absent data leaves no empty heading. Titles and values pass through
 * SafeHtmlTemplates, which escape their string arguments.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class StubDocumentationCell extends AbstractCell<StubDefinition> {
    /**
     * Inline-styled templates: a heading, an indented paragraph, and a smaller grey paragraph that
     * joins a label and a value.
     */
    public interface StubDefinitionDocumentationTemplates extends SafeHtmlTemplates {

        @Template("<h4 style='margin-bottom: 0; margin-top: 1.5ex;'>{0}</h4>")
        SafeHtml title(String title);

        @Template("<p style='margin: 0 0 0 1ex;'>{0}</p>")
        SafeHtml value(String value);

        @Template("<p style='font-size: smaller;color: #A8A8A8;'>{0}{1}</p>")
        SafeHtml minorValue(String minorTitle, String minorValue);
    }

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private final StubDefinitionDocumentationTemplates templates
        = GWT.create(StubDefinitionDocumentationTemplates.class);

	public StubDocumentationCell() {
		super();
	}

	@Override
	public void render(Context context, StubDefinition value, SafeHtmlBuilder sb) {
        String description = value.getDescription();
        if (description != null) {
            // appendEscapedLines escapes the text and turns its line breaks into <br> tags.
            sb.appendEscapedLines(description);
        }

        // An empty join result makes append skip the satisfies section entirely.
        String satisfies = CollectionUtils.join(value.getStubbed(), ", ");
        append(sb, ghMessages.stubDocumentationCell_satisfies(), satisfies);

        append(sb, ghMessages.stubDocumentationCell_published(), value.getPublished(), value.getPublishedBy());

        append(sb, ghMessages.stubDocumentationCell_updated(), value.getUpdated(), value.getUpdatedBy());

        append(sb, ghMessages.stubDocumentationCell_created(), value.getCreated(), value.getCreatedBy());

        append(sb, ghMessages.stubDocumentationCell_externalID(), value.getExternalId());
        String uuid = value.getUuid();
        appendMinor(sb, ghMessages.stubDocumentationCell_internalID(), uuid);
    }

    private void append(SafeHtmlBuilder sb, String title, String values) {
        if (values != null && !"".equals(values)) {
            sb.append(templates.title(title));
            sb.append(templates.value(values));
        }
    }

    /**
     * Needs a non-empty date and a non-null author: an empty author still shows the date but omits
     * the "by" line, while a null author drops the whole section.
     */
    private void append(SafeHtmlBuilder sb, String title, String date, String by) {
        if (date != null && !"".equals(date) &&
            by != null) {
            sb.append(templates.title(title));
            sb.append(templates.value(date));
            if (!"".equals(by)) {
                sb.append(templates.value(ghMessages.stubDocumentationCell_by(by)));
            }
        }
    }

    /**
     * Title and value are concatenated in one paragraph with nothing placed between them.
     */
    private void appendMinor(SafeHtmlBuilder sb, String title, String values) {
        if (values != null && !"".equals(values)) {
            sb.append(templates.minorValue(title, values));
        }
    }
}
