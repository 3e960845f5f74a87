/*
 * Checked exception type with no members beyond its serialization version id.
 */
package com.fasterxml.jackson.core;

public class JsonParseException extends Exception {
    private static final long serialVersionUID = -5449184214051888682L;

}
