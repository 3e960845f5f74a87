/*
 * Lets the model behind a tree be swapped. The null root keeps one stable DelegatingNodeInfo,
 * which setDelegate re-points, while all other values go straight to the current delegate.
 */
package com.zaldarex.server.results.client.datamodel.tree;

import com.google.gwt.view.client.TreeViewModel;

public class DelegatingTreeViewModel implements TreeViewModel {

    private final Object root = null;
    private TreeViewModel delegate;

    private final DelegatingNodeInfo<Object> delegateRootNodeInfo;

    public DelegatingTreeViewModel() {
        this(null);
    }

    public DelegatingTreeViewModel(TreeViewModel delegate) {
        super();
        this.delegate = delegate;
        this.delegateRootNodeInfo = new DelegatingNodeInfo<Object>(delegate, root);
    }

    @Override
    public boolean isLeaf(Object value) {
        // Without a delegate, every value other than the root is a leaf.
        if (delegate == null && value != root) {
            return true;
        } else if (delegate == null && value == root) {
            // The root is not a leaf so the tree asks for its children, which lets them be loaded lazily.
            return false;
        }
        return delegate.isLeaf(value);
    }

    @Override
    public <T> NodeInfo<?> getNodeInfo(T value) {
        if (value == root) {
            return this.delegateRootNodeInfo;
        }
        // Values other than the root need a delegate to be set.
        return delegate.getNodeInfo(value);
    }

    public void setDelegate(TreeViewModel delegate) {
        this.delegate = delegate;
        this.delegateRootNodeInfo.setDelegate(delegate);
    }

}
