package com.zaldarex.server.container.gwt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a message method with the encoded value that the generated implementation decrypts.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Message {
    /**
     * The encoded message value.
     */
    String value();
}
