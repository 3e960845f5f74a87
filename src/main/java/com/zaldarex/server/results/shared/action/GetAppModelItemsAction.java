/*
 * Request object sent through the dispatch framework to ask for app model items. It carries a
 * results database descriptor, start and end bounds as longs, a search type and a free-text search
 * string. BaseAction's type parameter ties it to GetAppModelItemsResult as its reply. Every field
 * is set only by the constructor and read back through getters.
 */
package com.zaldarex.server.results.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

/**
 * Dispatch Action for retrieving app model items
 */
public class GetAppModelItemsAction
        extends BaseAction<GetAppModelItemsResult> {

    private WireResultsDatabaseDescriptor database;
    private long start;
    private long end;
    private ResultsSearchType type;
    private String searchString;

    /**
     * Leaves every field at its default (null or zero) so an empty instance can be created and
     * filled in later.
     */
    public GetAppModelItemsAction() {
    }

    public GetAppModelItemsAction(WireResultsDatabaseDescriptor database,
                                  long start, long end, ResultsSearchType type, String searchString) {
        this.database = database;
        this.start = start;
        this.end = end;
        this.type = type;
        this.searchString = searchString;
    }

    public WireResultsDatabaseDescriptor getDatabase() {
        return database;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public ResultsSearchType getType() {
        return type;
    }

    public String getSearchString() {
        return searchString;
    }
}
