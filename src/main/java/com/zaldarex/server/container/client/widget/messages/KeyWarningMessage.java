/*
 * Inline warning widget showing one fixed localized key warning, read from the message bundle when
 * the widget is constructed.
 */
package com.zaldarex.server.container.client.widget.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

public class KeyWarningMessage extends Composite implements IsWidget {

	private static Binder uiBinder = GWT.create(Binder.class);
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	
	interface Binder extends UiBinder<Widget, KeyWarningMessage> {
	}

	@UiField
	InlineLabel warningLabel;

	public KeyWarningMessage() {
		initWidget(uiBinder.createAndBindUi(this));

		// Set as HTML rather than text, so any markup in the localized message is rendered.
		warningLabel.getElement().setInnerHTML(ghMessages.keyWarningMessage_keyWarningMsg());
	}

}
