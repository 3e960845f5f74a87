/*
 * Contract between the domain scenarios view and its presenter: the presenter provides the
 * scenario references to list and removes a scenario when asked.
 */
package com.zaldarex.server.vie.client.view.domainscenarios;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public interface IDomainScenariosView extends IsWidget {
  public interface Presenter {
    @SuppressWarnings("unchecked")
    AbstractDataProvider<ScenarioReference> getDataProvider();

    void deleteScenario(ScenarioReference scenario);
  }

  public void setPresenter(Presenter presenter);
}
