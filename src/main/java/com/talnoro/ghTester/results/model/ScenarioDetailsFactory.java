/*
 * Creates scenario nodes under a given parent, with the notes passed as an untyped Object.
 */
package com.talnoro.ghTester.results.model;

public interface ScenarioDetailsFactory {
    ExecutedScenarioDetails newInstance(AbstractExecutedResourceDetails parent, Long executionId, String scenarioId, String name, Long startTime, Long endTime, Object notes, String status, String rootSuite);
}
