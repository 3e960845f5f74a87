/*
 * Log entry categories, each with a fixed numeric id; IsSerializable lets GWT RPC carry them
 * between client and server.
 */
package com.zaldarex.server.vie.shared.datamodel.log;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum LogEntryType implements IsSerializable {

  ERROR(0),
  INFORMATION(1),
  SUCCESS(2),
  DEBUG(3),
  ASSERT_FAILED(4),
  TIMEOUT(5),
  WARNING(6),
  INFRASTRUCTURE(7),
  SKIPPED(8),
  FAILED(9),
  CANCELLED(10),
  /**
   * Ids are explicit and 11 is unused, so getId() differs from ordinal() from here on.
   */
  SESSION_INFO(12),
  SESSION_WARNING(13),
  DATAMODEL(14),
  SESSION_DEBUG(15);

  private int id;

  LogEntryType(final int argId) {
    id = argId;
  }

  public int getId() {
    return id;
  }
}
