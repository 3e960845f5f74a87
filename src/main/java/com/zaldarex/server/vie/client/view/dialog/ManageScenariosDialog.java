/*
 * Wraps a ManageScenariosWidget in a dialog with a close button and a short hint message. The
 * scenario list is held in a ListDataProvider shared with the widget, and the constructor's
 * callback is handed to the widget for its actions.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.ManageScenariosWidget;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.util.List;

public class ManageScenariosDialog extends AbstractDialog {

  @UiField
  ManageScenariosWidget widget;
  @UiField
  HTMLPanel editScenarioFirstInfo;

  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  interface ManageScenariosDialogUiBinder extends UiBinder<Widget, ManageScenariosDialog> {}

  private static ManageScenariosDialogUiBinder uiBinder = GWT.create(ManageScenariosDialogUiBinder.class);

  private final ListDataProvider<ScenarioReference> dataProvider;

  public ManageScenariosDialog(List<ScenarioReference> scenarios, ManageScenariosWidget.ManageScenariosCallback callback) {
    super(ghMessages.manageScenariosDialog_manageScenarios(), true);
    setWidget(uiBinder.createAndBindUi(this));
    editScenarioFirstInfo.getElement().setInnerText(ghMessages.manageScenariosDialog_editScenarioFirst());
    showCloseButton();
    // The provider wraps the given list and the widget is attached to it, so later list changes
    // reach the widget through this provider.
    dataProvider = new ListDataProvider<ScenarioReference>(scenarios);
    widget.setDataProvider(dataProvider);
    widget.setCallback(callback);
    setSize("500px", "350px");
  }

  /**
   * Replaces the whole list the widget shows and refreshes it, so the displayed rows match the new
   * details.
   */
  public void updateScenarioDetails(List<ScenarioReference> scenarioDetails) {
    dataProvider.setList(scenarioDetails);
    dataProvider.refresh();
  }

}
