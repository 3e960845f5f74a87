/*
 * Lets a StubConfigWidget register itself as a display for this data.
 */
package com.zaldarex.server.vie.client.widget;

public interface StubConfigDataProvider {

    void addDisplay(StubConfigWidget stubConfigWidget);
}
