/*
 * Extends console events with the action that produced them, held as a snapshot of its descriptor
 * taken at construction, plus a resource id, an optional result context and a stale flag.
 * PREFIX_RENDERER builds text as the stack, then a prefix chosen from the action's description,
 * name and display type, then the message. Changes to the stale flag are announced to listeners
 * registered through the add and remove methods.
 */
package com.talnoro.ghTester.runtime;

import com.talnoro.ghTester.results.model.ResultContext;
import com.talnoro.ghTester.runtime.actions.ActionDefinitionDescriptor;
import com.talnoro.ghTester.system.console.ConsoleEventType;
import com.talnoro.lang.Function;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class TestActionConsoleEvent extends ConsoleEvent  {

	/**
	 * Casts unconditionally, so it must only be given TestActionConsoleEvent instances; e.g. stack
	 * "s: ", prefix "Step:Login" and message "ok" give "s: Step:Login ok".
	 */
	public static final Function<ConsoleEvent, String> PREFIX_RENDERER = new Function<ConsoleEvent, String>() {
				@Override
				public String apply(final ConsoleEvent from) {

					String result = from.getStack();

					result += ((TestActionConsoleEvent) from).getPrefix();

					// The space is added whenever the stack or prefix is non-empty, so a bare
					// message gets no leading space.
					if (!StringUtils.isEmpty(result)) {
						result += " ";
					}

					return result + from.getMessage();
				}

			};
	private transient boolean m_stale = false;
	private final String m_resource;

	private ResultContext m_resultContext = null;
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private final ActionDefinitionDescriptor m_descriptor;

	public TestActionConsoleEvent(
			final Function<ConsoleEvent, String> renderer, final Date timestamp,
			final ConsoleEventType level, final String message,
			final ActionDefinitionDescriptor descriptor, final String resourceId) {
		super(renderer, timestamp, level, message);
		if (descriptor == null)
			throw new NullPointerException("descriptor can not be null");
		// Copies the descriptor's five values now, so later changes to the original do not alter
		// what this event reports.
		m_descriptor = new DescriptorCopy(descriptor);
		m_resource = resourceId;
	}
	
	public TestActionConsoleEvent(
			final Function<ConsoleEvent, String> renderer, final Date timestamp,
			final ConsoleEventType level, final String message,
			final ActionDefinitionDescriptor descriptor, final String resourceId, ResultContext resultContext) {
		this(renderer, timestamp, level, message, descriptor, resourceId);
		m_resultContext = resultContext;
	}


	/**
	 * @param listener
	 * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public String getActionDescription() {
		return m_descriptor.getBusinessDescriptionText();
	}

	public String getActionDisplayType() {
		return m_descriptor.getDisplayType();
	}

	public String getActionName() {
		return m_descriptor.getActionName();
	}

	public String getActionResourceID() {
		return m_descriptor.getID();
	}
	
	public ActionDefinitionDescriptor asActionDescriptorDefinition() {
		return m_descriptor;
	}

	public String getResource() {
		return m_resource;
	}


	public ResultContext getResultContext() {
		return m_resultContext;
	}

	protected String getPrefix() {

		// The prefix is the business description, else the action name, else the display type
		// alone; when a description or name is used and a display type exists, the result becomes
		// "type:text". E.g. description "", name "Login" and type "Step" give "Step:Login", while
		// all nulls give "".
		String prefix = getActionDescription();

		if (prefix == null || prefix.equals("")) {
			prefix = getActionName();
		}

		if (prefix == null || prefix.equals("")) {
			prefix = getActionDisplayType();
		}
		else {
			if (getActionDisplayType() != null) {
				prefix = getActionDisplayType() + ":" + prefix;
			}
		}

		if (prefix == null) {
			prefix = "";
		}

		return prefix;
	}

	public boolean isStale() {
		return m_stale;
	}

	/**
	 * @param listener
	 * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	@Deprecated
	public void setStale(final boolean stale) {
		final boolean old = m_stale;
		m_stale = stale;
		// PropertyChangeSupport fires nothing when the old and new values are equal, so setting
		// the same value twice notifies listeners once.
		support.firePropertyChange("stale", old, stale);
	}

	/**
	 * Immutable snapshot of an ActionDefinitionDescriptor, read once in the constructor.
	 */
	private static class DescriptorCopy implements ActionDefinitionDescriptor {

		private final String m_actionName;
		private final String m_businessDescriptionText;
		private final String m_displayType;
		private final String m_id;
		private final String m_logType;


		public DescriptorCopy(final ActionDefinitionDescriptor descriptor) {
			m_actionName = descriptor.getActionName();
			m_businessDescriptionText = descriptor.getBusinessDescriptionText();
			m_displayType = descriptor.getDisplayType();
			m_id = descriptor.getID();
			m_logType = descriptor.getLogType();
		}

		@Override
		public String getActionName() {
			return m_actionName;
		}

		@Override
		public String getBusinessDescriptionText() {
			return m_businessDescriptionText;
		}

		@Override
		public String getDisplayType() {
			return m_displayType;
		}

		@Override
		public String getID() {
			return m_id;
		}

		@Override
		public String getLogType() {
			return m_logType;
		}

	}

}
