/*
 * Shows a UiCommand as a clickable icon whose look follows the command's state for a fixed
 * parameter. A DeckLayoutPanel holds an enabled and a disabled image and shows one at a time.
 * refresh reads isVisible, isEnabled and the tooltip from the command, and it runs on construction
 * and after every click.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Resources;
import com.zaldarex.server.container.client.commands.UiCommand;

public class CommandImageButton<ParamType> extends Composite implements
		ClickHandler {

	private final static Resources RESOURCES = GWT.create(Resources.class);

	private final ParamType parameter;
	private final UiCommand<ParamType> command;
	private final Image image;
	private final Image disabledImage;
	private final DeckLayoutPanel deck;

	public CommandImageButton(UiCommand<ParamType> command,
			ParamType parameter) {
		this.command = command;
		this.parameter = parameter;

		image = new Image(command.getIcon());
		disabledImage = new Image(getDisabledIcon());
		deck = new DeckLayoutPanel();

		initWidget(deck);
		deck.add(image);
		deck.add(disabledImage);
		// The deck takes the larger width and height of the two images, so switching between them
		// does not resize it.
		deck.setWidth(Math.max(image.getWidth(), disabledImage.getWidth())
				+ "px");
		deck.setHeight(Math.max(image.getHeight(), disabledImage.getHeight())
				+ "px");

		image.addStyleName(RESOURCES.style().clickableImage());

		// Only the enabled image has a click handler; clicks on the disabled image do nothing.
		image.addClickHandler(this);

		refresh();
	}

	public static CommandImageButton<Void> forCommand(UiCommand<Void> command) {
		return new CommandImageButton<Void>(command, null);
	}

	/**
	 * If the command is not visible the widget is hidden and the tooltip is not updated; otherwise
	 * the matching image is shown with the current tooltip.
	 */
	public void refresh() {
		if (!command.isVisible(parameter)) {
			setVisible(false);
		} else {
			if (command.isEnabled(parameter)) {
				deck.showWidget(image);
				image.setTitle(command.getTooltip(parameter));
			} else {
				deck.showWidget(disabledImage);
				disabledImage.setTitle(command.getTooltip(parameter));
			}
			setVisible(true);
		}
	}

	/**
	 * Falls back to the normal icon when the command supplies no disabled icon, so both deck slots
	 * then look the same.
	 */
	private ImageResource getDisabledIcon() {
		if (command.getDisabledIcon() == null) {
			return command.getIcon();
		}
		return command.getDisabledIcon();
	}

	@Override
	public void onClick(ClickEvent event) {
		if (command.isEnabled(parameter)) {
			command.execute(parameter);
		}
		refresh();
	}
}
