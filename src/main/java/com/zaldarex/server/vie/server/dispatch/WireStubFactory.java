/*
 * Converts deployment-model stubs into WireStubDefinition objects for the client, flattening input
 * tags, behaviours, environment tasks, events and selected named properties into detail objects.
 * Both public create methods funnel into one private create that gathers each part through a
 * dedicated helper and passes them all to the WireStubDefinition constructor. Only the
 * StubDefinition variant fills the list of stubbed operation and component names from its stub
 * links; the list variant passes an empty list. Property-driven settings are optional: missing
 * ones come back as null details or as ResponseTimeDetails defaults, and unparseable response-time
 * values are logged at FINER and ignored.
 */
package com.zaldarex.server.vie.server.dispatch;

import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.server.dispatch.handler.WireFactory;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.StubDefinition;
import com.zaldarex.server.vie.server.model.vie1.StubLink;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.server.model.vie1.util.Vie1Switch;
import com.zaldarex.server.vie.shared.datamodel.BehaviourDetails;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EnvironmentTaskDetails;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;
import com.zaldarex.vie.comms.deployment1.Behaviour;
import com.zaldarex.vie.comms.deployment1.BehaviourParameter;
import com.zaldarex.vie.comms.deployment1.EnvironmentTask;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.Property;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.deployment1.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class WireStubFactory {


    private final static Logger logger = Logger.getLogger(WireStubFactory.class.getName());

    /**
     * One instance, reused by createEvents to build every WireEvent.
     */
    private final WireFactory wireFactory = new WireFactory();

    public WireStubFactory() {
    }

    /**
     * Create a WireStubDefinition instance that contains the information required by the client for the given stub
     * definition.
     * 
     * @param stubDefinition
     */
    public WireStubDefinition create(StubDefinition stubDefinition, String modelVersion, String modelIdentifier) {
        // The stub itself comes from the definition's reference, while its links supply the names
        // of what the stub covers.
        Stub stub = stubDefinition.getStubReference();
        List<String> stubbed = generateStubbedStubbables(stubDefinition.getStubLinks());

        return create(stub, modelVersion, modelIdentifier, stubbed);
    }

    /**
     * Create multiple wire stub objects.
     */
    public List<WireStubDefinition> create(List<Stub> stubs, final String modelVersion, final String modelIdentifier) {
        // Each stub is converted with an empty stubbed list, so only the StubDefinition overload
        // reports stubbed names.
        return CollectionUtils.transform(stubs, new Function<Stub, WireStubDefinition>() {
            public WireStubDefinition apply(Stub input) {
                return create(input, modelVersion, modelIdentifier, Collections.<String> emptyList());
            }
        });
    }

    /**
     * modelVersion and modelIdentifier come from the caller, not the stub; audit fields for
     * creation, editing and publishing, with their authors, are copied straight across.
     */
    private WireStubDefinition create(final Stub stub, final String modelVersion, final String modelIdentifier,
        List<String> stubbed) {

        List<StubInputTagDetails> properties = generateProperties(stub.getInputTags());
        ResponseTimeDetails defaultResponseTime = generateDefaultResponseTime(stub);
        List<BehaviourDetails> behaviours = generateBehaviours(stub.getBehaviours());
        List<EnvironmentTaskDetails> environmentTasks = generateEnvironmentTasks(stub.getEnvironmentTasks());

        StubDisablePerformanceOptimisationStateDetails performanceOptimisationState = extractStubPerformanceOptimisationState(stub);
        StubWorkerThreadCountDetails workerThreadCount = extractWorkerThreadCount(stub);

        String description = stub.getDescription();
        // The stub's external id is what the client receives as its version tag.
        String versionTag = stub.getExternalId();

        long created = stub.getCreated();
        String createdBy = stub.getCreatedBy();
        long lastEdited = stub.getUpdated();
        String lastEditedBy = stub.getUpdatedBy();
        String currentPublishingVersion = stub.getPublished();
        String lastPublishedBy = stub.getPublishedBy();

        return new WireStubDefinition(stub.getUuid(), stub.getName(), modelVersion,
            properties, modelIdentifier, defaultResponseTime, behaviours, environmentTasks,
            performanceOptimisationState, workerThreadCount, description, versionTag, created, createdBy, lastEdited,
            lastEditedBy, currentPublishingVersion, lastPublishedBy, stubbed, createEvents(stub.getEvents()));
    }

    /**
     * Scans for the first property named stub.disablePerformanceOptimisationsState and stops
     * there, returning null when there is none. Boolean.valueOf gives true only for "true" in any
     * letter case, so "yes", "1" or a null value all give false.
     */
    private StubDisablePerformanceOptimisationStateDetails extractStubPerformanceOptimisationState(Stub stub) {
        StubDisablePerformanceOptimisationStateDetails stubDisablePerformanceDetails = null;
        for (Property property : stub.getProperties()) {
            if (property.getName().equals("stub.disablePerformanceOptimisationsState")) {
                boolean stubDisablePerformanceOptimisationState = Boolean.valueOf(property.getValue());
                stubDisablePerformanceDetails = new StubDisablePerformanceOptimisationStateDetails(
                    stubDisablePerformanceOptimisationState);
                break;
            }
        }
        return stubDisablePerformanceDetails;
    }

    /**
     * Same first-match lookup for stub.workerThreadCount; the value is passed on as text without
     * parsing, and null is returned when the property is absent.
     */
    private StubWorkerThreadCountDetails extractWorkerThreadCount(Stub stub) {
        StubWorkerThreadCountDetails details = null;
        for (Property property : stub.getProperties()) {
            if (property.getName().equals("stub.workerThreadCount")) {
                String workerThreadCount = property.getValue();
                details = new StubWorkerThreadCountDetails(workerThreadCount);
                break;
            }
        }
        return details;
    }

    public List<WireEvent> createEvents(List<Event> events) {
        return CollectionUtils.transform(events, new Function<Event, WireEvent>() {
            public WireEvent apply(Event input) {
                return wireFactory.createEvent(input);
            }
        });
    }


    /**
     * Starts from a fresh ResponseTimeDetails and overwrites its type, max and min from matching
     * properties; each is optional, and one that is absent or unparseable keeps the object's
     * default. Unlike the extract helpers it does not stop at a match, so when a name appears
     * twice the later valid value wins. Putting the constant first in equals also tolerates
     * properties with a null name.
     */
    protected ResponseTimeDetails generateDefaultResponseTime(Stub stub) {
        ResponseTimeDetails responseTime = new ResponseTimeDetails();
        for (Property property : stub.getProperties()) {
            if ("stub.responseDistribution".equals(property.getName())) {
                try {
                    // The value is an ordinal into ResponseDistribution, e.g. "1" selects
                    // values()[1]; a negative number or one at or beyond the enum's size lands in
                    // the ArrayIndexOutOfBoundsException handler, and non-numeric text or null in
                    // the NumberFormatException handler.
                    int ordinal = Integer.valueOf(property.getValue());
                    responseTime.type = ResponseDistribution.values()[ordinal];
                } catch (NumberFormatException e) {
                    logger.finer("Default response time distribution " + property.getValue()
                        + " could not be parsed as an integer");
                } catch (ArrayIndexOutOfBoundsException e) {
                    logger.finer("Default response time distribution " + property.getValue()
                        + " was not a recognised distribution ordinal");
                }
            } else if ("stub.maxResponseTime".equals(property.getName())) {
                try {
                    // Long.valueOf also rejects decimals such as "2.5" and empty text, which leave
                    // max unchanged.
                    long max = Long.valueOf(property.getValue());
                    responseTime.max = max;
                } catch (NumberFormatException e) {
                    logger.finer("Default response time maximum delay " + property.getValue()
                        + " could not be parsed as a long integer");
                }
            } else if ("stub.minResponseTime".equals(property.getName())) {
                try {
                    long min = Long.valueOf(property.getValue());
                    responseTime.min = min;
                } catch (NumberFormatException e) {
                    logger.finer("Default response time minimum delay " + property.getValue()
                        + " could not be parsed as a long integer");
                }
            }
        }
        return responseTime;
    }

    /**
     * Generate a list of stub properties holding details given in the input tags.
     * 
     * @param properties
     */
    private List<StubInputTagDetails> generateProperties(List<Tag> properties) {

        // Pre-sized to the tag count and kept in tag order; the second StubInputTagDetails
        // argument is always null.
        List<StubInputTagDetails> result = new ArrayList<StubInputTagDetails>(properties.size());
        for (Tag tag : properties) {
            StubInputTagDetails property = new StubInputTagDetails(tag.getName(), null, tag.getValue());
            result.add(property);
        }
        return result;
    }

    /**
     * Generate a list of behaviours holding details found in the stub definition.
     * 
     * @param behaviours
     */
    private List<BehaviourDetails> generateBehaviours(List<Behaviour> behaviours) {
        // Each behaviour becomes a BehaviourDetails with its name, type and description, plus
        // parameters converted by generateBehaviourParameters.
        return CollectionUtils.transform(behaviours, new Function<Behaviour, BehaviourDetails>() {
            public BehaviourDetails apply(Behaviour behaviour) {
                return new BehaviourDetails(behaviour.getName(), behaviour.getType(), behaviour.getDescription(),
                    generateBehaviourParameters(behaviour.getParameters()));
            }
        });
    }

    private List<BehaviourParameterDetails> generateBehaviourParameters(List<BehaviourParameter> parameters) {
        return CollectionUtils.transform(parameters, new Function<BehaviourParameter, BehaviourParameterDetails>() {
            public BehaviourParameterDetails apply(BehaviourParameter parameter) {
                return new BehaviourParameterDetails(parameter.getName(), parameter.getDescription(),
                    parameter.getDefaultValue());
            }
        });
    }

    /**
     * Generate a list of environment tasks holding details found in the stub definition.
     * 
     * @param environmentTasks
     */
    private List<EnvironmentTaskDetails> generateEnvironmentTasks(List<EnvironmentTask> environmentTasks) {
        // Keeps only each task's name and resource id.
        return CollectionUtils.transform(environmentTasks, new Function<EnvironmentTask, EnvironmentTaskDetails>() {
            public EnvironmentTaskDetails apply(EnvironmentTask environmentTask) {
                return new EnvironmentTaskDetails(environmentTask.getName(), environmentTask.getResourceId());
            }
        });
    }

    /**
     * Extract the stubbed operations and components from the given stub links.
     */
    private List<String> generateStubbedStubbables(List<StubLink> stubbables) {
        // Turns each link's stubbable into a name by dispatching on its concrete model type
        // through Vie1Switch; only Component and Operation have cases here, and both yield
        // getName(). Component and operation names share one list, so nothing in the result tells
        // them apart.
        return CollectionUtils.transform(stubbables, new Function<StubLink, String>() {
            public String apply(StubLink input) {
                Stubbable stubbable = input.getStubbable();
                String name = new Vie1Switch<String>() {
                    @Override
                    public String caseComponent(Component object) {
                        return object.getName();
                    }

                    @Override
                    public String caseOperation(Operation object) {
                        return object.getName();
                    }
                }.doSwitch(stubbable);

                return name;
            }
        });
    }

}
