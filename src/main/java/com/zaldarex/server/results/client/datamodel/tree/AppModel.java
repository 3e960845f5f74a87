/*
 * Keeps a results tree as a map from each item to its ordered children, with the top-level items
 * under a null key, and searches it depth-first for the executable entity after or before a given
 * item. Both public searches go through one private method that scans the start item's siblings
 * and, if they yield nothing, climbs to the parent and resumes after it. A second private method
 * scans one list and descends into containers through a visitor that sorts items into no-data
 * items, executable entities and containers.
 */
package com.zaldarex.server.results.client.datamodel.tree;

import com.zaldarex.server.results.client.view.IResultsGalleryView.AppModelItem;
import com.zaldarex.server.results.client.view.IResultsGalleryView.Container;
import com.zaldarex.server.results.client.view.IResultsGalleryView.ExecutableEntity;
import com.zaldarex.server.results.client.view.IResultsGalleryView.ExecutableEntityVisitor;
import com.zaldarex.server.results.client.view.IResultsGalleryView.NoData;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AppModel {

    /**
     * Any parent reached by a search needs a list here, since the scan iterates whatever list is
     * returned.
     */
    private final Map<AppModelItem, List<AppModelItem>> treeNodeChildren;

    public AppModel(Map<AppModelItem, List<AppModelItem>> treeNodeChildren) {
        super();
        this.treeNodeChildren = treeNodeChildren;
    }

    public List<AppModelItem> getChildren(AppModelItem item) {
        return treeNodeChildren.get(item);
    }

    public ExecutableEntity getNextExecutableEntity(AppModelItem startingFrom) {
        // A container start is scanned inclusively, so its first executable descendant is
        // returned. Other items start the scan after themselves, and a null start gives the first
        // entity in the whole tree.
        boolean inclusive = startingFrom != null && startingFrom.accept(new IsContainerVisitor());
        return getNextExecutableEntity(startingFrom, inclusive, false);
    }

    public ExecutableEntity getPreviousExecutableEntity(AppModelItem startingFrom) {
        // Backward searches are never inclusive, so a selected container is passed over rather
        // than entered.
        return getNextExecutableEntity(startingFrom, false, true);
    }

    private ExecutableEntity getNextExecutableEntity(AppModelItem startingFrom, boolean inclusive, boolean reverse) {
        AppModelItem parent = startingFrom == null ? null : startingFrom.getParent();
        List<AppModelItem> siblings = getChildren(parent);
        // Example with root [F1 holding T1, T2], T3: from T2 nothing follows among F1's children,
        // so the method recurses with F1 as an exclusive start. The scan of the root list skips F1
        // and returns T3. From T3 the root list is exhausted and the parent is null, so the result
        // is null.
        ExecutableEntity executableEntity = getNextExecutableEntity(siblings, startingFrom, inclusive, reverse);
        if (executableEntity != null) {
            return executableEntity;
        } else {
            if (parent == null) {
                // We are at the root of the tree therefore we reached the end of all the executable entities
                return null;
            }
            return getNextExecutableEntity(parent, false, reverse);
        }
    }

    private ExecutableEntity getNextExecutableEntity(List<AppModelItem> items, final AppModelItem startingFrom,
            final boolean inclusive, final boolean reverse) {
        ExecutableEntity executableEntity = null;
        boolean foundStartingFromNode = startingFrom == null;
        Iterator<AppModelItem> it;
        if (reverse) {
            it = new ReverseIterator<AppModelItem>(items);
        } else {
            it = items.iterator();
        }
        // Stops at the first non-null result. No-data items and containers without an executable
        // descendant yield null, so the scan moves on to the next sibling.
        while (it.hasNext() && executableEntity == null) {
            AppModelItem appModelItem = it.next();

            boolean isStartingFromThisNode = startingFrom != null && startingFrom.equals(appModelItem);
            if (isStartingFromThisNode) {
                foundStartingFromNode = true;
            }
            boolean isAppModelItemInRange;
            if (inclusive) {
                isAppModelItemInRange = foundStartingFromNode;
            } else {
                isAppModelItemInRange = foundStartingFromNode && !isStartingFromThisNode;
            }

            if (isAppModelItemInRange) {
                executableEntity = appModelItem.accept(new ExecutableEntityVisitor<ExecutableEntity>() {
                    @Override
                    public ExecutableEntity visit(NoData node) {
                        return null;
                    }

                    @Override
                    public ExecutableEntity visit(ExecutableEntity executableEntity) {
                        return executableEntity;
                    }

                    @Override
                    public ExecutableEntity visit(Container container) {
                        final List<AppModelItem> children = getChildren(container);
                        return getNextExecutableEntity(children, null, true, reverse);
                    }
                });
            }

        }
        return executableEntity;
    }

    private final class IsContainerVisitor extends ExecutableEntityVisitor<Boolean> {
        @Override
        public Boolean visit(NoData node) {
            return false;
        }

        @Override
        public Boolean visit(ExecutableEntity executableEntity) {
            return false;
        }

        @Override
        public Boolean visit(Container container) {
            return true;
        }
    }

    /**
     * Iterates over a list from its last element to its first.
     */
    public class ReverseIterator<T> implements Iterator<T> {

        private final ListIterator<T> iterator;

        public ReverseIterator(List<T> list) {
            super();
            // Positioned at size, so the first previous() returns the last element.
            this.iterator = list.listIterator(list.size());
        }

        @Override
        public boolean hasNext() {
            return iterator.hasPrevious();
        }

        @Override
        public T next() {
            return iterator.previous();
        }

        @Override
        public void remove() {
            iterator.remove();
        }
    }
}
