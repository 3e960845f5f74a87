/*
 * Activity that lets the user pick a domain and then an environment before moving on to that
 * environment's dashboard. On start it shows a view, chooses a default domain from the place or
 * else from the session, and loads all domains and their environments from the server in deferred
 * steps behind a progress dialog. The view reports selections by row number, and two maps
 * translate rows back to domain and environment details; Continue is enabled only while both a
 * domain row and an environment row are chosen. Picking a domain updates the header navigation,
 * fires a place change and lists that domain's environments, auto-selecting a named or sole entry.
 * Domain changes made elsewhere in the session redirect to a matching place.
 */
package com.zaldarex.server.vie.client.activity;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceChangeEvent;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.event.DomainChangedEventHandler;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsAction;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsResult;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.client.view.DomainSelectionView;
import com.zaldarex.server.vie.client.view.IDomainSelectionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomainSelectionActivity extends AbstractActivity implements
		IDomainSelectionView.Presenter, DomainChangedEventHandler {

	/**
	 * Created once and shared by all instances for the loading-dialog text.
	 */
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	
	private Environments place;
	private final IClientSessionContext clientSessionContext;
	private IDomainSelectionView domainSelectionView;
	
	/**
	 * -1 means nothing is selected; otherwise these hold row numbers returned by the view, not
	 * domain or environment ids.
	 */
	private int selectedDomainId = -1;
	private int selectedEnvironmentId = -1;
	/**
	 * Filled in processResult, keyed by the row number addDomain returns.
	 */
	private final Map<Integer,DomainDetails> domainRowToIdMapping;
	private final Map<Integer,EnvironmentDetails> rowToEnvironmentMapping;
	/**
	 * Replaced wholesale by the server result; showEnvironments looks it up with DomainDetails
	 * taken from the same result's domain list.
	 */
	private Map<DomainDetails,List<EnvironmentDetails>> environmentMap;
	private String defaultDomainName;
	
	public DomainSelectionActivity(Environments place, IClientSessionContext clientSessionContext) {
		this.clientSessionContext = clientSessionContext;
		this.place = place;
		domainRowToIdMapping = new HashMap<Integer, DomainDetails>();
		rowToEnvironmentMapping = new HashMap<Integer, EnvironmentDetails>();
		environmentMap = new HashMap<DomainDetails, List<EnvironmentDetails>>();
	}
	
    /**
     * Invoked by the ActivityManager to start a new Activity
     */
    @Override
    public void start(AcceptsOneWidget panel, EventBus eventBus) {
		Log.debug("Starting domain selection activity for: " + place);

		this.domainSelectionView = new DomainSelectionView();
		domainSelectionView.setPresenter(this);
		// Continue starts disabled because no domain or environment has been chosen yet.
		domainSelectionView.setContinueAllowed(false);
		panel.setWidget(domainSelectionView);
 		
		// check whether place is set with domain/environment details
		defaultDomainName = place.getDomain();
		// The place's domain name wins; the session's current domain is used only when the place
		// gives none or an empty one.
		if (defaultDomainName == null ||
				"".equals(defaultDomainName)) {
			// check whether current session context has domain set
			DomainReference contextDomain = clientSessionContext.getDomain();
			if (contextDomain != null) {
				defaultDomainName = contextDomain.name;
			}
		}
		
		// When the activity is started by GWT's ActivityManager, handlers added to this bus are
		// removed once the activity stops.
		eventBus.addHandler(DomainChangedEvent.TYPE, this);
		
		// load up data asynchronously
		populateData();
	}
	
	private void populateData() {
		
		// Both deferred commands below share this dialog, so it can be hidden from either
		// callback.
		final ProgressDialog dialog = new ProgressDialog(ghMessages.domainSelectionActivity_loading());
		final Scheduler.ScheduledCommand cmd = new Scheduler.ScheduledCommand() {		
			@Override
			public void execute() {
				clientSessionContext.getDispatcher().execute(new GetDomainsAndEnvironmentsAction(), new DefaultAsyncCallback<GetDomainsAndEnvironmentsResult>() {

					@Override
					public void onSuccess(GetDomainsAndEnvironmentsResult result) {
						dialog.hide();
						
						// save the environment map
						environmentMap = result.getEnvironments();
						// environmentMap has to be stored before processResult, because
						// auto-selecting a domain calls setDomainSelected, and that reads the map
						// through showEnvironments.
						processResult(result);
					}			
					
					@Override
					public void onFailure(Throwable caught) {
						dialog.hide();
						super.onFailure(caught);
					}
				});
			}
		};
		
		// Loading runs in two deferred steps: the first centres the dialog, and the second,
		// scheduled from it, sends the request, so the dialog is shown before the request is
		// issued.
		final Scheduler.ScheduledCommand dspCmd = new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				dialog.center();
				Scheduler.get().scheduleDeferred(cmd);
			}			
		};
		
		Scheduler.get().scheduleDeferred(dspCmd);
	}

	protected void processResult(GetDomainsAndEnvironmentsResult result) {
		for (DomainDetails domain : result.getDomains()) {
			Integer row = domainSelectionView.addDomain(domain.name, domain.description);
			domainRowToIdMapping.put(row, domain);
			
			// When a default name exists, only the domain with that exact name is selected, even
			// if it is the only domain. For example, with default "dev" and domains "test" and
			// "prod", nothing is selected. The single-domain auto-select applies only when there
			// is no default name.
			if (defaultDomainName != null && !defaultDomainName.equals("")) {
				// a default domain was supplied when place loaded
				// need to select this domain
				if (domain.name.equals(defaultDomainName)) {
					domainSelectionView.selectDomain(row);
					setDomainSelected(row);
					
					// Only this path writes the domain into the session; the single-domain path
					// below does not.
					clientSessionContext.setDomain(domain.getDomainReference());
				}
			}
			else if (result.getDomains().size() == 1) {
				// automatically select this domain since it's the only one
				domainSelectionView.selectDomain(row);
				setDomainSelected(row);
			}
		}
		
		// Checked after the loop; an empty list adds no rows and only shows the message.
		if (result.getDomains().size() == 0) {
			domainSelectionView.displayNoDomainsMessage();
		}
	}

	@Override
	public void setDomainSelected(int row) {
		// A new domain always clears the environment choice, so Continue turns off until an
		// environment is picked again.
		selectedDomainId = row;
		selectedEnvironmentId = -1;
		checkAndEnableContinue();
		
		DomainDetails domain = domainRowToIdMapping.get(row);
		// A row missing from the map only updates the selection state; no navigation, place change
		// or environment list follows.
		if (domain != null) {
			// need to set domain in header and re-route to root for domain
			NavigationEvent event = new NavigationEvent(new NavigationItem[] {new NavigationItem(NavigationItem.Category.Domain, domain.name, new Environments(domain.name))});
			clientSessionContext.getEventBus().fireEvent(event);

			// Fire a PlaceChangeEvent so that the presenters will be synched to the new Place.
	        place = new Environments(domain.name);
	        PlaceChangeEvent placeChanged = new PlaceChangeEvent(place);
	        clientSessionContext.getEventBus().fireEvent(placeChanged);
	        
			showEnvironments(domain);
		}
	}

	/**
	 * Add environments to the environments view
	 */
	protected void showEnvironments(DomainDetails domainDetails) {
		
		// A domain absent from the map gives null, and null or an empty list both lead to the
		// no-environments message.
		List<EnvironmentDetails> envs = environmentMap.get(domainDetails);
		domainSelectionView.clearEnvironments();
		
		if (envs != null && !envs.isEmpty()) {
			for (EnvironmentDetails env : envs) {
				Integer row = domainSelectionView.addEnvironment(domainDetails, env);
				rowToEnvironmentMapping.put(row, env);
				
				// As with domains, a named environment in the place takes priority, and the
				// single-environment auto-select applies only when the place names none.
				if (place.getEnvironment() != null && !place.getEnvironment().equals("")) {
					// a default environment was supplied when place loaded
					// need to select this environment
					if (env.name.equals(place.getEnvironment())) {
						domainSelectionView.selectEnvironment(row);
						selectedEnvironmentId = row;
						checkAndEnableContinue();
					}
				}
				else if (envs.size() == 1) {
					// automatically select this environment since it's the only one
					domainSelectionView.selectEnvironment(row);
					selectedEnvironmentId = row;
					checkAndEnableContinue();
				}
				
			}
		} else {
			domainSelectionView.displayNoEnvironmentsMessage();
		}
	}

	private void checkAndEnableContinue() {
		// For example, domain row 2 with environment -1 keeps Continue disabled; both must be
		// non-negative to enable it.
		if (selectedDomainId != -1 && selectedEnvironmentId != -1) {
			domainSelectionView.setContinueAllowed(true);
		} else {
			domainSelectionView.setContinueAllowed(false);
		}
	}

	@Override
	public void setEnvSelected(int row, boolean selected) {
		// Deselecting any row clears the choice, whichever row was deselected.
		if (!selected) {
			// environment was deselected
			selectedEnvironmentId = -1;
		} else {
			selectedEnvironmentId = row;
		}
		checkAndEnableContinue();
	}

	@Override
	public void viewDashboardClicked() {		
		// Both lookups rely on Continue being enabled only while both rows are set and present in
		// the maps.
		clientSessionContext.getPlaceController().goTo(
				new Environments(domainRowToIdMapping.get(selectedDomainId).name,
								 rowToEnvironmentMapping.get(selectedEnvironmentId).name));
	}

	@Override
	public void onDomainChanged() {
		// listen for domain changes and change place accordingly
		DomainReference contextDomain = clientSessionContext.getDomain();
		if (contextDomain != null) {
			DomainId newDomainId = contextDomain.getLogicalidentifier();
			// With no domain selected yet, selectedDomainId is -1, the lookup gives null, and the
			// check below always navigates.
			DomainDetails currentActivityDomain = domainRowToIdMapping.get(selectedDomainId);
			DomainId currentActivityDomainId = null;
			if (currentActivityDomain != null) {
				currentActivityDomainId = currentActivityDomain.getLogicalIdentifier();
			}
			// Domains are compared by logical identifier, so a session domain equal to the one
			// already shown causes no navigation.
			if (currentActivityDomainId == null
					||  !currentActivityDomainId.equals(newDomainId)) {
				// need to change activity/place
				Place newPlace = place.forDomain(contextDomain);
				clientSessionContext.getPlaceController().goTo(newPlace);
			}
		}

	}


	/**
	 * Hash and equality depend only on place, so two activities for equal places are equal;
	 * because setDomainSelected reassigns place, a running activity's hash can change.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((place == null) ? 0 : place.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DomainSelectionActivity other = (DomainSelectionActivity) obj;
		if (place == null) {
			if (other.place != null)
				return false;
		} else if (!place.equals(other.place))
			return false;
		return true;
	}

}
