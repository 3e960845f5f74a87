/*
 * Defines the contract between the library page view and its presenter. The presenter pushes
 * artifacts and labels into the view, and reads the current search inputs back from it when
 * filtering.
 */
package com.zaldarex.server.library.client.view;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.library.shared.Artifact;

import java.util.List;
import java.util.Set;

public interface ILibraryPageView extends IsWidget
{
	/** Methods managed by the presenter */
	public interface Presenter 
	{
		void initialiseData();
		void applyFilter();
		void updateArtifact(Artifact artifact);
		void deleteArtifact(Artifact artifact);

		public IClientSessionContext getClientSessionContext();
	}

	void setPresenter(Presenter listener);

	void refreshDateBoxes(List<Artifact> artifacts);
	void refreshLabelsListBox(Set<String> labels);

	void refreshDataGrid(List<Artifact> artifacts);

	
	
	// Returned fields based on the current state of the view
	//
	String getSearchTerms();
	/**
	 * The activity sends these fields, the terms and the from and to times in a field query, and
	 * sends getLabels with isAnySearchChoice in a label query.
	 */
	String getSearchFields();
	String getLabels();
	long getFromTime(); 
	long getToTime();  
	boolean isAnySearchChoice(); 	
}
