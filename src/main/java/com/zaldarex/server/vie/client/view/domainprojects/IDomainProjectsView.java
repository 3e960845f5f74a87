/*
 * Contract between the projects view and its presenter: the presenter supplies the project rows
 * and performs deletions once the user has confirmed them.
 */
package com.zaldarex.server.vie.client.view.domainprojects;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.vie.client.datamodel.Project;

public interface IDomainProjectsView extends IsWidget {

  public interface Presenter {

    @SuppressWarnings("unchecked")
    AbstractDataProvider<Project> getProjectsDataProvider();

    void deleteProject(Project project);

  }

  public void setPresenter(Presenter presenter);

}
