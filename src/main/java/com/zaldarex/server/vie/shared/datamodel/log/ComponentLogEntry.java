/*
 * One line of a component log for GWT RPC, holding its time, text, session and entry type. Only
 * the text can change after construction.
 */
package com.zaldarex.server.vie.shared.datamodel.log;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * One line of a component's log, ordered by its time.
 */
public class ComponentLogEntry implements IsSerializable, Comparable<ComponentLogEntry> {

  private Date timestamp;
  private String text;
  private String session;
  private LogEntryType logEntryType;

  ComponentLogEntry() {
    // for GWT
  }

  public ComponentLogEntry(Date timestamp, String text, String session, LogEntryType logEntryType) {
    this.timestamp = timestamp;
    this.text = text;
    this.session = session;
    this.logEntryType = logEntryType;
  }

  public Date getTimestamp() {
    return timestamp;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getSession() {
    return session;
  }

  public LogEntryType getLogEntryType() {
    return logEntryType;
  }

  @Override
  public int compareTo(ComponentLogEntry other) {
    // Compares by timestamp alone, which must be non-null on both sides. Entries at the same
    // instant compare as 0, yet stay distinct objects because equals is not overridden.
    return timestamp.compareTo(other.timestamp);
  }

}
