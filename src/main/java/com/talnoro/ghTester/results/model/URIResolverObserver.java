package com.talnoro.ghTester.results.model;

/**
 * An observer for notification of URI resolution events.
 * 
 */
public interface URIResolverObserver {

	/**
	 * A URI was resolved where we do not necessarily know whether it was resolved in the current context
	 * 
	 * @param unresolved the relative uri 
	 * @param resolved the resolved uri 
	 * @param context any contextual text the context required to resolve within.
	 */
	void resolved(String unresolved, String resolved, String context);

}
