/*
 * Shows the scenarios of one domain and lets the user delete them, sending each request through
 * the session's dispatcher. Setting a domain empties the shared data provider and asks the server
 * for that domain's scenarios; the view reads that provider, and the async reply fills it. A
 * delete shows a progress dialog while the request runs and reloads the list for the current
 * domain once it succeeds. The constructor registers this presenter with the view, so view actions
 * reach it.
 */
package com.zaldarex.server.vie.client.presenter;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.AbstractDomainAdministrationContribution;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.domainscenarios.IDomainScenariosView;
import com.zaldarex.server.vie.shared.action.DeleteScenarioAction;
import com.zaldarex.server.vie.shared.action.DeleteScenarioResult;
import com.zaldarex.server.vie.shared.action.GetScenariosAction;
import com.zaldarex.server.vie.shared.action.GetScenariosResult;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.dispatch.VieModuleCode;

import java.util.Collections;

public class DomainScenariosPresenter extends AbstractDomainAdministrationContribution
        implements IDomainScenariosView.Presenter {

    /**
     * Created once through GWT deferred binding and shared by every instance; it supplies the tab
     * name and the delete dialog title.
     */
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private final IDomainScenariosView view;
    private final IClientSessionContext clientSessionContext;
    /**
     * Handed to the view by getDataProvider; loads replace its whole list instead of editing it in
     * place.
     */
    private final ListDataProvider<ScenarioReference> scenarios = new ListDataProvider<ScenarioReference>();
    /**
     * Stays null until setDomain is called; while it is null, updateScenarios leaves the list
     * empty and sends no request.
     */
    private Domain domain;

    public DomainScenariosPresenter(IDomainScenariosView view, IClientSessionContext clientSessionContext) {
        super(VieModuleCode.INSTANCE);
        this.view = view;
        this.clientSessionContext = clientSessionContext;
        view.setPresenter(this);
    }

    public String getName() {
        return ghMessages.domainScenariosPresenter_scenarios();
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
        // Reloads at once, so passing null simply clears the displayed scenarios.
        updateScenarios();
    }

    @Override
    public ListDataProvider<ScenarioReference> getDataProvider() {
        return scenarios;
    }

    @Override
    public void deleteScenario(ScenarioReference scenario) {
        final ProgressDialog dialog = new ProgressDialog(ghMessages.domainScenariosPresenter_deleteScenario());
        // The dialog stays on screen until one of the two callbacks hides it.
        dialog.center();
        clientSessionContext.getDispatcher().execute(
                new DeleteScenarioAction(scenario.getLogicalIdentifier()),
                new DefaultAsyncCallback<DeleteScenarioResult>() {
                    @Override
                    public void onSuccess(DeleteScenarioResult result) {
                        dialog.hide();
                        // Reloads from the server instead of dropping the row locally, so the list
                        // shows whichever domain is current when the delete finishes.
                        updateScenarios();
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        dialog.hide();
                        // The dialog is hidden first, so the default failure handling does not run
                        // behind an open progress dialog.
                        super.onFailure(caught);
                    }
                }
        );
    }

    private void updateScenarios() {
        // Clearing first stops the previous domain's rows from showing while the request is
        // pending; no failure handler is given, so a failed load leaves the list empty.
        scenarios.setList(Collections.<ScenarioReference>emptyList());
        if (domain != null) {
            clientSessionContext.getDispatcher().execute(new GetScenariosAction(domain.getLogicalIdentifier()),
                                                         new DefaultAsyncCallback<GetScenariosResult>() {
                                                             @Override
                                                             public void onSuccess(GetScenariosResult result) {
                                                                 scenarios.setList(result.scenarioDetails);
                                                                 scenarios.refresh();
                                                             }
                                                         });
        }
    }

    /**
     * Both arguments are ignored and the same view widget is returned on every call.
     */
    public Widget buildWidget(IClientSessionContext clientSessionContext, IViewContext viewContext) {
        return view.asWidget();
    }
}
