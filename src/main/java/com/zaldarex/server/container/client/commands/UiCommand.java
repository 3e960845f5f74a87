package com.zaldarex.server.container.client.commands;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;

/**
 * A command that can be executed against an element of type T in the context of some UI.
 * 
 */
public interface UiCommand<T> {

	/**
	 * Execute the command.
	 * 
	 * @param parameter
	 *            the parameter to execute the command against
	 */
	void execute(T parameter);

	/**
	 * Get the text caption.
	 * 
	 * @return the command text caption
	 */
	SafeHtml getCaption();

	/**
	 * Returns true if the command should be visible on the given object.
	 * 
	 * @param parameter
	 *            the parameter to execute the command against
	 * @return true if the command is visible
	 */
	boolean isVisible(T parameter);

	/**
	 * Returns true if the command should be enabled on the given object.
	 * 
	 * @param parameter
	 *            the parameter to execute the command against
	 * @return true if the command is enabled
	 */
	boolean isEnabled(T parameter);

	/**
	 * Retrieve the icon for use when the command is enabled.
	 * 
	 * @return the icon
	 */
	ImageResource getIcon();

	/**
	 * The icon to use when the command is disabled.
	 * 
	 * @return the disabled icon
	 */
	ImageResource getDisabledIcon();

	/**
	 * Return the tooltip text for this command.
	 * 
	 * @return the tooltip text
	 */
	String getTooltip(T parameter);


}
