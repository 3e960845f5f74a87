/*
 * Horizontal toolbar of text, toggle, image and command buttons. Text-labelled buttons are stored
 * in buttonMap by their text so they can be removed by text later, while icon-only and command
 * buttons are tracked only by their widget reference. Most adds go through addButton(Widget),
 * which pads the button's cell by 5px; addImageButton and addSpacer add to the panel directly
 * without this padding.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ButtonBase;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.UiCommand;

import java.util.HashMap;
import java.util.Map;

public class ButtonBarWidget extends Composite implements IsWidget {

    interface ButtonBarWidgetWidgetUiBinder extends
        UiBinder<Widget, ButtonBarWidget> {
    }

    /**
     * CSS resource bound in the UiBinder template, giving the style name for icon-only toggle
     * buttons.
     */
    interface Style extends CssResource {

        String imageToggleButton();
    }

    private static ButtonBarWidgetWidgetUiBinder uiBinder = GWT
        .create(ButtonBarWidgetWidgetUiBinder.class);

    @UiField
    Style style;

    @UiField
    HorizontalPanel buttonPanel;

    /**
     * Keyed by button text; adding a second button with the same text replaces the map entry, so
     * removeButton(text) then reaches only the newer button.
     */
    private final Map<String, ButtonBase> buttonMap;

    public ButtonBarWidget() {
        buttonMap = new HashMap<String, ButtonBase>();
        initWidget(uiBinder.createAndBindUi(this));
    }

    public Button addButton(String text, ClickHandler clickHandler) {
        Button button = new Button(text, clickHandler);
        configureButton(button, text);
        addButton(text, button);
        return button;
    }

    public ToggleButton addToggleButton(String text, ClickHandler clickHandler) {
        ToggleButton button = new ToggleButton(text, clickHandler);
        configureButton(button, text);
        addButton(text, button);
        return button;
    }

    public ToggleButton addToggleButton(ImageResource icon,
        ClickHandler clickHandler) {
        ToggleButton button = new ToggleButton(new Image(icon), clickHandler);
        button.addStyleName(style.imageToggleButton());
        addButton(button);
        return button;
    }

    /**
     * Adds a style name derived from the text with spaces stripped, so "Add User" becomes
     * "AddUser".
     */
    private void configureButton(ButtonBase button, String text) {
        String styleText = text.replaceAll(" ", "");
        button.addStyleName(styleText);
    }

    private void addButton(String text, ButtonBase button) {
        addButton(button);
        buttonMap.put(text, button);
    }

    /**
     * After the add, the parent element is the panel cell wrapping the button, and the padding
     * goes on that cell.
     */
    private void addButton(Widget button) {
        buttonPanel.add(button);
        Element parent = button.getElement().getParentElement();
        parent.getStyle().setPaddingLeft(5, com.google.gwt.dom.client.Style.Unit.PX);
    }

    /**
     * Looks up only buttons added with text; icon and command buttons are removed through
     * removeButton(Widget).
     */
    public void removeButton(String text) {
        ButtonBase button = buttonMap.get(text);
        buttonPanel.remove(button);
    }

    public Image addImageButton(ImageResource imageResource,
        ClickHandler clickHandler) {
        Image image = new Image(imageResource);
        image.addStyleName(Client.getResources().style().clickableImage());
        image.addStyleName(Client.getResources().style().buttonBarImage());
        image.addClickHandler(clickHandler);
        buttonPanel.add(image);
        return image;
    }

    public <ParamType> CommandImageButton<ParamType> addButton(
        UiCommand<ParamType> command, ParamType parameter) {
        CommandImageButton<ParamType> button = new CommandImageButton<ParamType>(
            command, parameter);
        addButton(button);
        return button;
    }

    public void removeButton(Widget image) {
        buttonPanel.remove(image);
    }

    /**
     * Empties both the panel and buttonMap.
     */
    public void removeAllButtons() {
        buttonPanel.clear();
        buttonMap.clear();
    }

    public void addSpacer() {
        buttonPanel.add(new HTMLPanel(SafeHtmlUtils
            .fromTrustedString("&nbsp;&nbsp;&nbsp;")));
    }

    /**
     * Unlike removeAllButtons, this leaves buttonMap as it is.
     */
    public void clear() {
        buttonPanel.clear();
    }
}
