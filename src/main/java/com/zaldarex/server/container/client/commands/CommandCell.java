/*
 * Renders a UiCommand as an icon wrapped in a span inside a cell widget row and runs the command
 * on click. render asks the command whether it is visible and enabled for the row value and picks
 * the enabled or disabled icon. onBrowserEvent accepts only clicks inside the rendered content and
 * passes them to fireClickEvent, which runs the command only if it is still enabled.
 */
package com.zaldarex.server.container.client.commands;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.Client;

/**
 * A cell that renders a clickable image.
 * 
 * @param <ColumnType>
 *            the value type if the parent column
 */
public class CommandCell<ColumnType> extends AbstractCell<ColumnType> {

	public static interface CommandCellTemplates extends SafeHtmlTemplates {
		/**
		 * SafeHtmlTemplates escapes the two String arguments, while the SafeHtml image is inserted
		 * as given.
		 */
		@Template("<span class=\"{0}\" title=\"{1}\">{2}</span>")
		SafeHtml span(String className, String tooltip, SafeHtml imageHtml);
	}

	private static final CommandCellTemplates templates = GWT
			.create(CommandCellTemplates.class);

	private final ImageResourceCell imageRenderer = new ImageResourceCell();

	private final UiCommand<? super ColumnType> command;

	/**
	 * Construct a new {@link CommandCell}.
	 * 
	 * @param command
	 *            the command that will be executed on user interaction
	 */
	public CommandCell(UiCommand<? super ColumnType> command) {
		// Registers click as the only browser event this cell consumes, so onBrowserEvent receives
		// no other event type.
		super("click");
		this.command = command;
	}

	@Override
	public void render(Cell.Context context, ColumnType value,
			SafeHtmlBuilder sb) {
		// A null value or an invisible command renders nothing, leaving the cell empty.
		if (value != null && command.isVisible(value)) {
			boolean enabled = command.isEnabled(value);
			ImageResource imageResource;
			if (enabled) {
				imageResource = command.getIcon();
			} else {
				imageResource = command.getDisabledIcon();
			}

			SafeHtmlBuilder imageBuilder = new SafeHtmlBuilder();

			// The image is rendered into its own builder so it can be placed inside the span
			// template.
			imageRenderer.render(context, imageResource, imageBuilder);

			SafeHtml imageHtml = imageBuilder.toSafeHtml();

			String tooltip = command.getTooltip(value);
			// A null tooltip becomes an empty title attribute.
			if (tooltip == null) {
				tooltip = "";
			}
			// Only an enabled command gets the clickable style class; a disabled one gets an empty
			// class name.
			if(enabled){
				String className = Client.getResources().style().clickableImage();
				sb.append(templates.span(className, tooltip, imageHtml));
			}else{
				sb.append(templates.span("", tooltip, imageHtml));
			}
		}
	}

	@Override
	public void onBrowserEvent(Cell.Context context, Element parent,
			ColumnType value, NativeEvent event,
			ValueUpdater<ColumnType> valueUpdater) {
		if (value != null && "click".equals(event.getType())) {
			Element target = Element.as(event.getEventTarget());
			// A click landing on the cell's outer element itself is ignored; only clicks on the
			// span or image inside count.
			if (parent.isOrHasChild(target) && !parent.equals(target)) {
				// TODO Should we be executing this on mouse down?
				fireClickEvent(value, event);
			}
		}
	}

	protected void fireClickEvent(ColumnType value, NativeEvent event) {
		// Enablement is checked again at click time, so a command that became disabled since
		// rendering does not run.
		if(command.isEnabled(value)){
			command.execute(value);
		}
	}
}
