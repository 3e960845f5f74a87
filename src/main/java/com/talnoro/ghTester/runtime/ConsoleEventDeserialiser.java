package com.talnoro.ghTester.runtime;

import nu.xom.Element;

/**
 * Rebuilds a console event from the XML it wrote for itself, using the supplied context.
 */
public interface ConsoleEventDeserialiser {

	/**
	 * A call-back for the console action event to deserialise itself from
	 * XML as it originally serialised itself.
	 * 
	 * @param xml
	 *            the XML to deserialise from.
	 * @param context
	 *            provides contextual information.
	 * @return the deserialised {@link ConsoleEvent}.
	 */
	ConsoleEvent deserialize(Element xml, ConsoleEventDeserialiseContext context);

}
