/*
 * Static string helpers for logging: render a throwable's stack trace as text, fall back to a
 * default for empty strings or unmatched enum names, and pad a string to a template's length.
 */
package com.ibm.zaldarex.logging.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LoggingUtil {

	/**
	 * @param th Throwable. Required.
	 */
	public static String getStackTraceAsString(Throwable th) {
		StringWriter sw = new StringWriter();
		th.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static boolean isEmpty(String csq) {
		return csq == null || csq.length() == 0;
	}

	public static String defaultIfEmpty(String str, String defaultStr) {
		return isEmpty(str) ? defaultStr : str;
	}

	/**
	 * Matches str against the constant names, ignoring case. A null str matches none and yields
	 * defaultVal, which must be non-null because its class supplies the constants.
	 */
	public static <T extends Enum<T>> T defaultIfNotEnumValue(String str, T defaultVal) {
		
		@SuppressWarnings("unchecked")
		T[] consts = (T[]) defaultVal.getDeclaringClass().getEnumConstants();
		for (T t : consts) {
			if (t.name().equalsIgnoreCase(str)) {
				return t;
			}
		}
		return defaultVal;
	}
	
	public static String padRight(String str, String spaces) {
        int inputLength = str.length();
        int difference = spaces.length();
        if (inputLength < difference) {
            StringBuilder sb = new StringBuilder(str);
            // Appends the part of spaces past str's length, so "ab" with "     " becomes "ab   ".
            sb.append(spaces, str.length(), spaces.length());
            return sb.toString();
        }
        // A str as long as spaces or longer comes back unchanged.
        return str;
    }
	

}
