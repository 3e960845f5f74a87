/*
 * Builds the inner widget, binds the template, then nests the widget inside indentLevel styled
 * panels and places the outermost one in container.
 */
package com.zaldarex.server.results.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A text or HTML label wrapped in one css-styled panel per indent level.
 */
public class IndentedLabel extends Composite {

  interface Binder extends UiBinder<Widget, IndentedLabel> {}

  private static final Binder binder = GWT.create(Binder.class);

  public interface Style extends CssResource {
    String indentOneLevel();
  }

  @UiField
  Style style;

  @UiField
  SimplePanel container;

  public IndentedLabel(String text, int indentLevel) {
    this(new Label(text), indentLevel);
  }

  public IndentedLabel(SafeHtml cellValue, int indentLevel) {
    this(new HTMLPanel(cellValue), indentLevel);
  }

  private IndentedLabel(Widget widget, int indentLevel) {
    // Binding runs first because style and container are only assigned by it.
    initWidget(binder.createAndBindUi(this));
    // Each pass wraps the current widget in a new panel and makes that panel the current widget,
    // so indentLevel 2 gives container, panel, panel, label from outside in, while 0 or a negative
    // level puts the label straight into container.
    for (int i = 0; i < indentLevel; i++) {
      SimplePanel indentOneLevelPanel = new SimplePanel(widget);
      indentOneLevelPanel.addStyleName(style.indentOneLevel());
      widget = indentOneLevelPanel;
    }
    container.setWidget(widget);
  }
}
