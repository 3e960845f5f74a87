package com.zaldarex.server.container.client.widget.domainadmin;

import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.presenter.DomainDataProvider;

import java.util.List;

/**
 * Domain administration screen split into a presenter and a view. The view forwards the new-domain
 * button and Enter key to onRequestCreateNewDomain. The presenter drives the view through the
 * form, loading and error methods. setPresenter reads getContributions and getDomainDataProvider
 * straight away, so both must be usable before it is called. showContributions(true) selects the
 * first of getContributions, so that list must not be empty when contributions are shown.
 */
public interface IDomainAdmin extends IsWidget {

	/**
	 * Fetches the domain list from the server and ensures any data stored on
	 * the client is updated as needed.
	 */
	public void loadDomains();

	/**
	 * Exposes only presenter-related actions driven by view interaction.
	 *
	 */
	public static interface IDomainAdminPresenter {

		/**
		 * Called when request to create a new domain is received.
		 */
		public void onRequestCreateNewDomain();

		/**
		 * Get all the form panels associated with the domain.
		 */
		public List<DomainAdministrationContribution> getContributions();

		/**
		 * The DomainDataPRovider associated with this presenter.
		 */
		public DomainDataProvider getDomainDataProvider();

		/**
		 * Add the VisibilityListener
		 *
		 * @param visibilityListener
		 *            the handler
		 */
		void addContributionVisibilityListener(VisibilityListener visibilityListener);

		/**
		 * Refreshes the domains presented in this editor.
		 */
		public void refreshDomains();

	}

	/**
	 * Exposes only view actions needed by presenter to drive view.
	 */
	public interface IDomainAdminView extends IsWidget {

		/**
		 * A presenter related to this view
		 */
		public void setPresenter(IDomainAdminPresenter presenter);

		/**
		 * Select a domain
		 */
		public void selectDomain(Domain domain);

		/**
		 * Returns the value of the new domain text box.
		 */
		public String getNewDomainTextboxValue();

		/**
		 * Sets the value of the new domain textbox. Used to clear the value
		 * shown in the textbox, or possibly to return an incorrect value to it.
		 */
		public void setNewDomainTextboxValue(String value);

		/**
		 * Gives an indication whether controls to create a new domain can be
		 * interacted with.
		 */
		public void setNewDomainFormEnabled(boolean enabled);

		/**
		 * In order to give visual feedback to the user, show a loading
		 * indicator when the server is actively being contacted.
		 */
		public void setNewDomainLoadingVisible(boolean visible);

		/**
		 * Indicates errors while attempting to create a new domain.
		 */
		public void setNewDomainErrors(List<String> errorText);

		/**
		 * Returns the object for managing which domain is selected in the
		 * domain list.
		 */
		public SingleSelectionModel<Domain> getDomainSelectionModel();

		/**
		 * Shows the list of Contributions when a Domain is selected else hide
		 * the contribution list
		 */
		public void showContributions(boolean visible);

	}
}
