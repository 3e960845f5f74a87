package com.zaldarex.server.container.client.view;

import com.google.gwt.view.client.TreeViewModel;

/**
 * A TreeViewModel with no nodes; every value is treated as a leaf.
 */
public class EmptyTreeViewModel implements TreeViewModel {

  @Override
  public <T> NodeInfo<?> getNodeInfo(T value) {
    // Returning null depends on isLeaf always being true, so no node opens.
    return null;
  }

  @Override
  public boolean isLeaf(Object value) {
    return true;
  }
}
