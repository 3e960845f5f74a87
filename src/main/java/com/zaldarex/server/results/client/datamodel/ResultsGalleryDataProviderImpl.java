/*
 * Builds the results gallery tree by dispatching an asynchronous request for app model items and
 * converting the returned wire items into client-side tree items grouped by parent.
 * getAppModelItemTreeModel returns an empty tree model at once, and the dispatch callback fills in
 * its AppModel later with either the converted tree or a single error node. During conversion the
 * execution lists of suites, tests, stubs and test cycles are stored in executionsMap.
 * createExecutionsDataProvider later reads them back for a selected item, so it sees only entities
 * from the most recent successful load.
 */
package com.zaldarex.server.results.client.datamodel;

import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.GwtSingleSelectionModelAdapter;
import com.zaldarex.server.container.client.IDispatcher;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.results.client.datamodel.tree.AppModel;
import com.zaldarex.server.results.client.datamodel.tree.AppModelItemTreeModel;
import com.zaldarex.server.results.client.datamodel.tree.TreeExpander;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.presenter.ExecutionsFactory;
import com.zaldarex.server.results.client.view.IResultsGalleryView;
import com.zaldarex.server.results.shared.action.GetAppModelItemsAction;
import com.zaldarex.server.results.shared.action.GetAppModelItemsResult;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;
import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;
import com.zaldarex.server.results.shared.datamodel.WireExecution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsGalleryDataProviderImpl implements ResultsGalleryDataProvider {

    private final IDispatcher dispatcher;

    private final ExecutionsFactory executionInstancesFactory;
    /**
     * Execution lists for the suite, test, stub and test-cycle items of the latest conversion,
     * keyed by the client-side item; folders, projects and other containers are never entered
     * here.
     */
    private final Map<IResultsGalleryView.ExecutableEntity, List<WireExecution>> executionsMap;

    /**
     * Shared with every tree model built here through an adapter; each new load clears its current
     * selection.
     */
    private final SingleSelectionModel<IResultsGalleryView.AppModelItem> selectionModel;

    private final GHMessages ghMessages;

    public ResultsGalleryDataProviderImpl(IDispatcher dispatcher, ExecutionsFactory executionInstancesFactory,
            SingleSelectionModel<IResultsGalleryView.AppModelItem> selectionModel, GHMessages resultsMessages) {

        this.dispatcher = dispatcher;
        this.executionInstancesFactory = executionInstancesFactory;
        this.selectionModel = selectionModel;
        this.ghMessages = resultsMessages;

        executionsMap = new HashMap<>();
    }

    @Override
    public AppModelItemTreeModel getAppModelItemTreeModel(WireResultsDatabaseDescriptor database, long start, long end,
            ResultsSearchType searchType, String searchString,
            final TreeExpander<IResultsGalleryView.AppModelItem> treeExpander) {

        // Deselects the item chosen in the previous tree before a new tree is built, so a stale
        // selection does not carry over.
        selectionModel.setSelected(selectionModel.getSelectedObject(), false);

        // Created empty and returned before the server answers; onSuccess or onFailure sets its
        // AppModel afterwards.
        final AppModelItemTreeModel appModelItemTreeModel = new AppModelItemTreeModel(
                new GwtSingleSelectionModelAdapter(selectionModel), treeExpander);
        dispatcher.execute(new GetAppModelItemsAction(database, start, end, searchType, searchString),
                new DefaultAsyncCallback<GetAppModelItemsResult>() {
                    @Override
                    public void onSuccess(GetAppModelItemsResult result) {
                        // Maps each parent item to its children, with the null key holding the
                        // top-level items.
                        HashMap<IResultsGalleryView.AppModelItem, List<IResultsGalleryView.AppModelItem>> treeNodeChildren = new HashMap<>();

                        convertAppModelItems(result.getItems(), treeNodeChildren);

                        appModelItemTreeModel.setAppModel(new AppModel(treeNodeChildren));
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        // On failure the tree gets one top-level child, ERROR_NODE, under the null
                        // root key; the default failure handling then still runs.
                        Map<IResultsGalleryView.AppModelItem, List<IResultsGalleryView.AppModelItem>> treeNodeChildren = Collections
                                .singletonMap(null, Collections.singletonList(ERROR_NODE));
                        appModelItemTreeModel.setAppModel(new AppModel(treeNodeChildren));

                        super.onFailure(caught);
                    }
                });

        return appModelItemTreeModel;
    }

    @Override
    public ExecutionsDataProvider createExecutionsDataProvider(long startTime, long endTime,
            IResultsGalleryView.AppModelItem appModelItem) {
        // With no selection there is nothing to look up, so the empty provider is returned.
        if (appModelItem == null) {
            return EmptyExecutionsDataProvider.getInstance();
        }
        // Only an ExecutableEntity gets a real provider, built from executionsMap; NoData
        // placeholders and containers get the empty one. For an entity not entered by the latest
        // conversion, getExecutions returns null because the HashMap has no entry.
        return appModelItem.accept(new IResultsGalleryView.ExecutableEntityVisitor<ExecutionsDataProvider>() {
            @Override
            public ExecutionsDataProvider visit(IResultsGalleryView.NoData node) {
                return EmptyExecutionsDataProvider.getInstance();
            }

            @Override
            public ExecutionsDataProvider visit(IResultsGalleryView.ExecutableEntity executableEntity) {
                return new ExecutionsDataProviderImpl(executionInstancesFactory, getExecutions(executableEntity));
            }

            @Override
            public ExecutionsDataProvider visit(IResultsGalleryView.Container container) {
                return EmptyExecutionsDataProvider.getInstance();
            }
        });

    }

    /**
     * Clears executionsMap first, so it holds only the entities of the tree being built, then
     * converts the top level under the null parent key.
     */
    public void convertAppModelItems(List<WireAppModelItem> wireItems,
            HashMap<IResultsGalleryView.AppModelItem, List<IResultsGalleryView.AppModelItem>> treeNodeChildren) {

        executionsMap.clear();

        IResultsGalleryView.AppModelItem parent = null;
        convertAppModelItems(wireItems, parent, treeNodeChildren);
    }

    /**
     * Works depth-first: each item's children are converted before the sibling list is stored
     * under its parent. A null or empty list stores a single NO_DATA child instead. For example, a
     * project holding two suites that have no children produces null→[project], project→[suite1,
     * suite2], suite1→[NO_DATA] and suite2→[NO_DATA], so every leaf gets a NO_DATA child entry.
     */
    private void convertAppModelItems(List<WireAppModelItem> wireItems, IResultsGalleryView.AppModelItem parent,
            HashMap<IResultsGalleryView.AppModelItem, List<IResultsGalleryView.AppModelItem>> treeNodeChildren) {

        if (wireItems != null && !wireItems.isEmpty()) {
            List<IResultsGalleryView.AppModelItem> items = new ArrayList<>(wireItems.size());
            for (WireAppModelItem wireItem : wireItems) {
                IResultsGalleryView.AppModelItem item = convertAppModelItem(wireItem, parent);
                items.add(item);

                convertAppModelItems(wireItem.getChildren(), item, treeNodeChildren);
            }
            treeNodeChildren.put(parent, items);
        } else {
            treeNodeChildren.put(parent, Collections.singletonList(NO_DATA));
        }
    }

    /**
     * Picks the client-side class from the wire type. Executable types also record their
     * executions in executionsMap, while container types carry the wire hasChildren flag. A null
     * or unmatched type falls through to UnknownAppModelItemImpl.
     */
    private IResultsGalleryView.AppModelItem convertAppModelItem(
            WireAppModelItem serversideEntity, IResultsGalleryView.AppModelItem parent) {
        WireAppModelItem.AppModelItemType entityType = serversideEntity.getType();
        String serversideName = serversideEntity.getName();
        String serversideId = serversideEntity.getId();

        IResultsGalleryView.AppModelItem clientsideEntity = null;
        if (entityType != null) {
            switch (entityType) {
            case SUITE:
                SuiteImpl suiteImpl = new SuiteImpl(serversideName, serversideId, parent);
                clientsideEntity = suiteImpl;
                executionsMap.put(suiteImpl, serversideEntity.getExecutions());

                break;
            case TEST:
                TestImpl testImpl = new TestImpl(serversideName, serversideId, parent);
                clientsideEntity = testImpl;
                executionsMap.put(testImpl, serversideEntity.getExecutions());

                break;
            case STUB:
                StubImpl stubImpl = new StubImpl(serversideName, serversideId, parent);
                clientsideEntity = stubImpl;
                executionsMap.put(stubImpl, serversideEntity.getExecutions());

                break;
            case TEST_CYCLE:
                TestCycleImpl testCycleImpl = new TestCycleImpl(serversideName, serversideId, parent);
                clientsideEntity = testCycleImpl;
                executionsMap.put(testCycleImpl, serversideEntity.getExecutions());
                break;
            // Both folder kinds become the same FolderImpl on the client.
            case FOLDER:
            case LOGICAL_FOLDER:
                clientsideEntity = new FolderImpl(serversideName, serversideId, serversideEntity.hasChildren(), parent);
                break;
            case PROJECT:
                clientsideEntity = new ProjectImpl(serversideName, serversideId, serversideEntity.hasChildren(), parent);
                break;
            case OPERATION:
                clientsideEntity = new OperationImpl(serversideName, serversideId, serversideEntity.hasChildren(),
                        parent);
                break;
            case COMPONENT:
                clientsideEntity = new ComponentImpl(serversideName, serversideId, serversideEntity.hasChildren(),
                        parent);
                break;
            case DATABASE:
                clientsideEntity = new DatabaseImpl(serversideName, serversideId, serversideEntity.hasChildren(),
                        parent);
                break;
            // Any other type leaves clientsideEntity null, so the unknown-item fallback below
            // applies.
            default:
                break;
            }
        }
        if (clientsideEntity == null) {
            clientsideEntity = new UnknownAppModelItemImpl(serversideName, serversideId, parent,
                    serversideEntity.hasChildren());
        }

        // Records which wire item each client item came from, so toWire can map it back.
        appModelItemReverseCache.put(clientsideEntity, serversideEntity);
        return clientsideEntity;
    }

    // Maps each client-side item back to the wire item it was converted from in convertAppModelItem(...)
    private final Map<IResultsGalleryView.AppModelItem, WireAppModelItem> appModelItemReverseCache = new HashMap<>();

    /**
     * Returns the wire item recorded for a client item in the reverse cache, or null if none was
     * recorded.
     */
    @SuppressWarnings("unused")
    private WireAppModelItem toWire(IResultsGalleryView.AppModelItem item) {
        return appModelItemReverseCache.get(item);
    }

    /**
     * Null when the entity has no entry from the latest convertAppModelItems call.
     */
    List<WireExecution> getExecutions(IResultsGalleryView.ExecutableEntity executableEntity) {
        return executionsMap.get(executableEntity);
    }

    /**
     * Placeholder child stored wherever a parent has no child items. Its name is read from
     * ghMessages through the enclosing instance each time getName is called. Its id and parent are
     * null, and accept passes it to the NoData visit, so createExecutionsDataProvider yields the
     * empty provider for it.
     */
    final IResultsGalleryView.NoData NO_DATA = new IResultsGalleryView.NoData() {

        @Override
        public String getName() {
            return ResultsGalleryDataProviderImpl.this.ghMessages.resultsGalleryDataProviderImpl_noResultsMatched();
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public IResultsGalleryView.AppModelItem getParent() {
            return null;
        }

        @Override
        public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
            return visitor.visit(this);
        }

    };

    /**
     * Placeholder used as the only top-level item when loading fails. It has the failed-load
     * message as its name, no id and no parent, and it visits as NoData like NO_DATA.
     */
    final IResultsGalleryView.NoData ERROR_NODE = new IResultsGalleryView.NoData() {

        @Override
        public String getName() {
            return ResultsGalleryDataProviderImpl.this.ghMessages.resultsGalleryDataProviderImpl_failedLoadResults();
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public IResultsGalleryView.AppModelItem getParent() {
            return null;
        }

        @Override
        public <RETURN_TYPE> RETURN_TYPE accept(IResultsGalleryView.AppModelItemVisitor<RETURN_TYPE> visitor) {
            return visitor.visit(this);
        }
    };

}
