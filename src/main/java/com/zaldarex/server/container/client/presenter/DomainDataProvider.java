/*
 * Feeds a list of domains, each with its environment names, to GWT data displays. loadDomains asks
 * the server through the dispatcher for domains and environments, filtered by the optional
 * required permission. It converts them into client Domain objects, pushes them to attached
 * displays and notifies change listeners. Displays later get the cached list when their range
 * changes, and updateDomainDetails edits a cached domain in place and republishes the list.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.HasData;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.datamodel.Environment;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsAction;
import com.zaldarex.server.container.shared.action.GetDomainsAndEnvironmentsResult;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DomainDataProvider extends AbstractDataProvider<Domain> {

    /**
     * Receives the full domain list after each successful load.
     */
    public interface ChangeListener {
        void changed(List<Domain> data);
    }

    
    private final IDispatcher dispatcher;

    /**
     * Null until the first successful load; onRangeChanged and updateDomainDetails read it.
     */
    private List<Domain> domainNames;

    private final List<ChangeListener> listeners = new LinkedList<ChangeListener>();
    /**
     * Sent with the next load request, so set it before calling loadDomains for it to take effect.
     */
    private Permission requiredPermission;

    public DomainDataProvider(IDispatcher dispatcher) {
        this.dispatcher = dispatcher;

    }
    
    public void setRequiredPermission(Permission requiredPermission) {
        this.requiredPermission = requiredPermission;
    }

    public void loadDomains() {
        this.dispatcher.execute(new GetDomainsAndEnvironmentsAction(requiredPermission), new DefaultAsyncCallback<GetDomainsAndEnvironmentsResult>() {

            @Override
            public void onSuccess(GetDomainsAndEnvironmentsResult result) {
                // Replaces any previously loaded list rather than merging into it.
                domainNames = new ArrayList<Domain>(result.getDomains().size());
                for (DomainDetails domainDetails : result.getDomains()) {
                        // Environments are looked up using the DomainDetails object itself as the
                        // map key.
                        domainNames.add(createDomain(domainDetails, result.getEnvironments().get(domainDetails)));
                }

                if (domainNames.size() == 1) {
                    updateRowCount(0, true);
                    updateRowData(0, new ArrayList<Domain>(0));
                    fireChangeEvent(domainNames);
                }
                
                // Reports an exact count, so displays treat the list as complete.
                updateRowCount(domainNames.size(), true);
                updateRowData(0, domainNames);
                fireChangeEvent(domainNames);
            }
        });
    }

    /**
     * Needs a prior successful load, because it iterates the cached list. A domain matched by id
     * has its name, description and database settings overwritten, but not its password or
     * environments, and the whole list is pushed again. With no match, it returns a detached
     * Domain with no environments and leaves the cache unchanged.
     */
    public Domain updateDomainDetails(DomainDetails domainDetails) {
        for (Domain d : domainNames) {
            if (d.getId() == domainDetails.id) {
                d.setName(domainDetails.name);
                d.setDescription(domainDetails.description);
                d.setUsingDatabaseOverrides(domainDetails.usingDatabaseOverrides);
                d.setDatabaseDriverClass(domainDetails.databaseDriverClass);
                d.setDatabaseUrl(domainDetails.databaseUrl);
                d.setDatabaseUsername(domainDetails.databaseUsername);

                super.updateRowData(0, domainNames);
                return d;
            }
        }

        return createDomain(domainDetails, Collections.<EnvironmentDetails> emptyList());
    }

    @Override
    protected void onRangeChanged(HasData<Domain> display) {
        // Before the first load there is nothing to show, so the display is left as is until
        // loadDomains pushes rows.
        if (this.domainNames != null)
            display.setRowData(0, this.domainNames);
    }

    /**
     * Copies every DomainDetails field, password included, into the Domain, and keeps only each
     * environment's name.
     */
    public Domain createDomain(final DomainDetails domainDetails, List<EnvironmentDetails> list) {
        List<Environment> environments = CollectionUtils.transform(list, new Function<EnvironmentDetails, Environment>() {

            @Override
            public Environment apply(EnvironmentDetails environmentDetails) {
                return new Environment(environmentDetails.name);
            }
        });

        return new Domain(domainDetails.id, domainDetails.name, domainDetails.description, domainDetails.usingDatabaseOverrides, domainDetails.databaseDriverClass, domainDetails.databaseUrl, domainDetails.databaseUsername, domainDetails.databasePassword, environments);
    }

    public void addChangeListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    private void fireChangeEvent(List<Domain> rows) {
        for (ChangeListener listener : this.listeners) {
            listener.changed(rows);
        }
    }


}
