package com.zaldarex.server.vie.shared.datamodel.log;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The component of the dashboard whose log is asked for.
 */
public class Component implements IsSerializable {

  private String name;

  Component() {
    // for GWT
  }

  /**
   * No equals or hashCode, so two components of the same name are different keys.
   */
  public Component(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Component [name=" + name + "]";
  }

}
