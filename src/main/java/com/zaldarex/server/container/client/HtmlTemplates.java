/*
 * Declares GWT SafeHtml templates for small HTML fragments; GWT generates the implementation,
 * escaping String arguments and inserting SafeHtml and SafeUri arguments as given.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeUri;

public interface HtmlTemplates extends SafeHtmlTemplates {

	@Template("<br/>")
	public SafeHtml br();

	@Template("<a href=\"{0}\">{1}</a>")
	public SafeHtml a(SafeUri safeUri, String value);

	@Template("<img src=\"{0}\" class=\"{1}\"/>")
	public SafeHtml img(SafeUri src, String clazz);

	/**
	 * The two span overloads differ only in the content type: SafeHtml content is inserted as
	 * markup, while String content is escaped as text.
	 */
	@Template("<span class=\"{0}\">{1}</span>")
	public SafeHtml span(String cls, SafeHtml content);

	@Template("<span class=\"{0}\">{1}</span>")
	public SafeHtml span(String cls, String content);

	@Template("<div class=\"{0}\">{1}</div>")
	public SafeHtml div(String cls, SafeHtml content);

	/**
	 * The templates from here on colour plain text by log or test status with an inline style;
	 * errorText and failedText use the same colour.
	 */
	@Template("<span style=\"color: #1F7FD5\">{0}</span>")
	public SafeHtml activityText(String text);

	@Template("<span style=\"color: #444444\">{0}</span>")
	public SafeHtml traceText(String text);

	@Template("<span style=\"color: darkgreen\">{0}</span>")
	public SafeHtml debugText(String text);

	@Template("<span style=\"color: darkgoldenrod\">{0}</span>")
	public SafeHtml warningText(String text);
	
	@Template("<span style=\"color: darkred\">{0}</span>")
	public SafeHtml errorText(String text);
	
	@Template("<span style=\"color: darkblue\">{0}</span>")
	public SafeHtml infoText(String text);
	
	@Template("<span style=\"color: green\">{0}</span>")
	public SafeHtml passedText(String text);
	
	@Template("<span style=\"color: darkred\">{0}</span>")
	public SafeHtml failedText(String text);
	
	/**
	 * The single argument fills both the title attribute and the body, so hovering shows the same
	 * text.
	 */
	@Template("<span title=\"{0}\">{0}</span>")
	public SafeHtml textWithTooltip(String text);
	
    @Template("&nbsp;")
    public SafeHtml nbsp();
}
