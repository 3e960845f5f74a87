/*
 * Pairs an identifier of any type with a start date; both are fixed at construction.
 */
package com.talnoro.ghTester.results.model;

import java.util.Date;

public class HistoryItem<T> {
    private final T m_id;
    private final Date m_startTime;

    public HistoryItem(T id, Date startTime) {
        m_id = id;
        m_startTime = startTime;
    }

    public T getId() { return m_id; }
    public Date getStartTime() { return m_startTime; }
}
