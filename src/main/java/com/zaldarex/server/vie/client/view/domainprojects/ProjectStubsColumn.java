/*
 * Table column listing the names of a project's stubs as a single comma-separated string.
 */
package com.zaldarex.server.vie.client.view.domainprojects;

import com.google.gwt.user.cellview.client.TextColumn;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.datamodel.Project;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;

import java.util.List;

public class ProjectStubsColumn extends TextColumn<Project> {
  /**
   * Holds no state, so one static instance is shared by every column and every row.
   */
  private static Function<StubDefinition, String> getStubNameFunction = new Function<StubDefinition, String>() {
    @Override
    public String apply(StubDefinition stub) {
      return stub.getName();
    }
  };

  @Override
  public String getValue(Project project) {
    // Maps each stub definition to its name, then joins the names with ", ". Stubs named A and B
    // give "A, B".
    List<String> stubNames = CollectionUtils.transform(project.getStubs(), getStubNameFunction);
    return CollectionUtils.join(stubNames, ", ");
  }

}
