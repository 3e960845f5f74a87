/*
 * Lets observers register for URI resolution events and relays each resolved call to every
 * registered observer; subclasses supply the actual resolve method.
 */
package com.talnoro.ghTester.results.model;

import java.util.Collection;
import java.util.HashSet;

import javax.xml.transform.URIResolver;

/**
 * Basic implementation, keeps a shared set of observers and forwards each resolution to all of them.
 */
public abstract class BasicObservableURIResolver implements ObservableURIResolver, URIResolver, URIResolverObserver {
    /**
     * Static, so observers added through any instance are shared by all instances; the HashSet
     * drops duplicates and gives no notification order.
     */
    private static final Collection<URIResolverObserver> listeners = new HashSet<URIResolverObserver>();

    @Override
    public void add(final URIResolverObserver observer) {
        listeners.add(observer);
    }

    @Override
    public void remove(final URIResolverObserver observer) {
        listeners.remove(observer);
    }

    @Override
    public void resolved(final String href, final String base, final String source) {
        for(final URIResolverObserver observer : listeners) {
            observer.resolved(href, base, source);
        }
    }
}
