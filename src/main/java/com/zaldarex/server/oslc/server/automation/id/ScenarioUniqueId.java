/*
 * Unique id for a scenario, either built from a ScenarioReference or parsed from a token of the
 * form scenario$domainId$encodedEnvName$scenarioId. Both constructors fill the same three fields
 * and keep the environment name URL-encoded. getScenarioId turns the fields back into a
 * ScenarioId, decoding the name exactly once.
 */
package com.zaldarex.server.oslc.server.automation.id;

import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioId;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ScenarioUniqueId extends UniqueId {

    private final long scenarioId;
    private final long domainId;
    private final String envName;

    ScenarioUniqueId(final ScenarioReference scenarioRef) throws InvalidIdTokenException {

        super(generateUniqueIdFromScenario(scenarioRef));

        this.scenarioId = scenarioRef.id;

        try {

            // URL-encoding turns any $ in the name into %24, so the name cannot add separators.
            // UTF-8 is always supported, so the catch is unreachable in practice.
            envName = URLEncoder.encode(scenarioRef.environmentReference.name, "UTF-8");

        } catch (final UnsupportedEncodingException e) {

            throw new IllegalStateException(e);
        }

        domainId = scenarioRef.environmentReference.domain.id;
    }

    ScenarioUniqueId(final String uniqueId) throws InvalidIdTokenException {

        super(uniqueId);

        // The separator is escaped because a bare $ is a regex end anchor. split drops trailing
        // empty fields, so a token ending in $, such as scenario$5$Dev$, gives three parts and is
        // rejected.
        final String[] tokens = uniqueId.split("\\" + SEPARATOR);

        if (tokens.length != 4) {

            throw new InvalidIdTokenException(uniqueId);
        }

        final String domain = tokens[1];
        final String envName = tokens[2];
        final String id = tokens[3];

        try {
            // A non-numeric id or domain part is reported as InvalidIdTokenException carrying the
            // whole token. The type part is not checked here, because UniqueId.from has already
            // matched it.
            scenarioId = Long.parseLong(id);
        } catch (final NumberFormatException e) {

            throw new InvalidIdTokenException(uniqueId);
        }

        try {

            domainId = Long.parseLong(domain);
        } catch (final NumberFormatException e) {

            throw new InvalidIdTokenException(uniqueId);
        }

        // The name stays encoded here, matching the other constructor, so getScenarioId can decode
        // both cases the same way.
        this.envName = envName;
    }

    public ScenarioId getScenarioId() {

        final DomainId domId = new DomainId(domainId);

        EnvironmentId envId;
        try {
            envId = new EnvironmentId(domId, URLDecoder.decode(envName, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {

            throw new IllegalStateException(e);
        }

        return new ScenarioId(envId, scenarioId);
    }

    private static String generateUniqueIdFromScenario(final ScenarioReference scenarioRef) {

        final String id = String.valueOf(scenarioRef.id);

        final String envName;
        try {
            envName = URLEncoder.encode(scenarioRef.environmentReference.name, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        final String domain = String.valueOf(scenarioRef.environmentReference.domain.id);

        // Example: domain 5, environment "Dev Env" and scenario 42 give scenario$5$Dev+Env$42,
        // which the parsing constructor splits back into 5, Dev+Env and 42.
        return Types.SCENARIO.typeString + SEPARATOR + domain + SEPARATOR + envName + SEPARATOR
                + id;
    }
}
