/*
 * Inline warning widget whose text is a localized expiry message, built from the remaining-day
 * count passed to the constructor.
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

public class ExpiryWarningMessage extends Composite implements IsWidget {

	private static Binder binder = GWT.create(Binder.class);
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	interface Binder extends UiBinder<Widget, ExpiryWarningMessage> {
	}

	/**
	 * Bound from the UiBinder template; its text is replaced in the constructor.
	 */
	@UiField
	InlineLabel expiryWarningMsg;
	
	public ExpiryWarningMessage(long daysRemaining) {
		initWidget(binder.createAndBindUi(this));
		if (String.valueOf(daysRemaining) != null) {
			// The day count is passed as its decimal text, for example 12 becomes "12", and
			// setInnerText keeps the result as plain text.
			expiryWarningMsg.getElement().setInnerText(ghMessages.expiryWarningMessage_expiryWarningMsg(String.valueOf(daysRemaining)));
		} else {
			expiryWarningMsg.getElement().setInnerText(ghMessages.expiryWarningMessage_expiryWarningMsg("30"));
		}
		
	}

}
