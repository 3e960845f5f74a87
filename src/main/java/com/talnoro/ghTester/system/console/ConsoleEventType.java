/*
 * Lists console event kinds, each with a fixed integer code used for serialising and a default
 * ConsoleCategory. fromInt reverses toInt by a linear search over the constants, and toLabel maps
 * a type to user-facing text or null.
 */
package com.talnoro.ghTester.system.console;

public enum ConsoleEventType {

	/**
	 * Codes must stay unique and unchanged, since fromInt returns the first constant whose code
	 * matches.
	 */
	@Deprecated ERROR (0, ConsoleCategory.ERROR),
	@Deprecated INFORMATION (1, ConsoleCategory.INFORMATION),
	@Deprecated SUCCESS (2, ConsoleCategory.SUCCESS),
	DEBUG (3, ConsoleCategory.INFORMATION),
	ASSERT_FAILED(4, ConsoleCategory.ERROR),
	TIMEOUT(5, ConsoleCategory.ERROR),
	WARNING(6, ConsoleCategory.WARNING),
	INFRASTRUCTURE(7, ConsoleCategory.ERROR),
	SKIPPED(8, ConsoleCategory.INFORMATION),
	FAILED(9, ConsoleCategory.ERROR),
	CANCELLED(10, ConsoleCategory.INFORMATION),
	STDERR(11, ConsoleCategory.ERROR),
	SESSION_INFO(12, ConsoleCategory.INFORMATION),
	SESSION_WARNING(13, ConsoleCategory.WARNING),
	DATAMODEL(14, ConsoleCategory.INFORMATION),
	SESSION_DEBUG(15, ConsoleCategory.INFORMATION);

	private ConsoleCategory m_category;
	private int m_serialised;

	private ConsoleEventType(final int serialised, final ConsoleCategory category) {
		m_serialised = serialised;
		m_category = category;
	}

	/**
	 * Get the {@link ConsoleCategory} that events of this type are categorised in
	 * by default. 
	 *  
	 * This value may be used as a default value.
	 * 
	 * @return default category.
	 */
	public ConsoleCategory getDefaultCategory() {
		return m_category;
	}
	
	public int toInt() {
		return m_serialised;
	}

	public static ConsoleEventType fromInt(final int asInt) {
		for (final ConsoleEventType l : values()) {
			if(l.toInt() == asInt) {
				return l;
			}
		}
		// Unknown codes, such as 16 or -1, throw rather than returning null.
		throw new IllegalArgumentException("no ConsoleEventType can be found that serializes to " + asInt);
	}

	/**
	 * Get a more user-friendly label for the given EventType
	 */
	public static String toLabel(final ConsoleEventType eventType) {
		// Null input returns null, as do STDERR and INFORMATION, which fall through to the default
		// branch along with any unlisted constant.
		String retVal = null;

		if (eventType != null) {
			switch (eventType) {
			case FAILED:
				retVal = "Failed";
				break;
			case ERROR:
				retVal = "Error";
				break;
			case SUCCESS:
				retVal = "Passed";
				break;
			case DEBUG:
				retVal = "Debug";
				break;
			case ASSERT_FAILED:
				retVal = "Assertion Failed";
				break;
			case TIMEOUT:
				retVal = "Timeout";
				break;
			case WARNING:
				retVal = "Warning";
				break;
			case INFRASTRUCTURE:
				retVal = "Infrastructure";
				break;
			case SKIPPED:
				retVal = "Skipped";
				break;
			case CANCELLED:
				retVal = "Cancelled";
				break;
			// Session info and warning, like SESSION_DEBUG below, share the label "Session", so
			// the label alone cannot tell them apart.
			case SESSION_INFO:
			case SESSION_WARNING:
				retVal = "Session";
				break;
			case DATAMODEL:
				retVal = "Data Model";
				break;
			case SESSION_DEBUG:
				retVal = "Session";
				break;
			case STDERR:
			case INFORMATION:
			default:
				retVal = null;
			}
		}
		return retVal;
	}
}
