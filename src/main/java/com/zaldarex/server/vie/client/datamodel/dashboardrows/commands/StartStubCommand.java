/*
 * Row-level start-stub command that, unlike the others here, extends
 * AbstractUiCommand<DashboardRow> directly, so one instance serves whatever row is passed in. Its
 * caption and both icons are fixed in the constructor. It is visible only for rows the stubbable
 * visitor maps to a Stubbable. It is enabled when the environment is not locked by another user
 * and the component or operation has stub definitions; a database component also needs the
 * callback's canRunDatabaseStub approval. When disabled, the tooltip names the reason, and execute
 * forwards the row's Stubbable to the callback.
 */
package com.zaldarex.server.vie.client.datamodel.dashboardrows.commands;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorStubbableAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Stubbable;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class StartStubCommand extends AbstractUiCommand<DashboardRow> {

    private final StartStubCommandCallback callback;
    private static GHMessages ghMessages = GWT.create( GHMessages.class );

    public StartStubCommand( StartStubCommandCallback callback ) {
        super( ghMessages.startStubCommand_startStub(), VieClient.getResources().startStubs(), VieClient.getResources()
                .startStubsDisabled() );
        this.callback = callback;
    }

    @Override
    public void execute( DashboardRow t ) {
        // For rows that are not Stubbable the visit method is never called, so nothing is started
        // and the callback is not touched.
        t.accept( new DashboardRowVisitorStubbableAdapter<Void>() {
            @Override
            public Void visit( Stubbable stubbable ) {
                callback.startStubClicked( stubbable );
                return null;
            }
        } );
    }

    @Override
    public boolean isVisible( DashboardRow t ) {
        Boolean isStubbable = t.accept( new DashboardRowVisitorStubbableAdapter<Boolean>() {
            @Override
            public Boolean visit( Stubbable stubbable ) {
                return Boolean.TRUE;
            }
        } );
        // A non-stubbable row yields no TRUE, so this identity comparison gives false without ever
        // unboxing a possible null.
        return isStubbable == Boolean.TRUE;
    }

    @Override
    public boolean isEnabled( DashboardRow row ) {
        // The lock check runs first, so a locked environment disables the command for every row
        // type.
        if(Client.getUser().isEnvironmentLockedByOtherUser(row.getEnvironment())) {
            return false;
        }
        
        Boolean isEnabled = row.accept( new DashboardRowVisitorAdapter<Boolean>() {
            @Override
            public Boolean visit( StandardComponent component ) {
                return component.hasStubDefinitions();
            }

            @Override
            public Boolean visit( StandardOperation operation ) {
                return operation.hasStubDefinitions();
            }

            // Both values are computed before combining, so canRunDatabaseStub is called even when
            // there are no stub definitions; true and false, for instance, gives false.
            @Override
            public Boolean visit( DatabaseComponent component ) {
                boolean hasStubDefinitions = component.hasStubDefinitions();
                boolean canRunStub = callback.canRunDatabaseStub( component );
                return hasStubDefinitions && canRunStub;
            }
        } );
        // Autoboxing goes through Boolean.valueOf, which returns the shared Boolean.TRUE, so ==
        // works here; null or FALSE both give false.
        return isEnabled == Boolean.TRUE;
    }

    @Override
    public String getTooltip( DashboardRow t ) {
        // An enabled row gets the default tooltip; the remaining branches explain why the row is
        // disabled, checking the lock before the row type.
        if ( isEnabled( t ) ) {
            return super.getTooltip( t );
        }
        
        if(Client.getUser().isEnvironmentLockedByOtherUser(t.getEnvironment())) {
            return ghMessages.saveNewScenarioCommand_environmentLocked();
        }
        
        return t.accept( new DashboardRowVisitorAdapter<String>() {
            @Override
            public String visit( StandardComponent component ) {
                return ghMessages.startStubCommand_noStubsPublishedForComponent();
            }

            @Override
            public String visit( StandardOperation operation ) {
                return ghMessages.startStubCommand_noStubsPublishedForOperation();
            }

            @Override
            public String visit( DatabaseComponent component ) {
                // A database component with stub definitions that the callback refuses gets the
                // already-running message; only an approved component lacking definitions gets the
                // no-stubs message.
                if ( !callback.canRunDatabaseStub( component ) ) {
                    return ghMessages.startStubCommand_stubAlreadyRunningForDatabase();
                }
                return ghMessages.startStubCommand_noStubsPublishedForDatabase();
            }
        } );
    }

    /**
     * Supplied by the owner of the command: startStubClicked performs the start, and
     * canRunDatabaseStub gates both enablement and the tooltip for database rows.
     */
    public interface StartStubCommandCallback {
        void startStubClicked( Stubbable stubbable );

        boolean canRunDatabaseStub( DatabaseComponent component );
    }
}
