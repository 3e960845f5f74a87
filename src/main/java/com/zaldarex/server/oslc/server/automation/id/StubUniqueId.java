/*
 * Unique id for a stub definition, laid out as stub$envName$projectIdentifier$uuid. One
 * constructor derives it from an environment name and a StubDefinition. The other splits a token
 * back into the three parts, which are kept as plain strings with no conversion.
 */
package com.zaldarex.server.oslc.server.automation.id;

import com.zaldarex.server.vie.server.model.vie1.StubDefinition;

public class StubUniqueId extends UniqueId {

    private final String envName;
    private final String uniqueProjectIdentifier;
    private final String id;

    StubUniqueId(final String envName, final StubDefinition stubDefinition) throws InvalidIdTokenException {

        super(generateUniqueIdFromStub(envName, stubDefinition));

        uniqueProjectIdentifier = stubDefinition.getProject().getUniqueProjectIdentifier();

        id = stubDefinition.getUuid();

        this.envName = envName;
    }

    StubUniqueId(final String uniqueId) throws InvalidIdTokenException {

        super(uniqueId);

        // Exactly four $-separated parts are required. For example, stub$dev$p1$u9 gives env dev,
        // project p1 and id u9, while any extra $ inside a part changes the count and is rejected.
        final String[] tokens = uniqueId.split("\\" + SEPARATOR);

        if (tokens.length != 4) {

            throw new InvalidIdTokenException(uniqueId);
        }

        envName = tokens[1];
        uniqueProjectIdentifier = tokens[2];
        id = tokens[3];
    }

    public String getUniqueProjectIdentifier() {

        return uniqueProjectIdentifier;
    }

    public String getId() {

        return id;
    }

    public String getEnvName() {
        return envName;
    }

    private static String generateUniqueIdFromStub(final String envName, final StubDefinition stubDefinition) {

        final String uniqueProjectIdentifier = stubDefinition.getProject().getUniqueProjectIdentifier();

        final String id = stubDefinition.getUuid();

        return Types.STUB.typeString + SEPARATOR + envName + SEPARATOR + uniqueProjectIdentifier
                + SEPARATOR + id;
    }
}
