/*
 * Contract for a widget listing results database descriptors. The presenter side receives the
 * user's requests to create, duplicate, delete, test and save. The view side shows the list, the
 * selection, a new-descriptor form, errors, and the outcomes of a test or save.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.user.client.ui.IsWidget;

import java.util.List;

public interface IResultsDatabaseDescriptors extends IsWidget {
	
	public interface IResultsDatabaseDescriptorsPresenter {
		void onRequestCreateNewResultsDatabaseDescriptor();

		void onRequestDuplicateResultsDatabaseDescriptor();

		void onRequestDeleteResultsDatabaseDescriptor();
		
		/**
		 * Test and save carry the edited descriptor, while create, duplicate and delete take no
		 * argument.
		 */
		void onRequestTestResultsDatabaseDescriptor(MutableResultsDatabaseDescriptor resultsDatabaseDescriptor);
		
		void onRequestSaveResultsDatabaseDescriptor(MutableResultsDatabaseDescriptor resultsDatabaseDescriptor);
	}
	
	public interface IResultsDatabaseDescriptorsView extends IsWidget {
		void setPresenter(IResultsDatabaseDescriptorsPresenter presenter);

		void setResultsDatabaseDescriptors(List<ResultsDatabaseDescriptor> resultsDatabaseDescriptors);

		void setSelected(ResultsDatabaseDescriptor selectedResultsDatabaseDescriptor);

		void displayNewDatabaseForm(MutableResultsDatabaseDescriptor resultsDatabaseDescriptor);

		/**
		 * Lets the presenter read back the selection made in the view.
		 */
		ResultsDatabaseDescriptor getSelected();
		
		void showErrors(List<String> errors);
		
		void showTestConnectionResult(boolean success, String errorMessage);

		void showSavedMessage();
	}

	void loadResultsDatabaseDescriptors();
}
