/*
 * Supplies the projects page of the domain administration area, showing a domain's projects in an
 * asynchronously filled table and letting the user delete one. setDomain must come before any rows
 * load: it resets the table and fetches the list through the session dispatcher. A ProjectFactory
 * converts wire projects into rows and maps a row back when deleting. A successful delete reloads
 * the projects and asks the rest of the client, over the event bus, to refresh environments.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.HasData;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.AbstractDomainAdministrationContribution;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.RefreshEnvironmentsRequest;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.vie.client.datamodel.Project;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.domainprojects.IDomainProjectsView;
import com.zaldarex.server.vie.shared.action.DeleteProjectAction;
import com.zaldarex.server.vie.shared.action.DeleteProjectResult;
import com.zaldarex.server.vie.shared.action.GetProjectsAction;
import com.zaldarex.server.vie.shared.action.GetProjectsResult;
import com.zaldarex.server.vie.shared.datamodel.WireProject;
import com.zaldarex.server.vie.shared.dispatch.VieModuleCode;

import java.util.List;

public class DomainProjectsPresenter extends AbstractDomainAdministrationContribution
		implements IDomainProjectsView.Presenter, DomainAdministrationContribution {

	/**
	 * Localised strings created once through GWT deferred binding and shared by all instances.
	 */
	private final static GHMessages ghMessages = GWT.create(GHMessages.class);

	private Domain domain;
	private final IDomainProjectsView view;
	private final IClientSessionContext clientSessionContext;
	private final ProjectFactory projectFactory;
	private final AsyncDataProvider<Project> projectsDataProvider;

	public DomainProjectsPresenter(IDomainProjectsView view, IClientSessionContext clientSessionContext,
			StubDefinitionFactory stubDefinitionFactory) {
		super(VieModuleCode.INSTANCE);
		this.view = view;
		this.clientSessionContext = clientSessionContext;
		this.domain = null;
		this.projectFactory = new ProjectFactory(stubDefinitionFactory);
		// Display range changes trigger a fetch only once a domain is set, because the request
		// needs its logical identifier.
		this.projectsDataProvider = new AsyncDataProvider<Project>() {
			@Override
			protected void onRangeChanged(HasData<Project> display) {
				if (domain != null) {
					updateProjects();
				}
			}
		};
		// Registers with the view so that view actions such as delete reach this presenter.
		view.setPresenter(this);
	}

	@Override
	public String getName() {
		return ghMessages.domainProjectsPresenter_projects();
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
		// Resets the table to zero exact rows, so the previous domain's projects disappear before
		// the new list arrives.
		projectsDataProvider.updateRowCount(0, true);
		updateProjects();
	}

	@Override
	public Widget buildWidget(IClientSessionContext clientSessionContext, IViewContext viewContext) {
		return view.asWidget();
	}

	/**
	 * Fetches the whole project list for the current domain and writes it from index 0 with an
	 * exact count, whatever range the display shows; requires a non-null domain.
	 */
	private void updateProjects() {
		GetProjectsAction action = new GetProjectsAction(domain.getLogicalIdentifier());
		clientSessionContext.getDispatcher().execute(action, new DefaultAsyncCallback<GetProjectsResult>() {
			@Override
			public void onSuccess(GetProjectsResult result) {
				List<Project> values = projectFactory.create(result.getProjects());
				projectsDataProvider.updateRowCount(values.size(), true);
				projectsDataProvider.updateRowData(0, values);
			}
		});
	}

	/**
	 * After a delete, other parts of the client listening on the event bus are asked to refresh
	 * their environments.
	 */
	private void updateEnvironments() {
		clientSessionContext.getEventBus().fireEvent(new RefreshEnvironmentsRequest());
	}

	@Override
	public AbstractDataProvider<Project> getProjectsDataProvider() {
		return projectsDataProvider;
	}

	@Override
	public void deleteProject(Project project) {
		WireProject wireProject = projectFactory.toWireProject(project);
		// The progress dialog stays centred until the server answers and is hidden on both success
		// and failure.
		final ProgressDialog dialog = new ProgressDialog("Deleting project...");
		dialog.center();
		// The request names the domain by id and name and the project by the wire form the factory
		// maps it back to.
		clientSessionContext.getDispatcher().execute(
				new DeleteProjectAction(new DomainDetails(domain.getId(), domain.getName()), wireProject),
				new DefaultAsyncCallback<DeleteProjectResult>() {
					@Override
					public void onSuccess(DeleteProjectResult result) {
						updateProjects();
						updateEnvironments();
						dialog.hide();
					}

					@Override
					public void onFailure(Throwable caught) {
						// Hides the dialog before the default failure handling runs.
						dialog.hide();
						super.onFailure(caught);
					}
				});
	}

}
