/*
 * Converts wire stub definitions into client StubDefinition objects. Each conversion turns input
 * tags, behaviours with their parameters, environment tasks, timestamps, response time, the
 * optimisation flag and the worker thread count into client types. Each created StubDefinition is
 * stored in a map against its source object, so toWireStubDefinition can later return that exact
 * wire object. Nothing shown here removes entries, so the map grows with every create call.
 * convertResponseTime works in the other direction, but only for the response time.
 */
package com.zaldarex.server.vie.client.presenter;

import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.datamodel.Behaviour;
import com.zaldarex.server.vie.client.datamodel.BehaviourParameter;
import com.zaldarex.server.vie.client.datamodel.EnvironmentTask;
import com.zaldarex.server.vie.client.datamodel.InputTagDefinition;
import com.zaldarex.server.vie.client.datamodel.ResponseDistributionName;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.datamodel.StubDisablePerformanceOptimisationState;
import com.zaldarex.server.vie.client.datamodel.StubWorkerThreadCount;
import com.zaldarex.server.vie.shared.datamodel.BehaviourDetails;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EnvironmentTaskDetails;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hides the complexity of manufacturing a StubDefinition entity. It also keeps the mapping between StubDefinition and
 * WireStubDefinition and provides this mapping through a call of {@see StubDefinitionFactory#toWireStubDefinition(StubDefinition)}
 */
public class StubDefinitionFactory {

    /**
     * The key is the StubDefinition itself, so lookups depend on its equals and hashCode; if two
     * created definitions are equal, the later create overwrites the earlier wire entry.
     */
    private final Map<StubDefinition, WireStubDefinition> stubDefinitionsCache = new HashMap<StubDefinition, WireStubDefinition>();
    /**
     * Turns the created, updated and published timestamps into display strings while a stub is
     * being converted.
     */
    private final DateFormatter dateFormatter;

    public StubDefinitionFactory(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    /**
     * Creates client-side representations of stubs. Each resulting StubDefinition will have a mapping to it's wire
     * representation, so that it can be retrieved using {@see StubDefinitionFactory#toWireStubDefinition(StubDefinition)}
     *
     * @param wireStubs
     *         wire stubs to be converted
     *
     * @return the client-side representations
     */
    public Set<StubDefinition> create(Collection<WireStubDefinition> wireStubs) {
        // A HashSet keeps no input order, and wire stubs that convert to equal StubDefinitions
        // collapse into one element, so the result can be smaller than the input; every stub still
        // goes through create and is recorded in the cache.
        HashSet<StubDefinition> stubs = new HashSet<StubDefinition>(wireStubs.size());
        for (WireStubDefinition wireStub : wireStubs) {
            stubs.add(create(wireStub));
        }
        return stubs;
    }

    /**
     * Creates a client-side representation of a stub. The resulting StubDefinition will have a mapping to it's wire
     * representation, so that it can be retrieved using {@see StubDefinitionFactory#toWireStubDefinition(StubDefinition)}
     *
     * @param wireStub
     *         wire stub to be converted
     *
     * @return a newly created client-side representation
     */
    public StubDefinition create(WireStubDefinition wireStub) {
        // Each input tag keeps only its key and its default value.
        List<StubInputTagDetails> wireTags = wireStub.getProperties();
        List<InputTagDefinition> tags = new ArrayList<InputTagDefinition>(wireTags.size());
        for (StubInputTagDetails wireTag : wireTags) {
            tags.add(new InputTagDefinition(wireTag.key, wireTag.defaultValue));
        }
        List<Behaviour> behaviours = createBehaviours(wireStub.getBehaviours());
        List<EnvironmentTask> environmentTasks = createEnvironmentTasks(wireStub.getEnvironmentTasks());
        // The timestamps are formatted once, here, so the StubDefinition holds only strings and no
        // raw time values.
        String created = dateFormatter.formatTimestamp(wireStub.getCreated());
        String updated = dateFormatter.formatTimestamp(wireStub.getUpdated());
        String published = dateFormatter.formatTimestamp(wireStub.getPublished());

        StubDefinition stubDefinition = new StubDefinition(
                wireStub.getUuid(),
                wireStub.getName(),
                wireStub.getVersion(),
                wireStub.getProjectId(),
                tags,
                behaviours,
                environmentTasks,
                createResponseTime(wireStub.getDefaultResponseTime()),
                createPerformanceOptimisationState(wireStub.getPerformanceOptimisationState()),
                createThreadWorkerCount(wireStub.getWorkerThreadCount()),
                wireStub.getDescription(),
                wireStub.getExternalId(),
                created,
                wireStub.getCreatedBy(),
                updated,
                wireStub.getUpdatedBy(),
                published,
                wireStub.getPublishedBy(),
                wireStub.getStubbed());
        // Recorded after construction, so toWireStubDefinition(stubDefinition) returns this
        // wireStub as long as the map holds an equal key.
        stubDefinitionsCache.put(stubDefinition, wireStub);
        return stubDefinition;
    }


    /**
     * Converts each behaviour with CollectionUtils.transform and converts its parameter list in
     * the same step, so nested parameters become client objects too.
     */
    private List<Behaviour> createBehaviours(List<BehaviourDetails> wireBehaviours) {
        return CollectionUtils.transform(wireBehaviours, new Function<BehaviourDetails, Behaviour>() {
            @Override
            public Behaviour apply(BehaviourDetails wireBehaviour) {
                List<BehaviourParameter> parameters = createBehaviourParameters(wireBehaviour.parameters);
                return new Behaviour(wireBehaviour.name, wireBehaviour.type, wireBehaviour.description, parameters);
            }
        });
    }

    private List<BehaviourParameter> createBehaviourParameters(List<BehaviourParameterDetails> parameters) {
        return CollectionUtils.transform(parameters, new Function<BehaviourParameterDetails, BehaviourParameter>() {
            @Override
            public BehaviourParameter apply(BehaviourParameterDetails parameter) {
                return new BehaviourParameter(parameter.name, parameter.description, parameter.defaultValue);
            }
        });
    }

    /**
     * Each environment task keeps only its name and its resource id.
     */
    private List<EnvironmentTask> createEnvironmentTasks(List<EnvironmentTaskDetails> wireEnvironmentTasks) {
        return CollectionUtils.transform(wireEnvironmentTasks,
                new Function<EnvironmentTaskDetails, EnvironmentTask>() {
                    @Override
                    public EnvironmentTask apply(EnvironmentTaskDetails wireEnvironmentTask) {
                        return new EnvironmentTask(wireEnvironmentTask.name, wireEnvironmentTask.resourceId);
                    }
                });
    }

    /**
     * A null wire response time gives null. Otherwise the distribution is matched by position: a
     * wire type at ordinal 2 becomes the third ResponseDistributionName constant, so both enums
     * must declare their constants in the same order. Min and max are copied as they are.
     */
    public ResponseTime createResponseTime(ResponseTimeDetails wireResponseTime) {
        if (wireResponseTime != null) {
            ResponseDistributionName type = ResponseDistributionName.values()[wireResponseTime.type.ordinal()];
            return new ResponseTime(type, wireResponseTime.min, wireResponseTime.max);
        } else {
            return null;
        }
    }

    /**
     * A missing setting stays null instead of getting a default, and the same holds for
     * createThreadWorkerCount below.
     */
    private StubDisablePerformanceOptimisationState createPerformanceOptimisationState(StubDisablePerformanceOptimisationStateDetails details) {
        if (details != null) {
            return new StubDisablePerformanceOptimisationState(details.isOptimisationDisabled());
        }
        return null;
    }


    private StubWorkerThreadCount createThreadWorkerCount(StubWorkerThreadCountDetails details) {
        if (details != null) {
            return new StubWorkerThreadCount(details.getWorkerThreadCount());
        }
        return null;
    }

    /**
     * This maps the distribution the other way from createResponseTime, matching constants by name
     * in a switch instead of by ordinal. A type outside the five listed cases leaves the wire type
     * null. The responseTime argument must be non-null, because getType is called on it at once.
     */
    public static ResponseTimeDetails convertResponseTime(ResponseTime responseTime) {
        ResponseDistribution wireResponseType;
        switch (responseTime.getType()) {
            case AS_PUBLISHED:
                wireResponseType = ResponseDistribution.AS_PUBLISHED;
                break;
            case NO_DELAY:
                wireResponseType = ResponseDistribution.NO_DELAY;
                break;
            case FIXED:
                wireResponseType = ResponseDistribution.FIXED;
                break;
            case GAUSSIAN:
                wireResponseType = ResponseDistribution.GAUSSIAN;
                break;
            case UNIFORM:
                wireResponseType = ResponseDistribution.UNIFORM;
                break;
            default:
                wireResponseType = null; //this should never happen, but this is to silence the compiler
        }
        return new ResponseTimeDetails(
                wireResponseType,
                responseTime.getMin(),
                responseTime.getMax());
    }

    /**
     * Retrieves the wire representation of the given client-side stub.
     *
     * @param stub
     *         a representation of the stub created by this factory.
     *
     * @return wire representation of the stub
     */
    public WireStubDefinition toWireStubDefinition(StubDefinition stub) {
        // HashMap.get returns null for a stub that this factory did not create, or that is not
        // equal to one it created.
        return stubDefinitionsCache.get(stub);
    }

}
