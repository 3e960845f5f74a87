/*
 * Runs the library page. On start it builds the view, loads every artifact and the label set from
 * the server, and reloads both whenever a domain-changed event arrives. The view calls back
 * through the Presenter methods. applyFilter sends a metadata query when search terms are present
 * and a label query otherwise, then replaces the cached artifact list and the grid with the
 * result. Updates and deletes go to the server, and once each succeeds applyFilter runs again so
 * the grid follows the current filter.
 */
package com.zaldarex.server.library.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.event.DomainChangedEventHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.library.client.place.Library;
import com.zaldarex.server.library.client.view.ILibraryPageView;
import com.zaldarex.server.library.client.view.LibraryPageView;
import com.zaldarex.server.library.shared.Artifact;
import com.zaldarex.server.library.shared.action.DeleteArtifactAction;
import com.zaldarex.server.library.shared.action.DeleteArtifactResult;
import com.zaldarex.server.library.shared.action.GetAllArtifactsAction;
import com.zaldarex.server.library.shared.action.GetAllArtifactsResult;
import com.zaldarex.server.library.shared.action.GetLabelsAction;
import com.zaldarex.server.library.shared.action.GetLabelsResult;
import com.zaldarex.server.library.shared.action.QueryByFieldsAction;
import com.zaldarex.server.library.shared.action.QueryByFieldsResult;
import com.zaldarex.server.library.shared.action.QueryByLabelsAction;
import com.zaldarex.server.library.shared.action.QueryByLabelsResult;
import com.zaldarex.server.library.shared.action.UpdateArtifactAction;
import com.zaldarex.server.library.shared.action.UpdateArtifactResult;

import java.util.List;
import java.util.Set;

public class LibraryPageActivity extends AbstractActivity 
							implements ILibraryPageView.Presenter
{
	private final IClientSessionContext clientSessionContext;
	
	private ILibraryPageView pageView;
	/**
	 * Last list shown in the grid; null until the first reply, then replaced by each load or query
	 * reply.
	 */
	private List<Artifact> artifacts = null;
	/**
	 * Label set from the last load; null until that reply arrives.
	 */
	private Set<String> labels = null;

	/**
	 * Artifact type and match modes, sent as plain strings inside the query actions.
	 */
	private static final String RECORDING = "recording";
	private static final String ANY = "any";
	private static final String ALL = "all";

	public LibraryPageActivity(
			Library place, 
			IClientSessionContext clientSessionContext) 
	{
		this.clientSessionContext = clientSessionContext;
	}

	@Override
	public void start(AcceptsOneWidget panel, EventBus eventBus) 
	{
		// The view is created and attached before any data is requested, because the reply
		// callbacks write straight into pageView.
		pageView = new LibraryPageView(this);
		pageView.setPresenter(this);
		
		panel.setWidget(pageView);
		
		initialiseData();
		
        // A domain change reloads artifacts and labels exactly as at start.
        eventBus.addHandler(DomainChangedEvent.TYPE, new DomainChangedEventHandler() {
            @Override
            public void onDomainChanged() {
            	initialiseData();
            }
        });
	}

	@Override
	public void initialiseData()
	{
		// The artifact and label requests run independently, and their replies may come back in
		// either order; each callback updates only its own part of the view.
		clientSessionContext.getDispatcher().execute(new GetAllArtifactsAction(), new DefaultAsyncCallback<GetAllArtifactsResult>() {
			@Override
			public void onSuccess(GetAllArtifactsResult result) 
			{
				// Maintain artifacts list
				//
				artifacts = result.getArtifacts();
				
				// Using the artifacts list, refresh all the date widgets
				//
				pageView.refreshDateBoxes(artifacts);
				
				// Refresh the data grid using all the artifacts received
				//
				pageView.refreshDataGrid(artifacts);
			}
		});

		clientSessionContext.getDispatcher().execute(new GetLabelsAction(), new DefaultAsyncCallback<GetLabelsResult>() {
			@Override
			public void onSuccess(GetLabelsResult result) 
			{
				labels = result.getLabels();
				
				pageView.refreshLabelsListBox(labels);
			}
		});
	}
 
	@Override
	public void applyFilter()
	{
		// If the search terms filter is set then this takes precedence over
		// other filters (i.e. each artifact's metadata is searched)
		//
		if(!pageView.getSearchTerms().equals("")) {
			// The query always targets recordings across any field, limited by the view's date
			// range. A terms value made only of spaces is not equal to the empty string, so it
			// still takes this branch.
			QueryByFieldsAction action = new QueryByFieldsAction(
				RECORDING, 
				ANY,//	any field 
				pageView.getSearchFields(),
				pageView.getSearchTerms(),
				pageView.getFromTime(),
				pageView.getToTime()
			);
			
			clientSessionContext.getDispatcher().execute(action, new DefaultAsyncCallback<QueryByFieldsResult>() {
				@Override
				public void onSuccess(QueryByFieldsResult result) 
				{
					artifacts = result.getArtifacts();
					
					pageView.refreshDataGrid(artifacts);
				}
			});
		}

		// Otherwise, search the artifacts using the labels field 
		//
		else{
			// The radio choice becomes ANY or ALL; the date range and search fields are not sent
			// in the label query.
			String matchRequired;
			
			if(pageView.isAnySearchChoice())
				matchRequired = ANY;
			else
				matchRequired = ALL;
		
			QueryByLabelsAction action = new QueryByLabelsAction(
				RECORDING, 
				matchRequired,
				pageView.getLabels()
			);
		
			clientSessionContext.getDispatcher().execute(action, new DefaultAsyncCallback<QueryByLabelsResult>() {
				@Override
				public void onSuccess(QueryByLabelsResult result) 
				{
					// The cached list now holds only the matches, not every artifact.
					artifacts = result.getArtifacts();
							
					pageView.refreshDataGrid(artifacts);
				}
			});
		}
	}
	

	
	@Override
	public void updateArtifact(Artifact artifact) 
	{
		UpdateArtifactAction action = new UpdateArtifactAction(artifact);
		
		// The refresh waits for the update reply, so applyFilter queries the server after the
		// change rather than before it.
		clientSessionContext.getDispatcher().execute(action, new DefaultAsyncCallback<UpdateArtifactResult>() {
			@Override 
			public void onSuccess(UpdateArtifactResult result) 
			{
				applyFilter();
			}
		});
	}
	
	@Override
	public void deleteArtifact(Artifact artifact) 
	{
		DeleteArtifactAction action = new DeleteArtifactAction(artifact);
		
		// As with update, the filter is rerun only once the delete reply arrives, so the query
		// runs after the server has handled the delete.
		clientSessionContext.getDispatcher().execute(action, new DefaultAsyncCallback<DeleteArtifactResult>() {
			@Override 
			public void onSuccess(DeleteArtifactResult result)
			{
				applyFilter();
			}
		});
	}
	
	@Override 
	public IClientSessionContext getClientSessionContext(){
		return clientSessionContext;
	}
}
