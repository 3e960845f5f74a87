/*
 * Base class for stub and scenario ids that holds the full token string. The static from methods
 * are the entry point, since the subclass constructors are package-private. They either build a
 * new id from domain objects or pick the subclass for a token by its type prefix.
 */
package com.zaldarex.server.oslc.server.automation.id;

import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public abstract class UniqueId {


    /**
     * Separator between the parts of a token. Subclasses escape it before splitting because $ is
     * special in regular expressions.
     */
    static final String SEPARATOR = "$";


    enum Types{
        STUB("stub"),
        SCENARIO("scenario");

        String typeString;

        Types(final String typeString) {
            this.typeString = typeString;
        }
    }


    private final String token;

    UniqueId(final String token) throws InvalidIdTokenException {

        this.token = token;
    }


    public String asString() {
        return token;
    }


    public static UniqueId from(final String envName, final StubDefinition stubDefinition)
        throws InvalidIdTokenException {

        return new StubUniqueId(envName, stubDefinition);
    }


    public static UniqueId from(final ScenarioReference scenarioReference) throws InvalidIdTokenException {

        return new ScenarioUniqueId(scenarioReference);
    }


    /**
     * A null token raises InvalidIdTokenException. A token whose prefix is neither stub$ nor
     * scenario$ returns null instead, so callers must check the result. Because the prefix
     * includes the separator, a token like stubby$x is not taken as a stub.
     */
    public static UniqueId from(final String uniqueId) throws InvalidIdTokenException {

        if (uniqueId == null) {

            throw new InvalidIdTokenException(uniqueId);
        }

        UniqueId id;

        if (uniqueId.startsWith(Types.STUB.typeString + SEPARATOR)) {

            id = new StubUniqueId(uniqueId);

        } else if (uniqueId.startsWith(Types.SCENARIO.typeString + SEPARATOR)) {

            id = new ScenarioUniqueId(uniqueId);

        } else {

            // unknown type prefix
            id = null;
        }

        return id;

    }

}
