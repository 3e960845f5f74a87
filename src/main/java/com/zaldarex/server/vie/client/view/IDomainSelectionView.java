package com.zaldarex.server.vie.client.view;

import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;

/**
 * View for choosing a domain and then its environments. It reports choices to its Presenter by row
 * index.
 */
public interface IDomainSelectionView extends IsWidget {

    public interface Presenter {
        public void viewDashboardClicked();
        /**
         * The index is the domain's row in the view.
         */
        public void setDomainSelected(int index);
        public void setEnvSelected(int index, boolean select);
    }

    public void setPresenter(Presenter presenter);

    public AcceptsOneWidget getContentPanel();

    /**
     * @param name
     * @param description
     * @return int row number
     */
    int addDomain(String name, String description);

    void clearEnvironments();
    /**
     * Lists an environment of the given domain.
     */
    int addEnvironment(DomainDetails domain, EnvironmentDetails environment);

    /**
     * This method is used to enable or disable the "Continue" button.
     *
     * @param enable
     */
    public void setContinueAllowed(boolean enable);

    /**
     * sets the description of the nth (index) domain
     *
     * @param n no of the domain (starting from 0)
     * @param description
     */
    void setDomainDescription(int n, String description);

    /**
     * Takes a boxed Integer, unlike the int indexes the Presenter receives.
     */
    void selectDomain(Integer row);
    void displayNoDomainsMessage();
    void displayNoEnvironmentsMessage();
    void selectEnvironment(Integer row);
    
}
