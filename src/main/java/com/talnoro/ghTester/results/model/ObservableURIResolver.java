package com.talnoro.ghTester.results.model;

import javax.xml.transform.URIResolver;

/**
 * A URI resolver to which observers of resolution events can be attached.
 */
public interface ObservableURIResolver extends URIResolver {
    /**
     * Observers receive the resolved href, base and source.
     */
    void add(URIResolverObserver observer);
    void remove(URIResolverObserver observer);
}
