/*
 * Compares users by name with compareToIgnoreCase, so "bob" and "Bob" give 0; names must be
 * non-null.
 */
package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Comparator;

/**
 * Orders users by name, ignoring case.
 */
public class UserComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
