/*
 * Represents one console message with its type, category, timestamp and an optional
 * slash-separated stack of frames, and turns it into display text through a renderer function
 * chosen at construction. getRenderedMessage hands the event itself to that function, so the stock
 * renderers read it back through getStack and getMessage. The stack and session key are the only
 * mutable state, and pushStack prepends frames, so frames pushed later appear first.
 */
package com.talnoro.ghTester.runtime;

import com.talnoro.ghTester.system.console.ConsoleCategory;
import com.talnoro.ghTester.system.console.ConsoleEventType;
import com.talnoro.lang.Function;

import java.util.Date;

import nu.xom.Element;

import org.apache.commons.lang.StringUtils;

public class ConsoleEvent {

	private final String m_message;
	private final ConsoleCategory m_category;
	private final ConsoleEventType m_eventType;
	private final Date m_timestamp;
	private String m_stack = null;
	private String m_sessionKey = null;
	private final Function<ConsoleEvent, String> m_renderer;
	public static final Function<ConsoleEvent, String> DEFAULT_RENDERER = new Function<ConsoleEvent, String>() {
		@Override
		public String apply(ConsoleEvent from) {
			// getStack yields an empty string when no frame was pushed, otherwise the frames
			// followed by ": ", e.g. "b/a: " before the message.
			return from.getStack() + from.getMessage();
		}

	};

	public static final Function<ConsoleEvent, String> IDENTITY_RENDERER = new Function<ConsoleEvent, String>() {
				@Override
				public String apply(ConsoleEvent from) {
					return from.getMessage();
				}
			};

	public static final Function<ConsoleEvent, String> IDENTITY_TYPE_RENDERER = new Function<ConsoleEvent, String>() {
		@Override
		public String apply(ConsoleEvent from) {
			// Only TestActionConsoleEvent carries an action display type; any other event renders
			// as its bare message.
			if(from instanceof TestActionConsoleEvent) {
				return String.format("%s: %s", ((TestActionConsoleEvent)from).getActionDisplayType(), from.getMessage());
			}
			return from.getMessage();
		}
	};
	
	public ConsoleEvent(Function<ConsoleEvent, String> renderer, Date timestamp,  ConsoleEventType eventType, String message) {
		// The category falls back to the event type's default, e.g. ASSERT_FAILED lands in ERROR.
		this(renderer, timestamp, eventType, eventType.getDefaultCategory(), message);
	}

	public ConsoleEvent(Function<ConsoleEvent, String> renderer, Date timestamp, ConsoleEventType eventType, ConsoleCategory category, String message) {
		m_eventType = eventType;
		m_renderer = renderer;
		m_category = category;
		m_message = message;
		m_timestamp = timestamp;
	}
	
	/**
	 * Gets the XML representing the message's context
	 * 
	 * @return
	 * 		the context if there is any, otherwise <code>null</code>
	 */
	public Element getContextElement() {
		return null;
	}
	
	public final String getRenderedMessage() {
		return m_renderer.apply(this);
	}

	protected String getStack() {
		return m_stack == null ? "" : m_stack + ": ";
	}

	protected boolean isStackNull() {
		return m_stack == null;
	}


	public final String getMessage() {
		return m_message;
	}

	public final Date getTimestamp() {
		return m_timestamp;
	}

	public final ConsoleCategory getCategory() {
		return m_category;
	}
	
	@Override
	public String toString() {
		return "ConsoleEvent [timestamp=" + m_timestamp + ", level=" + m_category + ", stack=" + m_stack + ", message=" + m_message + ", sessionKey=" + m_sessionKey + "]";
	}

	/**
	 * An additional frame on the execution stack.
	 * @param frame New frame.
	 */
	public void pushStack(String frame) {
		if (StringUtils.isNotEmpty(frame)) {  // No-operation for null or empty strings.
			if (m_stack == null) {
				m_stack = frame;
			} else {
				// Newer frames go in front: pushing "a" then "b" leaves "b/a".
				m_stack = frame + "/" + m_stack;
			}
		}
	}

	/**
	 * Get the Event Type
	 */
	public ConsoleEventType getEventType() {
		return m_eventType;
	}
	
	public String getSessionKey() {
		return m_sessionKey;
	}
	
	public void setSessionKey(String sessionKey) {
		m_sessionKey = sessionKey;
	}
	
	
}
