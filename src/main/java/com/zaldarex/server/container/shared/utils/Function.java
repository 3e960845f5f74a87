package com.zaldarex.server.container.shared.utils;

/**
 * @see {@link CollectionUtils#transform(java.util.List, Function)} how this is used.
 * <p>
 */
public interface Function<T1, T2> {
    /**
     * When used as a filter predicate, the Boolean result must not be null.
     */
    public T2 apply(T1 input);
}
