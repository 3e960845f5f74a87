package com.zaldarex.server.library.shared;

import com.google.gwt.core.client.EntryPoint;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class Shared implements EntryPoint {

        /**
         * This is the entry point method.
         */
        public void onModuleLoad() {

        }
}
