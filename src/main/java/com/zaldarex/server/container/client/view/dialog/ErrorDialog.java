/*
 * Builds a modal, animated error popup from a UiBinder template. Every public constructor chains
 * through the private one, which binds the template and applies the style, localized title and
 * close button. It then fills the text label from either an exception or a plain message. The
 * variant taking details also renders each detail as an item of an HTML bullet list in the html
 * widget.
 */
package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;

import java.util.List;

public class ErrorDialog extends AbstractDialog {
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    private final ErrorDialogTemplates templates = GWT.create(ErrorDialogTemplates.class);

    interface ErrorDialogUiBinder extends UiBinder<Widget, ErrorDialog> {
    }

    private static ErrorDialogUiBinder uiBinder = GWT.create(ErrorDialogUiBinder.class);

    @UiField
    Label text;

    @UiField
    HTML html;

    Button close;

    private ErrorDialog() {
        setWidget(uiBinder.createAndBindUi(this));
        buildDialog();
    }

    public ErrorDialog(Throwable caught) {
        this();
        buildErrorDialog(caught);
    }

    public ErrorDialog(String errorMessage) {
        this();
        System.err.println("error: " + errorMessage);
        this.text.setText(errorMessage);
    }

    public ErrorDialog(String errorMessage, List<String> details) {
        this(errorMessage);
        // Null details leaves the html widget unchanged, while an empty list still renders an
        // empty ul element. SafeHtml templates escape String arguments, so markup inside a detail
        // is shown as literal text.
        if (details != null) {
            SafeHtmlBuilder builder = new SafeHtmlBuilder();
            for (String detail : details) {
                SafeHtml item = templates.li(detail);
                builder.append(item);
            }
            html.setHTML(templates.ul(builder.toSafeHtml()));
        }
    }

    private void buildDialog() {
        addStyleName(Client.getResources().zIndexStyle().errorDialog());
        setAnimationEnabled(true);
        setModal(true);
        setText(ghMessages.errorDialog_errorInfo());
        showCloseButton();
    }

    private void buildErrorDialog(Throwable e) {
        // Only ServerSideException messages reach the user. Any other throwable gets the generic
        // localized message instead, and its stack trace is printed to standard error.
        if (e instanceof ServerSideException) {
            text.setText(e.getMessage());
        } else {
            text.setText(ghMessages.errorDialog_unexpectedError());
            e.printStackTrace(System.err);
        }
    }

    public interface ErrorDialogTemplates extends SafeHtmlTemplates {
        @Template("<ul>{0}</ul>")
        SafeHtml ul(SafeHtml lis);

        @Template("<li>{0}</li>")
        SafeHtml li(String info);
    }

}
