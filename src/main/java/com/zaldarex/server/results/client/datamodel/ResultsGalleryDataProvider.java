package com.zaldarex.server.results.client.datamodel;

import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.results.client.datamodel.tree.AppModelItemTreeModel;
import com.zaldarex.server.results.client.datamodel.tree.TreeExpander;
import com.zaldarex.server.results.client.view.IResultsGalleryView;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

/**
 * Supplies the results gallery with its tree of app model items, and with an executions provider
 * for whichever item is picked. ResultsGalleryDataProviderImpl returns the tree model at once and
 * fills it in when the server replies, so callers should expect it to start empty.
 */
public interface ResultsGalleryDataProvider {

    /**
     * @param database
     * @param start start date/time
     * @param end end date/time
     * @param searchType - the entity type to search by
     * @param searchString
     * @param treeExpander - callback to expand the tree items in the results gallery tree.
     */
    public AppModelItemTreeModel getAppModelItemTreeModel(WireResultsDatabaseDescriptor database, long start, long end,
            ResultsSearchType searchType, String searchString,
            TreeExpander<IResultsGalleryView.AppModelItem> treeExpander);

    /**
     * @param startTime
     * @param endTime
     * @param appModelItem - either a
     *            {@link com.zaldarex.server.results.client.view.IResultsGalleryView.Container}, which has no
     *            executions, or an
     *            {@link com.zaldarex.server.results.client.view.IResultsGalleryView.ExecutableEntity}, if the entity has
     *            executions.
     */
    public ExecutionsDataProvider createExecutionsDataProvider(long startTime, long endTime,
            IResultsGalleryView.AppModelItem appModelItem);
}
