/*
 * Entry point of the Vie client module: on load it injects the stylesheet and registers itself on
 * the session event bus for user-set and domain-administration events. When a user is set, it
 * wires an environment-lock model, presenter and dialog manager together and starts a repeating
 * poll for lock details, cancelling any earlier poll first. Each successful poll passes lock
 * requests to the presenter and refreshes two static values, server timestamp and auto-approve
 * interval, that other client code reads through static getters. On a domain-administration event
 * it adds the projects and scenarios configuration presenters to the extension point.
 */
package com.zaldarex.server.vie.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.RepeatingDispatcher;
import com.zaldarex.server.container.client.event.DomainAdministrationEvent;
import com.zaldarex.server.container.client.event.DomainAdministrationExtensionPoint;
import com.zaldarex.server.container.client.event.DomainAdministrationHandler;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.event.UserSetHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.vie.client.datamodel.EnvironmentLockUpdatesModel;
import com.zaldarex.server.vie.client.presenter.DomainProjectsPresenter;
import com.zaldarex.server.vie.client.presenter.DomainScenariosPresenter;
import com.zaldarex.server.vie.client.presenter.EnvironmentLockUpdatesPresenter;
import com.zaldarex.server.vie.client.presenter.StubDefinitionFactory;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentLockUpdateDialogManager;
import com.zaldarex.server.vie.client.view.domainprojects.DomainProjectsView;
import com.zaldarex.server.vie.client.view.domainscenarios.DomainScenariosView;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsAction;
import com.zaldarex.server.vie.shared.action.GetEnvironmentLockDetailsResult;

/**
 * Bootstraps the activities and places specific to Vie
 */
public class VieClient implements EntryPoint, DomainAdministrationHandler, UserSetHandler {

	private static Resources resources;
	private IClientSessionContext clientSessionContext;
	private EventBus eventBus;

	private RepeatingDispatcher repeatingDispatcher;
	
	/**
	 * Static copies of the latest poll values; both stay 0 until the first successful poll.
	 */
	private static long environmentUnlockAutoApprovalInterval;
	private static long serverTimestamp;
	
	@Override
	public void onModuleLoad() {
		// Injection has to come first so that any widget built later finds its generated style
		// classes backed by real CSS rules.
		getResources().style().ensureInjected();
		clientSessionContext = Client.getClientSessionContext();
		
		eventBus = clientSessionContext.getEventBus();
		// Nothing else happens at load time; userSet and contribute run only when these events are
		// fired on the shared bus.
		eventBus.addHandler(DomainAdministrationEvent.TYPE, this);
		eventBus.addHandler(UserSetEvent.TYPE, this);
	}
	

	/**
	 * Creates the bundle lazily on the first call and caches it in a static field, so every caller
	 * gets the same instance.
	 */
	public static Resources getResources() {
	      if (resources == null) {
	         resources = GWT.create(Resources.class);
	      }

	      return resources;
	}
	
	public static long getServerTimestamp() {
		return serverTimestamp;
	}
	
	public static long getEnvironmentUnlockAutoApproveInterval() {
		return environmentUnlockAutoApprovalInterval;
	}


	@Override
	public void userSet(UserSetEvent event) {
		User user = event.getUser();
		
		// The old poll is stopped before anything else, so switching users never leaves two polls
		// running, and a null user (logged out) ends with no poll at all.
		if (repeatingDispatcher != null) {
			repeatingDispatcher.cancel();
		}
		
		if (user != null) {
			
			// set up the environment lock updates
			EnvironmentLockUpdatesModel model = new EnvironmentLockUpdatesModel(eventBus);
			// The same model object goes to both the presenter and the dialog manager, and
			// setPresenter below links the dialog manager back to the presenter.
			final EnvironmentLockUpdatesPresenter environmentLockUpdatesPresenter = new EnvironmentLockUpdatesPresenter(model,
						clientSessionContext);
			EnvironmentLockUpdateDialogManager environmentLockUpdatesView = new EnvironmentLockUpdateDialogManager(model);
			environmentLockUpdatesView.setPresenter(environmentLockUpdatesPresenter);
	
			
			Log.debug("Starting GetEnvironmentLockDetailsAction poll");

			repeatingDispatcher = new RepeatingDispatcher(clientSessionContext);
			repeatingDispatcher.executeRepeating(
					new GetEnvironmentLockDetailsAction(user),
					new AsyncCallback<GetEnvironmentLockDetailsResult>() {

						@Override
						public void onSuccess(
								GetEnvironmentLockDetailsResult result) {
							// The presenter runs before the static values are refreshed, so
							// anything it reads through getServerTimestamp during this call still
							// sees the previous poll's value.
							environmentLockUpdatesPresenter.updateEnvironmentLocks(result.requests);
							VieClient.serverTimestamp = result.serverTimestamp;
							VieClient.environmentUnlockAutoApprovalInterval = result.autoApproveInterval;
						}

						// On failure the static timestamp and interval keep whatever the last
						// successful poll set.
						@Override
						public void onFailure(Throwable caught) {
						}
					});
		}
	}


	@Override
	public void contribute(DomainAdministrationExtensionPoint extensionPoint) {

		// add stub domain projects configuration activity
		DomainProjectsView projectsView = new DomainProjectsView();
		// The projects presenter also gets a stub definition factory built with a JavaScript-based
		// date formatter; the scenarios presenter below needs only its view and the session
		// context.
		DomainProjectsPresenter projectsPresenter = new DomainProjectsPresenter(projectsView, 
				com.zaldarex.server.container.client.Client.getClientSessionContext(),
				new StubDefinitionFactory(new JavascriptDateFormatter()));
		extensionPoint.add(projectsPresenter);
		
		// add domain scenarios configuration activity
		DomainScenariosView scenariosView = new DomainScenariosView();
		DomainScenariosPresenter scenariosPresenter = new
				DomainScenariosPresenter(scenariosView, Client.getClientSessionContext());
		extensionPoint.add(scenariosPresenter);
				
	}

}
