package com.zaldarex.server.results.server.datamodel;

import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The application model items that a search found, under their roots (the projects).
 */
public class AppModelTree {

  private final List<AppModelItem> rootItems;

  public AppModelTree(List<AppModelItem> rootItems) {
    this.rootItems = rootItems;
  }

  /**
   * Converts each root with its whole subtree and keeps the roots' order. A search that finds
   * nothing gives an empty list.
   */
  public List<WireAppModelItem> toWire() {
    List<WireAppModelItem> wire = new ArrayList<WireAppModelItem>(rootItems.size());
    for (AppModelItem item : rootItems) {
      wire.add(item.toWire());
    }
    return wire;
  }
}
