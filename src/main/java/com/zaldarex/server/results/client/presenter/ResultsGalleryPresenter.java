/*
 * Drives the results gallery screen. start seeds the view's search type, name filter and time
 * range from the place, falling back to stored preferences, the current day or SUITE, and then
 * asks the server for database descriptors. When the descriptors arrive, a database named by the
 * place, or by the first element of its entity path, is selected and the tree is refreshed;
 * otherwise a stored database id only preselects a descriptor. refreshAppModelItems copies the
 * view's filters into fields, builds the tree model from them and saves database and type to
 * preferences. Selection changes reuse those fields to feed the executions presenter, build a new
 * place, fire navigation and place-change events and open the tree down to the chosen item.
 */
package com.zaldarex.server.results.client.presenter;

import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.place.shared.PlaceChangeEvent;
import com.google.gwt.user.cellview.client.TreeNode;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.client.Preferences;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptor;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptorImpl;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsAction;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsResult;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.dispatch.ServerSideException;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.results.client.datamodel.ResultsGalleryDataProvider;
import com.zaldarex.server.results.client.datamodel.tree.AppModelItemTreeModel;
import com.zaldarex.server.results.client.datamodel.tree.TreeExpander;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.client.view.IResultsGalleryView;
import com.zaldarex.server.results.client.view.IResultsGalleryView.AppModelItem;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Presenter;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ResultsGalleryPresenter implements Presenter, SelectionChangeEvent.Handler, TreeExpander<AppModelItem> {

    private final IResultsGalleryView view;
    private final IClientSessionContext clientSessionContext;
    private final IDispatcher dispatcher;
    private final ResultsGalleryDataProvider resultsDataProvider;
    private final ExecutionsPresenter executionsPresenter;
    private final EventBus eventBus;
    private final GHMessages resultsMessages;
    /**
     * Starts as the constructor's place and is replaced on every selection change, so later
     * refreshes take the expanded path from the latest selection.
     */
    private Results place;
    private final Preferences preferences;
    /**
     * Preference keys, both stored under Preferences.GLOBAL; the database is stored by id, the
     * search type by enum name.
     */
    private static final String DATABASE_PROPERTY_NAME = "resultsDatabase";
    private static final String SEARCH_TYPE_PROPERTY_NAME = "resultsSearchType";
    /**
     * Snapshot of the view's filters taken by refreshAppModelItems. onSelectionChange reads these
     * fields and dereferences database, so a refresh must run before a selection arrives.
     */
    private ResultsDatabaseDescriptor database;
    private long startTime;
    private long endTime;
    private ResultsSearchType type;
    private String searchString;

    public ResultsGalleryPresenter(IResultsGalleryView view, IClientSessionContext clientSessionContext,
                                   Preferences preferences, ResultsGalleryDataProvider resultsDataProvider, ExecutionsPresenter executionsPresenter, GHMessages resultsMessages, Results place) {
        this.view = view;
        this.clientSessionContext = clientSessionContext;
        this.preferences = preferences;
        this.dispatcher = clientSessionContext.getDispatcher();
        this.eventBus = clientSessionContext.getEventBus();
        this.resultsDataProvider = resultsDataProvider;
        this.executionsPresenter = executionsPresenter;
        this.resultsMessages = resultsMessages;
        this.place = place;
    }

    /**
     * The selection handler is registered first. The view's filters are then set before
     * loadDatabases, because the refresh triggered from its callback reads them back from the
     * view.
     */
    public void start() {
        view.getSelectionModel().addSelectionChangeHandler(this);

        // Precedence for the search type: the place, then a valid stored preference, then SUITE.
        if (place.getSearchType() != null) {
            view.setType(place.getSearchType());
        } else {
            ResultsSearchType searchTypeFromPreferences = getSearchTypeFromPreferences();
            if (searchTypeFromPreferences != null) {
                view.setType(searchTypeFromPreferences);
            } else {
                view.setType(ResultsSearchType.SUITE);
            }
        }

        if (place.getNameSubstring() != null) {
            view.setSearchString(place.getNameSubstring());
        }

        Date now = new Date();
        // The deprecated Date constructor drops the time of day, so 14:30 local time becomes 00:00
        // of the same day.
        Date startOfDay = new Date(now.getYear(), now.getMonth(), now.getDate());

        if (place.getFrom() == null) {
            view.setStartTime(startOfDay.getTime());
        } else {
            view.setStartTime(place.getFrom());
        }

        if (place.getTo() == null) {
            // addDaysToDate mutates startOfDay in place. This is harmless here because the start
            // time was already copied out as a long, and it makes the default range exactly one
            // day, from midnight to the next midnight.
            CalendarUtil.addDaysToDate(startOfDay, 1);
            view.setEndTime(startOfDay.getTime());
        } else {
            view.setEndTime(place.getTo());
        }

        loadDatabases();

    }

    /**
     * Returns null when nothing is stored or the stored text names no enum constant. valueOf
     * throws in that case, and the exception is swallowed so the caller falls back to SUITE.
     */
    private ResultsSearchType getSearchTypeFromPreferences() {
        ResultsSearchType type = null;
        String searchTypeName = preferences.get(Preferences.GLOBAL, ResultsGalleryPresenter.SEARCH_TYPE_PROPERTY_NAME);
        if (searchTypeName != null) {
            try {
                type = ResultsSearchType.valueOf(searchTypeName);
            } catch (Exception e) {
                // ignore
            }
        }

        return type;
    }

    private void loadDatabases() {
        // Asynchronous: start returns before any database is selected, and everything that follows
        // happens in onSuccess.
        dispatcher.execute(new GetDatabaseDescriptorsAction(),
                new DefaultAsyncCallback<GetDatabaseDescriptorsResult>() {
                    @Override
                    public void onSuccess(GetDatabaseDescriptorsResult result) {
                        List<ResultsDatabaseDescriptor> convertedDescriptors = convert(result
                                .getResultsDatabaseDescriptors());
                        view.setDatabases(convertedDescriptors);
                        String databaseName = place.getDatabaseName();
                        
                        // A null or empty database name with a non-empty entity path takes the
                        // path's first element as the database name.
                        if ((databaseName == null || "".equals(databaseName)) && !place.getExecutableEntityPath().isEmpty()) {
                            databaseName = place.getExecutableEntityPath().get(0);
                        }
                        
                        if (databaseName != null) {
                            boolean foundDescriptor = false;
                            // The first descriptor whose name matches is selected and the tree is
                            // refreshed at once. If none matches, the error is routed through this
                            // callback's own onFailure with a localized message.
                            for (ResultsDatabaseDescriptor descriptor : convertedDescriptors) {
                                if (descriptor.getName().equals(databaseName)) {
                                    view.setDatabase(descriptor);
                                    refreshAppModelItems();
                                    foundDescriptor = true;
                                    break;
                                }
                            }
                            if (!foundDescriptor) {
                                onFailure(new ServerSideException(resultsMessages
                                        .resultsGalleryPresenter_CouldNotFindDatabaseDescriptor(databaseName)));
                            }

                        } else {
                            // Without a name from the place, the stored id only preselects a
                            // matching descriptor and does not refresh the tree. A stored value
                            // that is not a number is ignored, and nothing is selected.
                            String databaseIdString = preferences.get(Preferences.GLOBAL,
                                    DATABASE_PROPERTY_NAME);
                            if (databaseIdString != null) {
                                Long databaseId = null;
                                try {
                                    databaseId = Long.valueOf(databaseIdString);
                                    if (databaseId != null) {
                                        for (ResultsDatabaseDescriptor descriptor : convertedDescriptors) {
                                            if (descriptor.getId().equals(databaseId)) {
                                                view.setDatabase(descriptor);
                                                break;
                                            }
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    // ignore
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Wraps each wire descriptor in the client-side descriptor type, for the view's database list.
     */
    private List<ResultsDatabaseDescriptor> convert(List<WireResultsDatabaseDescriptor> wireDescriptors) {
        return CollectionUtils
                .transform(wireDescriptors, new Function<WireResultsDatabaseDescriptor, ResultsDatabaseDescriptor>() {
                    public ResultsDatabaseDescriptor apply(WireResultsDatabaseDescriptor input) {
                        return new ResultsDatabaseDescriptorImpl(input);
                    }
                });
    }

    @Override
    public void onSelectionChange(SelectionChangeEvent event) {
        // The selected item may be null when the selection is cleared. The executions provider
        // then gets a null item, and the place gets an empty path.
        AppModelItem appModelItem = view.getSelectionModel().getSelectedObject();

        executionsPresenter.setExecutionsDataProvider(resultsDataProvider.createExecutionsDataProvider(startTime,
                endTime, appModelItem));
        place = new Results(database.getName(), type, createPath(appModelItem), searchString, startTime, endTime,
                resultsMessages);
        // The executions presenter receives the new place before the events are fired, so
        // listeners see consistent state.
        executionsPresenter.setPlace(place);
        eventBus.fireEvent(new NavigationEvent(place));
        eventBus.fireEvent(new PlaceChangeEvent(place));
        if (appModelItem != null) {
            expandTreeTo(appModelItem);
        }
    }

    /**
     * Walks parent links and inserts each name at the front, so the list runs from root to item.
     * Item C under B under A gives [A, B, C]; a null item gives an empty list.
     */
    private List<String> createPath(AppModelItem item) {
        List<String> path = new LinkedList<String>();
        for (AppModelItem current = item; current != null; current = current.getParent()) {
            path.add(0, current.getName());
        }
        return path;
    }

    @Override
    public void refreshAppModelItems() {
        // Reads every filter back from the view, because the user may have changed them since
        // start. The values are kept for onSelectionChange.
        database = view.getDatabase();
        this.startTime = view.getStartTime();
        this.endTime = view.getEndTime();
        this.type = view.getType();
        this.searchString = view.getSearchString();
        // The presenter passes itself as the TreeExpander, so the tree model can call back into
        // expandTreeTo.
        AppModelItemTreeModel treeModel = resultsDataProvider.getAppModelItemTreeModel(convert(database), startTime,
                endTime, type, searchString, this);
        treeModel.setExpandedPath(place.getExecutableEntityPath());
        view.setAppModelItemTreeModel(treeModel);
        // Preferences are written only for non-null values, so an empty selection keeps the
        // previously saved choice.
        if (database != null) {
            preferences.set(Preferences.GLOBAL, DATABASE_PROPERTY_NAME, String.valueOf(database.getId()));
        }
        if (type != null) {
            preferences.set(Preferences.GLOBAL, SEARCH_TYPE_PROPERTY_NAME, type.name());
        }
    }

    /**
     * Rebuilds a wire descriptor from the selected one for the data provider; a null selection
     * passes through as null.
     */
    private WireResultsDatabaseDescriptor convert(ResultsDatabaseDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        return new WireResultsDatabaseDescriptor(descriptor.getId(), descriptor.getName(), descriptor.getType(),
                descriptor.getDriver(), descriptor.getUrl(), descriptor.getUsername(), false, null);
    }

    public Results getPlace() {
        return place;
    }

    @Override
    public void expandTreeTo(AppModelItem item) {
        // Builds the ancestor chain with the root first, matching the top-down order in which
        // expandTree opens nodes.
        final LinkedList<AppModelItem> stack = new LinkedList<AppModelItem>();
        stack.addFirst(item);
        AppModelItem current = item;
        while (current.getParent() != null) {
            current = current.getParent();
            stack.addFirst(current);
        }

        // scheduleFinally defers the expansion until the current event's code has run, so it works
        // on the tree the view shows after this handler returns.
        clientSessionContext.getScheduler().scheduleFinally(new ScheduledCommand() {
            @Override
            public void execute() {
                final TreeNode root = view.getRootTreeNode();
                expandTree(root, stack);
            }
        });
    }

    /**
     * Opens, level by level, the child node whose value equals the next item taken from the stack.
     */
    private void expandTree(TreeNode currentNode, LinkedList<AppModelItem> stack) {

        // Each call consumes one item. If no child of the current node equals it, expansion stops
        // there and the rest of the stack is left unused.
        if (!stack.isEmpty()) {
            final AppModelItem nextItem = stack.removeFirst();
            for (int i = 0; i < currentNode.getChildCount(); i++) {
                if (currentNode.getChildValue(i).equals(nextItem)) {
                    TreeNode childNode = currentNode.setChildOpen(i, true);
                    expandTree(childNode, stack);
                    return;
                }
            }
        }
    }

}
