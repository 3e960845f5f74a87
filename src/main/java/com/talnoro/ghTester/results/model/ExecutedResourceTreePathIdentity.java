/*
 * Exposes the details node that a tree-path identity key stands for.
 */
package com.talnoro.ghTester.results.model;

public interface ExecutedResourceTreePathIdentity {
    ExecutedResourceDetails getDetails();
}
