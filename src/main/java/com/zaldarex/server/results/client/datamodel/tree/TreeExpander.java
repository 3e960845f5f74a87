package com.zaldarex.server.results.client.datamodel.tree;

/**
 * Implemented by views that can expand their tree far enough to show a given object.
 */
public interface TreeExpander<T> {

    /**
     * Expands the tree so that the specific object is displayed.
     *
     * @param object The object to be displayed.
     */
    public void expandTreeTo(T object);
}
