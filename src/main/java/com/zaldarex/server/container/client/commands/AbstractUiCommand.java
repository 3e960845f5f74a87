package com.zaldarex.server.container.client.commands;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

/**
 * Base command that is visible and enabled for every parameter unless a subclass overrides that.
 * The tooltip is fixed at construction and ignores the parameter.
 */
public abstract class AbstractUiCommand<T> implements UiCommand<T> {

	protected final SafeHtml caption;
	protected final ImageResource icon;
	protected final ImageResource disabledIcon;
	private String tooltip;

	/**
	 * Construct a command with no caption.
	 */
	public AbstractUiCommand() {
		// Delegates to the String constructor, so the caption is empty and the tooltip is ""
		// rather than null.
		this("");
	}
	
	/**
	 * Construct a command with the given caption.
	 * 
	 * @param caption text caption of the command
	 */
	public AbstractUiCommand(String caption) {
		// The text is escaped into the caption and also reused unchanged as the tooltip.
		this(SafeHtmlUtils.fromString(caption), caption);
	}
	
	public AbstractUiCommand(SafeHtml caption){
		// The cast selects the (SafeHtml, String) overload; a bare null would be ambiguous with
		// the (SafeHtml, ImageResource) one. No tooltip and no icons are set.
		this(caption, (String)null);
	}
	
	public AbstractUiCommand(SafeHtml caption, String tooltip){
		this.caption = caption;
		this.icon = null;
		this.disabledIcon = null;
		this.tooltip = tooltip;
	}

	/**
	 * Construct a command from a text caption and an icon. The same icon will be 
	 * used whether the command is enabled or disabled.
	 * 
	 * @param caption text caption of the command
	 * @param icon icon for the command
	 */
	public AbstractUiCommand(String caption, ImageResource icon) {
		// The same icon serves both the enabled and the disabled state.
		this(caption, icon, icon);
	}

	public AbstractUiCommand(SafeHtml caption, ImageResource icon) {
		this(caption, icon, icon);
	}

	/**
	 * Construct a command from a text caption, an enabled icon and a
	 * disabled icon.
	 * 
	 * @param caption text caption of the command
	 * @param icon icon for the command if enabled
	 * @param disabledIcon icon for the command if disabled
	 */
	public AbstractUiCommand(String caption, ImageResource icon, ImageResource disabledIcon) {
		// The text caption doubles as the tooltip.
		this(caption, caption, icon, disabledIcon);
	}

	public AbstractUiCommand(String caption, String tooltip, ImageResource icon, ImageResource disabledIcon) {
		this(SafeHtmlUtils.fromString(caption), tooltip, icon, disabledIcon);
	}

	public AbstractUiCommand(SafeHtml caption, ImageResource icon, ImageResource disabledIcon) {
		// SafeHtml captions get a null tooltip here.
		this(caption, null, icon, disabledIcon);
	}

	public AbstractUiCommand(SafeHtml caption, String tooltip, ImageResource icon, ImageResource disabledIcon) {
		this.caption = caption;
		this.icon = icon;
		this.disabledIcon = disabledIcon;
		this.tooltip = tooltip;
	}

	@Override
	public SafeHtml getCaption() {
		return caption;
	}

	@Override
	public boolean isVisible(T parameter) {
		return true;
	}

	@Override
	public boolean isEnabled(T parameter) {
		return true;
	}

	@Override
	public ImageResource getIcon() {
		return icon;
	}

	@Override
	public ImageResource getDisabledIcon() {
		return disabledIcon;
	}

	@Override
	public String getTooltip(T parameter) {
		return tooltip;
	}

}
