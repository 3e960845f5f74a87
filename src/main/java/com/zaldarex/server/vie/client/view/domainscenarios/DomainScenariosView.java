/*
 * Shows the domain's scenarios in a ManageScenariosWidget and passes the widget's delete requests
 * to the presenter. setPresenter connects the widget to the presenter's data provider and
 * registers this view as the widget's callback.
 */
package com.zaldarex.server.vie.client.view.domainscenarios;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.widget.ManageScenariosWidget;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public class DomainScenariosView extends Composite implements IDomainScenariosView,
    ManageScenariosWidget.ManageScenariosCallback {

  interface DomainScenariosViewUiBinder extends UiBinder<Widget, DomainScenariosView> {
  }

  private static DomainScenariosViewUiBinder uiBinder = GWT.create(DomainScenariosViewUiBinder.class);

  private Presenter presenter;

  @UiField
  ManageScenariosWidget widget;

  public DomainScenariosView() {
    initWidget(uiBinder.createAndBindUi(this));
  }

  @Override
  public void setPresenter(Presenter presenter) {
    this.presenter = presenter;
    widget.setDataProvider(presenter.getDataProvider());
    // The view, not the presenter, is the widget's callback, so the null check in deleteScenario
    // sees every delete request first.
    widget.setCallback(this);
  }

  @Override
  public void deleteScenario(ScenarioReference scenario) {
    // Before a presenter is set, a delete request is ignored.
    if (null != presenter) {
      presenter.deleteScenario(scenario);
    }
  }
}
