package com.talnoro.lang;

/**
 * Represents a function that maps values of F to T.
 *
 * @param <F> the domain of the source object
 * @param <T> the range of the (possibly) mapped function
 */
public interface Function<F, T> {
    /**
     * Applies the function over the given object.
     * @param from the object over which to function is applied
     * @return the mapped object of type T
     */
    T apply(F from);

    /**
     * Returns an 'identity' function. This function maps from a domain to that same domain.
     */
    @SuppressWarnings("unchecked")
    final static Function IDENTITY= new Function() {
        // A raw type, so this single instance can be cast to any Function<F, F>; it returns its
        // argument unchanged, including null.
        @Override
        public Object apply(Object from) {
            return from;
        }
    };
}
