/*
 * GWT event that delivers an error summary and an optional list of detail messages to each
 * ErrorEventHandler.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.List;

/**
 * Error message with optional detail messages<br/>
 */
public class ErrorEvent extends GwtEvent<ErrorEventHandler> {

	public static final com.google.gwt.event.shared.GwtEvent.Type<ErrorEventHandler> TYPE = new com.google.gwt.event.shared.GwtEvent.Type<ErrorEventHandler>();

	private final String message;

	/**
	 * Null when built with the single-argument constructor, so handlers must check it before
	 * iterating; the caller's list is stored by reference.
	 */
	private final List<String> detailMessages;

	public ErrorEvent(String summaryMessage) {
		this(summaryMessage, null);
	}

	public ErrorEvent(String summaryMessage, List<String> detailMessages) {
		this.message = summaryMessage;
		this.detailMessages = detailMessages;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getDetailMessages() {
		return detailMessages;
	}

	@Override
	protected void dispatch(ErrorEventHandler handler) {
		// Passes the event itself so that the handler can read both the message and the details.
		handler.handleError(this);
	}

	@Override
	public Type<ErrorEventHandler> getAssociatedType() {
		return TYPE;
	}
}
