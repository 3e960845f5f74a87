package com.zaldarex.server.results.server.datamodel;

import com.zaldarex.server.results.shared.datamodel.WireAppModelItem;
import com.zaldarex.server.results.shared.datamodel.WireExecution;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of the results database's application model (project, folder, component, operation, or an executed suite,
 * test, stub or test cycle with its executions), built up while its tree is read.
 */
public class AppModelItem {

  private final WireAppModelItem.AppModelItemType type;
  private final String name;
  private final String id;
  private final Long parentId;
  /**
   * Children and executions keep the order they were added in. For executions that is the
   * start-time order of the search query.
   */
  private final List<AppModelItem> children = new ArrayList<AppModelItem>();
  private final List<Execution> executions = new ArrayList<Execution>();

  /**
   * @param parentId the id of the parent item, null for a root
   */
  public AppModelItem(WireAppModelItem.AppModelItemType type, String name, String id, Long parentId) {
    this.type = type;
    this.name = name;
    this.id = id;
    this.parentId = parentId;
  }

  public Long getParentId() {
    return parentId;
  }

  public void addChild(AppModelItem child) {
    children.add(child);
  }

  public void addExecution(Execution execution) {
    executions.add(execution);
  }

  /**
   * Converts the whole subtree recursively. The has-children flag comes from whether any child was
   * added, so a leaf suite that only has executions sends false.
   */
  public WireAppModelItem toWire() {
    List<WireAppModelItem> wireChildren = new ArrayList<WireAppModelItem>(children.size());
    for (AppModelItem child : children) {
      wireChildren.add(child.toWire());
    }
    List<WireExecution> wireExecutions = new ArrayList<WireExecution>(executions.size());
    for (Execution execution : executions) {
      wireExecutions.add(execution.toWire());
    }
    return new WireAppModelItem(type, name, id, wireChildren, !children.isEmpty(), wireExecutions);
  }
}
