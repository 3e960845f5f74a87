/*
 * Feeds a GWT cell tree with the items of an AppModel, giving each container level a data provider
 * and cell and giving leaf kinds none, and drives automatic expansion and selection as levels are
 * displayed. The root level shows a single loading placeholder until setAppModel swaps in the
 * top-level items and opens a first node. On each range change a container's provider follows
 * first children down to an executable entity, or follows a stored path of names, or, once
 * auto-expansion has ended, opens a sole child. expandToFirstResult and expandedPath hold that
 * mode. The next and previous methods move the selection through AppModel's search.
 */
package com.zaldarex.server.results.client.datamodel.tree;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.TreeViewModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.SingleSelectionModel;
import com.zaldarex.server.container.client.widget.cells.LabelledIconCell;
import com.zaldarex.server.container.client.widget.celltable.AdapterCell;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.results.client.datamodel.LoadingAppModelItem;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.view.IResultsGalleryView.AppModelItem;
import com.zaldarex.server.results.client.view.IResultsGalleryView.AppModelItemVisitor;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Component;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Container;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Database;
import com.zaldarex.server.results.client.view.IResultsGalleryView.ExecutableEntity;
import com.zaldarex.server.results.client.view.IResultsGalleryView.ExecutableEntityVisitor;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Folder;
import com.zaldarex.server.results.client.view.IResultsGalleryView.NoData;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Operation;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Project;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Stub;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Suite;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Test;
import com.zaldarex.server.results.client.view.IResultsGalleryView.TestCycle;
import com.zaldarex.server.results.client.view.IResultsGalleryView.UnknownAppModelItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppModelItemTreeModel implements TreeViewModel {

    /**
     * Starts empty; each level's provider reads its children from whichever model is set when that
     * provider is created.
     */
    private AppModel appModel;

    private final TreeExpander<AppModelItem> treeExpander;

    private final SingleSelectionModel<AppModelItem> selectionModel;

    /**
     * With expandedPath this picks the auto-expansion mode. True follows first children; false
     * with a non-empty path follows the path; false with an empty path opens only sole children.
     * expandedPath is null only while this is true, because setExpandedPath and
     * autoExpansionFinished set both together.
     */
    private boolean expandToFirstResult = true;
    private List<String> expandedPath;

    private final ListDataProvider<AppModelItem> firstLevelDataProvider;
    private List<AppModelItem> topLevelItems;

    /**
     * Each AppModelItemCell wraps whatever this holds when it is constructed, so setCell only
     * affects node infos built afterwards.
     */
    private LabelledIconCell cell;

    public AppModelItemTreeModel(SingleSelectionModel<AppModelItem> selectionModel,
            TreeExpander<AppModelItem> treeExpander) {
        super();
        this.selectionModel = selectionModel;
        this.treeExpander = treeExpander;
        appModel = new AppModel(Collections.<AppModelItem, List<AppModelItem>> emptyMap());

        // Until setAppModel replaces the list, the root level lists just the loading placeholder.
        firstLevelDataProvider = new ListDataProvider<AppModelItem>(Collections
                .<AppModelItem> singletonList(LoadingAppModelItem.INSTANCE));
    }

    @SuppressWarnings("unused")
    @Override
    public <T> NodeInfo<?> getNodeInfo(T value) {
        if (value == null) {
            return new DefaultNodeInfo<AppModelItem>(firstLevelDataProvider, new AppModelItemCell(), selectionModel,
                    null);
        }

        AppModelItem node = (AppModelItem) value;
        // Container kinds get a fresh provider of their children plus a new cell wrapping the
        // shared one. Leaf kinds, which isLeaf always reports as leaves, get null.
        return node.accept(new AppModelItemVisitor<NodeInfo<?>>() {

            @Override
            public NodeInfo<?> visit(Suite suite) {
                // Suites should be always leaf
                return null;
            }

            @Override
            public NodeInfo<?> visit(Folder folder) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(folder);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(UnknownAppModelItem node) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(node);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(NoData node) {
                // NoData item should be always a leaf
                return null;
            }

            @Override
            public NodeInfo<?> visit(Test node) {
                // Tests should be always leaf
                return null;
            }

            @Override
            public NodeInfo<?> visit(Project project) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(project);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(Stub node) {
                // Stubs should be always leaf
                return null;
            }

            @Override
            public NodeInfo<?> visit(Operation operation) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(operation);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(Component node) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(node);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(Database database) {
                AbstractDataProvider<AppModelItem> dataProvider = createAppModelItemsTreeLevelDataProvider(database);
                return new DefaultNodeInfo<AppModelItem>(dataProvider, new AppModelItemCell(), selectionModel, null);
            }

            @Override
            public NodeInfo<?> visit(TestCycle testcycle) {
                // Test cycles should be always leaf
                return null;
            }
        });
    }

    protected AbstractDataProvider<AppModelItem> createAppModelItemsTreeLevelDataProvider(
            final Container container) {
        // The child list is read once, from the model set at creation. Each range change first
        // pushes it to the display through the superclass, and only then runs auto-expansion.
        AbstractDataProvider<AppModelItem> dataProvider = new ListDataProvider<AppModelItem>(appModel
                .getChildren(container)) {
            // When following expandedPath we create a stack of items to match against it.

            @Override
            protected void onRangeChanged(HasData<AppModelItem> display) {
                super.onRangeChanged(display);
                // Example: with top-level [P1, P2] and P1 holding [F1], opening P1 finds P1 first
                // among its siblings, so F1, a container, is expanded. F1's provider repeats this
                // for its own first child until an executable entity is selected and the mode
                // ends. A container that is not first among its siblings expands nothing, so only
                // the leading chain opens.
                if (expandToFirstResult) {
                    if (AppModelItemTreeModel.this.isFirstSibling(container)) {
                        List<AppModelItem> children = appModel.getChildren(container);
                        if (children != null && children.size() > 0) {
                            AppModelItem child = children.get(0);
                            expandOrSelectNode(child);
                        }
                    }
                } else {
                    // expandedPath is non-null here: this branch is reached only after
                    // setExpandedPath stored a non-empty path or autoExpansionFinished stored an
                    // empty list.
                    if (expandedPath.size() > 0) {
                        boolean matched = true;
                        // Example: path [P, F, T] and container F under P give the stack [P, F]. P
                        // and F match the first two names, the stack empties with [T] left, and a
                        // child named T is expanded or selected. For a container Q under P, the
                        // mismatch at Q ends the loop and nothing happens.
                        LinkedList<AppModelItem> stack = createStackToItem(container);
                        LinkedList<String> pathStack = new LinkedList<String>(expandedPath);
                        while (!stack.isEmpty() && matched) {
                            // first #push on the stack matches against first #add on pathStack
                            AppModelItem currentItem = stack.removeFirst();
                            if (pathStack.isEmpty()) {
                                // The path is shorter than the stack, so it cannot match.
                                matched = false;
                                continue;
                            }
                            String currentPathElement = pathStack.removeFirst();
                            if (!currentItem.getName().equals(currentPathElement)) {
                                matched = false;
                                continue;
                            }

                            // The path says something about this level only once every ancestor
                            // and the container itself have matched. A fully used path means the
                            // container is the target; otherwise the next name picks a child.
                            if (stack.isEmpty()) {
                                if (pathStack.isEmpty()) {
                                    AppModelItemTreeModel.this.selectionModel.setSelected(currentItem, true);
                                    autoExpansionFinished();
                                } else {
                                    String childPathElement = pathStack.removeFirst();
                                    boolean childFound = false;
                                    // Every child with that name is expanded or selected, not just
                                    // the first. If none matches, the path cannot be followed, and
                                    // auto-expansion ends so that later opens use sole-child mode.
                                    for (AppModelItem child : appModel.getChildren(container)) {
                                        if (child.getName().equals(childPathElement)) {
                                            expandOrSelectNode(child);
                                            childFound = true;
                                        }
                                    }
                                    if (!childFound) {
                                        autoExpansionFinished();
                                    }
                                }
                            }
                        }
                    } else {
                        // There is no path - so only expand as long as container has a single child.
                        List<AppModelItem> children = appModel.getChildren(container);
                        // Reached once auto-expansion has ended. A sole container child is
                        // expanded, so chains of single children open together, and a sole
                        // executable child is selected.
                        if (children != null) {
                            if (children.size() == 1) {
                                expandOrSelectNode(children.get(0));
                            }
                        }
                    }
                }
            }
        };
        return dataProvider;
    }

    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;
        // The size check below needs this to be non-null, so the new model must hold a list under
        // the null key.
        this.topLevelItems = appModel.getChildren(null);
        // this sets the data providers to display the list of root elements for the top level of the tree
        firstLevelDataProvider.setList(topLevelItems);
        // We only expand the first top level node if expandToFirstResult is set.
        if (expandToFirstResult) {
            // Opening the first top-level node starts the first-result chain once its level is
            // displayed and its provider sees a range change.
            if (topLevelItems.size() > 0) {
                treeExpander.expandTreeTo(topLevelItems.get(0));
            }
        } else {
            // Otherwise we expand node if it matches name of top level path
            if (expandedPath != null) {
                if (!expandedPath.isEmpty()) {
                    // Only the first path element is matched here; deeper names are matched by the
                    // providers as each level opens. The first top-level item with that name is
                    // expanded and any later ones are ignored.
                    String topLevelName = expandedPath.get(0);
                    for (AppModelItem item : topLevelItems) {
                        String itemName = item.getName();
                        if (itemName != null && itemName.equals(topLevelName)) {
                            treeExpander.expandTreeTo(item);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Container kinds are leaves only when they report no children. Suites, tests, stubs, test
     * cycles and no-data items are always leaves, matching the null node info getNodeInfo gives
     * them.
     */
    @Override
    public boolean isLeaf(Object value) {
        // A null value is the hidden root of the tree, which always has children.
        AppModelItem node = (AppModelItem) value;
        boolean hasChildren = node == null || node.accept(new AppModelItemVisitor<Boolean>() {

            @Override
            public Boolean visit(Suite suite) {
                return false;
            }

            @Override
            public Boolean visit(UnknownAppModelItem node) {
                return node.hasChildren();
            }

            @Override
            public Boolean visit(Folder folder) {
                return folder.hasChildren();
            }

            @Override
            public Boolean visit(NoData node) {
                return false;
            }

            @Override
            public Boolean visit(Test test) {
                return false;
            }

            @Override
            public Boolean visit(Stub stub) {
                return false;
            }

            @Override
            public Boolean visit(Project project) {
                return project.hasChildren();
            }

            @Override
            public Boolean visit(Operation operation) {
                return operation.hasChildren();
            }

            @Override
            public Boolean visit(Component component) {
                return component.hasChildren();
            }

            @Override
            public Boolean visit(Database database) {
                return database.hasChildren();
            }

            @Override
            public Boolean visit(TestCycle testCycle) {
                return false;
            }

        });
        return !hasChildren;
    }

    /**
     * Must be called before setAppModel for a path to steer the initial expansion, since
     * setAppModel reads the mode once. A null or empty path returns the model to first-result
     * mode.
     */
    public void setExpandedPath(List<String> expandedPath) {
        this.expandedPath = expandedPath;
        // Check if we need to expand to very top if there is no path or it's empty
        this.expandToFirstResult = this.expandedPath == null || this.expandedPath.isEmpty();
    }

    /**
     * With nothing selected, the search starts at the top and finds the first executable entity of
     * the whole tree. False means nothing follows the current selection, which is left unchanged.
     */
    public boolean selectNextExecutableEntity() {
        ExecutableEntity nextExecutableEntity = appModel.getNextExecutableEntity(selectionModel.getSelectedObject());
        if (nextExecutableEntity == null) {
            return false;
        }
        setSelected(nextExecutableEntity);
        return true;
    }

    public boolean selectPreviousExecutableEntity() {
        // With nothing selected, this finds the last executable entity. False leaves the selection
        // unchanged.
        ExecutableEntity prevExecutableEntity = appModel.getPreviousExecutableEntity(selectionModel.getSelectedObject());
        if (prevExecutableEntity == null) {
            return false;
        }
        setSelected(prevExecutableEntity);
        return true;
    }

    private void setSelected(AppModelItem toSelect) {
        // The tree expander is asked to open the way to the item before the item is marked
        // selected.
        treeExpander.expandTreeTo(toSelect);
        selectionModel.setSelected(toSelect, true);
    }

    /**
     * Example: folder F inside top-level project P gives [P, F], the order in which names are
     * matched against expandedPath.
     */
    private LinkedList<AppModelItem> createStackToItem(Container folder) {
        LinkedList<AppModelItem> stack = new LinkedList<AppModelItem>();
        // First will be folder.
        stack.addFirst(folder);
        // add upwards to the top
        AppModelItem current = folder;
        while (current.getParent() != null) {
            current = current.getParent();
            stack.addFirst(current);
        }
        return stack;
    }

    private boolean isFirstSibling(AppModelItem node) {
        // We need to expand if it's first item in the node
        // Top level - null appModelItem is the parent
        if (node == null) {
            return true;
        }
        AppModelItem parent = node.getParent();
        List<AppModelItem> siblings = appModel.getChildren(parent);
        // The parent's child list must contain the node, and therefore be non-empty, for element 0
        // to be read.
        return node.equals(siblings.get(0));
    }

    private void expandOrSelectNode(final AppModelItem node) {
        // NoData does nothing and leaves auto-expansion running. An executable entity is selected
        // and ends it. A container is expanded, so its own provider carries the walk on when its
        // children are displayed.
        node.accept(new ExecutableEntityVisitor<Void>() {
            @Override
            public Void visit(NoData node) {
                return null;
            }

            @Override
            public Void visit(ExecutableEntity executableEntity) {
                selectionModel.setSelected(node, true);
                autoExpansionFinished();
                return null;
            }

            @Override
            public Void visit(Container container) {
                treeExpander.expandTreeTo(node);
                return null;
            }
        });
    }

    /**
     * From here on onRangeChanged takes the sole-child branch, whose size check expects the empty
     * list rather than null.
     */
    private void autoExpansionFinished() {
        // Reset expandedPath
        this.expandToFirstResult = false;
        this.expandedPath = Collections.emptyList();
    }

    public LabelledIconCell getCell() {
        if (cell == null) {
            cell = new LabelledIconCell();
        }
        return cell;
    }

    public void setCell(LabelledIconCell cell) {
        this.cell = cell;
    }

    /**
     * Renders an item as an icon and name pair for the shared LabelledIconCell.
     */
    private final class AppModelItemCell extends AdapterCell<AppModelItem, Pair<ImageResource, String>> {

        private GHMessages resultsMessages;

        public AppModelItemCell() {
            super(AppModelItemTreeModel.this.getCell());
        }

        @Override
        protected Pair<ImageResource, String> getValue(Cell.Context context,
                AppModelItem value) {
            // Each concrete kind maps to its own image from the client resources; NoData gets no
            // icon.
            ImageResource icon = value.accept(new AppModelItemVisitor<ImageResource>() {
                @Override
                public ImageResource visit(Suite suite) {
                    return Client.getResources().suite();
                }

                @Override
                public ImageResource visit(UnknownAppModelItem node) {
                    return Client.getResources().unknown();
                }

                @Override
                public ImageResource visit(NoData node) {
                    return null;
                }

                @Override
                public ImageResource visit(Folder folder) {
                    return Client.getResources().folder();
                }

                @Override
                public ImageResource visit(Project project) {
                    return Client.getResources().project();
                }

                @Override
                public ImageResource visit(Operation operation) {
                    return Client.getResources().operation();
                }

                @Override
                public ImageResource visit(Component component) {
                    return Client.getResources().component();
                }

                @Override
                public ImageResource visit(Database database) {
                    return Client.getResources().database();
                }

                @Override
                public ImageResource visit(Test test) {
                    return Client.getResources().test();
                }

                @Override
                public ImageResource visit(Stub stub) {
                    return Client.getResources().stub();
                }

                @Override
                public ImageResource visit(TestCycle testCycle) {
                    return Client.getResources().testCycle();
                }

            });

            String name;
            // The loading placeholder is recognised by identity and shown with a localized label
            // instead of its own name.
            if (value == LoadingAppModelItem.INSTANCE) {
                name = getMessages().loadingAppModelItem_loading();
            } else {
                name = value.getName();
            }
            return new Pair<ImageResource, String>(icon, name);
        }

        private GHMessages getMessages() {
            // Created through GWT.create on first use and reused afterwards.
            if (resultsMessages == null) {
                resultsMessages = GWT.create(GHMessages.class);
            }
            return resultsMessages;
        }
    }
}
