package com.zaldarex.server.container.shared.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Common utility methods for working with {@link java.util.Collection}s.
 * <p>
 */
public final class CollectionUtils {

    /**
     * Operates similar to {@link org.apache.commons.lang.StringUtils#join(Collection, String)}, but removes the dependency on
     * commons-lang.
     * 
     * @param collection The collection of strings
     * @param glue The glue string
     * @return The joined string
     */
    public static String join(final Collection<String> collection, String glue) {
        // A null or empty collection yields an empty string; a null element is appended as "null".
        StringBuilder builder = new StringBuilder();
        if (collection != null && collection.size() > 0) {
            Iterator<String> iterator = collection.iterator();
            builder.append(iterator.next());
            while (iterator.hasNext()) {
                builder.append(glue).append(iterator.next());
            }
        }
        return builder.toString();
    }

    /**
     * For example: <pre><code> List&lt;RealName&gt; realNames = new ArrayList&lt;RealName&gt;();
     *        realNames.add(new RealName("Bob", "Smith");
     *        realNames.add(new RealName("Jill", "Jones");
     *
     *        List&lt;FullName&gt; fullNames = CollectionUtils.transform(realNames,
     *            new Function&lt;RealName, FullName&gt;() {
     *                    &#64;Override
     *                            public FullName apply(RealName realName) {
     *                            return new FullName(realName.getFirstName() + " " +
     *		                        realName.getLastName());
     *                            }
     *                    });</pre></code>
     *
     * @param from The source collection
     * @param function The function mapping from one type to another
     * @param <FromType> The from type
     * @param <ToType> The new to type
     * @return The destination collection
     */
    public static <FromType, ToType> List<ToType> transform(List<? extends FromType> from,
            Function<FromType, ToType> function) {
        // Pre-sized to the source so no resizing happens; output order follows input order.
        List<ToType> to = new ArrayList<ToType>(from.size());
        return transform(from, function, to);
    }

    /**
     * Adds to the given collection and returns it, so results can be added to an existing
     * collection.
     */
    public static <FromType, ToType, ToTypeCollection extends Collection<ToType>> ToTypeCollection transform(Collection<? extends FromType> from,
            Function<FromType, ToType> function,
            ToTypeCollection to) {
        for (FromType fromItem : from) {
            to.add(function.apply(fromItem));
        }
        return to;
    }
    
    public static <FromType, ToType> Set<ToType> transform(Set<FromType> from, Function<FromType, ToType> function) {
    	// Distinct inputs that map to equal outputs collapse, so the result may be smaller than
    	// the source.
    	Set<ToType> to = new HashSet<ToType>();
    	return transform(from, function, to);
    }

    /**
     * Similar to
     * {@link #transform(Collection, com.zaldarex.server.container.shared.utils.Function, java.util.Collection)}
     * but types don't change in this particular case.
     *
     * @param from The source collection
     * @param predicate The predicate
     * @param <ItemType> The item type
     * @return The destination collection
     */
    public static <ItemType> Collection<ItemType> filter(Collection<ItemType> from, Function<? super ItemType, Boolean> predicate) {
        // Any null returned by the predicate fails when unboxed in the if test.
        List<ItemType> to = new ArrayList<ItemType>(from.size());
        return filter(from, predicate, to);
    }

    /**
     * Similar to
     * {@link #transform(Collection, com.zaldarex.server.container.shared.utils.Function, java.util.Collection)}
     * but types don't change in this particular case.
     *
     * @param from The source collection
     * @param predicate The predicate
     * @param to The destination collection
     * @param <ItemType> The item type
     * @return The destination collection
     */
    public static <ItemType, ItemTypeCollection extends Collection<ItemType>> ItemTypeCollection filter(Collection<ItemType> from,
            Function<? super ItemType, Boolean> predicate,
            ItemTypeCollection to) {
        for (ItemType fromItem : from) {
            if (predicate.apply(fromItem)) {
                to.add(fromItem);
            }
        }
        return to;
    }

    /**
     * Compares as multisets, so duplicates must match in count. For example, [a, a, b] against [a,
     * b, b] is false. Cost grows with the product of the two sizes.
     */
    public static <T> boolean equalsIgnoringOrder(Collection<? extends T> list1, Collection<? extends T> list2) {
        if (list1 == null) {
            return list2 == null;
        } else if (list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        List<T> list2Copy = new ArrayList<T>(list2); // work on a copy so the argument isn't modified
        for (T item : list1) {
            // remove takes out one matching occurrence, which is how duplicate counts are checked.
            if (!list2Copy.remove(item)) {
                return false; // there's an item in list1 that list2Copy doesn't have
            }
        }
        // at this point, all the items in list1 are present and accounted for in list2Copy
        // if list2Copy.isEmpty() then all the items in list2 have been accounted for
        return list2Copy.isEmpty();
    }

    /**
     * Duplicates in values collapse, and the returned set is mutable.
     */
    public static <T> Set<T> asSet(T... values) {
        return new HashSet<T>(Arrays.asList(values));
    }

    /**
     * Builds a mutable map holding a single key-value pair.
     *
     * @see java.util.Collections#singleton(Object)
     * @return Map of size 1.
     */
    public static <K, V, KP extends K, VP extends V> Map<K, V> singletonMap(KP key, VP value) {
        HashMap<K, V> map = new HashMap<K, V>();
        map.put(key, value);
        return map;
    }
}
