/*
 * Table column whose text is the project's environment names joined with ", ", for example "dev,
 * test".
 */
package com.zaldarex.server.vie.client.view.domainprojects;

import com.google.gwt.user.cellview.client.TextColumn;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.client.datamodel.Project;

public class ProjectEnvironmentsColumn extends TextColumn<Project> {

  @Override
  public String getValue(Project project) {

    return CollectionUtils.join(project.getEnvironmentName(), ", ");
  }

}
