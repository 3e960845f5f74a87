/*
 * Lists projects in a table with name-and-version, environments and stubs columns, plus a delete
 * command per row. The view is built from a UiBinder template, but the columns and the data link
 * are set up only when setPresenter runs. Deleting first asks for confirmation and then delegates
 * to the presenter.
 */
package com.zaldarex.server.vie.client.view.domainprojects;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.vie.client.datamodel.Project;
import com.zaldarex.server.vie.client.nls.GHMessages;

import java.util.HashMap;
import java.util.Map;

public class DomainProjectsView extends Composite implements IDomainProjectsView {
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  interface DomainManagementViewUiBinder extends UiBinder<Widget, DomainProjectsView> {
  }

  private static DomainManagementViewUiBinder uiBinder = GWT.create(DomainManagementViewUiBinder.class);

  /**
   * Supplied to UiBinder instead of being created by it. A page size of Integer.MAX_VALUE puts
   * every project on a single page.
   */
  @UiField(provided = true)
  CellTable<Project> projectsTable = new CellTable<Project>(Integer.MAX_VALUE, Client.getResources()
      .customCellTableResources());

  private Presenter presenter;
  
  @SuppressWarnings("unused")
  private final Map<Integer, Boolean> selectedProjectsMap;

  public DomainProjectsView() {
    initWidget(uiBinder.createAndBindUi(this));
    
    selectedProjectsMap = new HashMap<Integer, Boolean>();
  };

  /**
   * Called from setPresenter. Each call appends another name, environments, stubs and delete
   * column.
   */
  private void initProjectTable() {
    ProjectNameColumn nameColumn = new ProjectNameColumn();
    ProjectEnvironmentsColumn environmentsColumn = new ProjectEnvironmentsColumn();
    ProjectStubsColumn stubsColumn = new ProjectStubsColumn();
    CommandColumn<Project> commandColumn = new CommandColumn<Project>(new AbstractUiCommand<Project>(
        ghMessages.domainProjectsView_delete(), Client.getResources().delete()) {
      @Override
      public void execute(Project project) {
        deleteProject(project);
      }
    });

    projectsTable.addColumn(nameColumn, ghMessages.domainProjectsView_project());
    projectsTable.addColumn(environmentsColumn, ghMessages.domainProjectsView_environments());
    projectsTable.addColumn(stubsColumn, ghMessages.domainProjectsView_stubs());
    projectsTable.addColumn(commandColumn);
    projectsTable.setColumnWidth(nameColumn, "33%");
    projectsTable.setColumnWidth(environmentsColumn, "33%");
    projectsTable.setColumnWidth(stubsColumn, "33%");
    // The text columns take 33% each, and the delete column gets no share of the percentage width.
    projectsTable.setColumnWidth(commandColumn, "0%");
    projectsTable.setEmptyTableWidget(new Label(ghMessages.domainProjectsView_noProjects()));
  }

  /**
   * Runs only from the delete column, which exists only after setPresenter, so presenter is set by
   * then. Cancelling removes nothing.
   */
  protected void deleteProject(final Project project) {
    new ConfirmDialog(ghMessages.domainProjectsView_deleteProjectConfirmDialog(),
        new ConfirmDialog.ResponseCallback() {
          public void ok() {
            presenter.deleteProject(project);
          }

          public void cancel() {
          }
        }).center();
  }

  @Override
  public void setPresenter(Presenter presenter) {
    this.presenter = presenter;
    // Columns are added before the table joins the data provider, so the first rows it receives
    // render with the full column set.
    initProjectTable();
    presenter.getProjectsDataProvider().addDataDisplay(projectsTable);
  }
}
