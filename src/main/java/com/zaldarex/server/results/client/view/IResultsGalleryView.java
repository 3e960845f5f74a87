/*
 * Declares the results gallery view: a tree of application model items with single selection, plus
 * search fields for a time range, search type, search string and results database. Items are told
 * apart by a generic visitor whose accept returns a value. ExecutableEntityVisitor reduces the
 * per-kind overloads to two groups, executable entities and containers.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.user.cellview.client.TreeNode;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptor;
import com.zaldarex.server.results.client.datamodel.tree.AppModelItemTreeModel;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

import java.util.List;

public interface IResultsGalleryView extends IsWidget {
    
    public interface AppModelItem {
        
        String getName();
        
        String getId();
        
        AppModelItem getParent();
        
        <RETURN_TYPE> RETURN_TYPE accept(AppModelItemVisitor<RETURN_TYPE> visitor);

    }
    
    /**
     * Groups the items that can be run: suites, tests, stubs and test cycles.
     */
    public interface ExecutableEntity extends AppModelItem {
        
    }
    
    public interface Suite extends ExecutableEntity {
        
    }
    
    public interface Test extends ExecutableEntity {
        
    }
    
    public interface Stub extends ExecutableEntity {
        
    }
    
    public interface TestCycle extends ExecutableEntity {
        
    }

    /**
     * Items that can hold other items; hasChildren reports whether anything lies beneath.
     */
    public interface Container extends AppModelItem {
        boolean hasChildren();
    }

    /**
     * Neither a container nor an executable entity, so ExecutableEntityVisitor leaves its visit
     * for subclasses to implement.
     */
    public interface NoData extends AppModelItem {
        
    }
    
    /**
     * An item of unrecognised type is treated as a container, so it may still have children.
     */
    public interface UnknownAppModelItem extends Container {
    }
    
    public interface Presenter {
        
        void refreshAppModelItems();

    }
    
    public interface Folder extends Container {
        
    }
    
    public interface Component extends Container {
        
    }
    
    public interface Project extends Container {
        
    }
    
    public interface Operation extends Container {
        
    }
    
    public interface Database extends Container {
        
    }
    
    /**
     * One overload per concrete item kind, eleven in all, each returning the visitor's result
     * type.
     */
    public interface AppModelItemVisitor<RETURN_TYPE> {

        RETURN_TYPE visit(Test test);

        RETURN_TYPE visit(Stub stub);
        
        RETURN_TYPE visit(Suite suite);
        
        RETURN_TYPE visit(TestCycle testCycle);

        RETURN_TYPE visit(UnknownAppModelItem node);

        RETURN_TYPE visit(NoData noData);

        RETURN_TYPE visit(Folder folder);

        RETURN_TYPE visit(Component component);

        RETURN_TYPE visit(Project project);

        RETURN_TYPE visit(Operation operation);
        
        RETURN_TYPE visit(Database database);
        
    }
    
    /**
     * Routes the four executable kinds to visit(ExecutableEntity) and the six container kinds, the
     * unknown kind included, to visit(Container); visit(NoData) is left for subclasses. The
     * forwarding methods are final, so a subclass cannot handle a single kind on its own.
     */
    public static abstract class ExecutableEntityVisitor<RETURN_TYPE> implements AppModelItemVisitor<RETURN_TYPE> {

        public abstract RETURN_TYPE visit(ExecutableEntity testCycle);

        @Override
        public final RETURN_TYPE visit(Test test) {
            // The cast selects the ExecutableEntity overload; without it the call would resolve to
            // this same method and recurse forever.
            return visit((ExecutableEntity) test);
        }

        @Override
        public final RETURN_TYPE visit(Stub stub) {
            return visit((ExecutableEntity) stub);
        }

        @Override
        public final RETURN_TYPE visit(Suite suite) {
            return visit((ExecutableEntity) suite);
        }

        @Override
        public final RETURN_TYPE visit(TestCycle testCycle) {
            return visit((ExecutableEntity) testCycle);
        }
        
        public abstract RETURN_TYPE visit(Container container);

        @Override
        public final RETURN_TYPE visit(Folder folder) {
            // The cast selects the Container overload, for the same reason as the
            // executable-entity casts.
            return visit((Container) folder);
        }

        @Override
        public final RETURN_TYPE visit(Component component) {
            return visit((Container) component);
        }

        @Override
        public final RETURN_TYPE visit(Project project) {
            return visit((Container) project);
        }

        @Override
        public final RETURN_TYPE visit(Operation operation) {
            return visit((Container) operation);
        }

        @Override
        public final RETURN_TYPE visit(Database database) {
            return visit((Container) database);
        }

        @Override
        public final RETURN_TYPE visit(UnknownAppModelItem node) {
            return visit((Container) node);
        }

    }

    void setPresenter(Presenter presenter);

    /**
     * Start of the search time window, paired with setEndTime and read through the matching
     * getters.
     */
    void setStartTime(long startTime);

    long getStartTime();

    void setEndTime(long endTime);

    long getEndTime();

    void setType(ResultsSearchType type);

    ResultsSearchType getType();
    
    void setSearchString(String searchString);
    
    String getSearchString();

    void setAppModelItemTreeModel(AppModelItemTreeModel dataModel);

    /**
     * Selection model that allows at most one tree item to be selected at a time.
     */
    SingleSelectionModel<AppModelItem> getSelectionModel();

    TreeNode getRootTreeNode();
    
    void setDatabases(List<ResultsDatabaseDescriptor> databases);
    
    ResultsDatabaseDescriptor getDatabase();
    
    void setDatabase(ResultsDatabaseDescriptor database);

}
