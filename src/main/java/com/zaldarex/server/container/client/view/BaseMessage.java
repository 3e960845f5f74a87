/*
 * Exposes ServerSideException.decrypt as an instance method, passing the property name unchanged.
 */
package com.zaldarex.server.container.client.view;

import com.zaldarex.server.container.shared.dispatch.ServerSideException;

public class BaseMessage {
  
  public String decrypt(String propertyName) {
    return ServerSideException.decrypt(propertyName);
  }
}
