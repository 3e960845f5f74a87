/*
 * Turns stub configurations, each holding an agent Task, into StubDeploymentDescriptor objects for
 * one environment. Private extract methods read the Task's named properties and behaviour
 * parameters, each returning null or a default when its property is absent or unparsable. convert
 * assembles their results into a StubConfigurationDetails plus agent and engine selection
 * criteria. The static encodeJvmOptions and decodeJvmOptions convert between a list of JVM options
 * and a single string in which spaces inside an option are escaped with a backslash and options
 * are separated by plain spaces.
 */
package com.zaldarex.server.vie.server.dashboard;

import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.container.shared.tuple.Triple;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.server.model.vie1.StubConfiguration;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentIdAndHost;
import com.zaldarex.server.vie.shared.datamodel.BehaviourParameterDetails;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.EngineJvmOption;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;
import com.zaldarex.server.vie.shared.datamodel.ResponseDistribution;
import com.zaldarex.server.vie.shared.datamodel.ResponseTimeDetails;
import com.zaldarex.server.vie.shared.datamodel.StubConfigurationDetails;
import com.zaldarex.server.vie.shared.datamodel.StubDefinitionId;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptor;
import com.zaldarex.server.vie.shared.datamodel.StubDisablePerformanceOptimisationStateDetails;
import com.zaldarex.server.vie.shared.datamodel.StubInputTagDetails;
import com.zaldarex.server.vie.shared.datamodel.StubWorkerThreadCountDetails;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.vie.comms1.agent.BehaviourParameter;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class StubConfigurationConverter {
    /**
     * Matches a space together with the one character before it, which must not be a backslash;
     * only such spaces separate options in an encoded string.
     */
    private static final Pattern spaceEncodedEngineJVMPattern = Pattern.compile("[^\\\\] ");

    public ArrayList<StubDeploymentDescriptor> convert(
            final EnvironmentId environmentId,
            final List<StubConfiguration> stubConfigurations) {
        // One descriptor per configuration, in input order.
        final ArrayList<StubDeploymentDescriptor> to =
                new ArrayList<StubDeploymentDescriptor>(
                        stubConfigurations.size());
        for (final StubConfiguration config : stubConfigurations) {
            to.add(convert(environmentId, config));
        }
        return to;
    }

    public StubDeploymentDescriptor convert(
            final EnvironmentId environmentId,
            final StubConfiguration config) {
        final Task task = config.getTask();
        // The id combines the environment, the configuration's project identifier and the task's
        // uuid.
        final StubDefinitionId stubDefinitionId =
                new StubDefinitionId(environmentId,
                        config.getUniqueProjectIdentifier(), task.getUuid());
        return convert(stubDefinitionId, task);
    }

    public StubDeploymentDescriptor convert(
            final StubDefinitionId stubDefinitionId,
            final Task task) {
        final Set<StubInputTagDetails> inputTags = extractInputTags(task);
        final List<Triple<String, BehaviourParameterDetails, String>> behaviours =
                extractBehaviourParameters(task);
        final LogLevel logLevel = extractLogLevel(task);
        final ResponseTimeDetails responseTime = extractResponseTime(task);
        final StubDisablePerformanceOptimisationStateDetails perfOpState = extractStubPerformanceOptimisationState(task);
        final StubWorkerThreadCountDetails workerThreadCount = extractStubWorkerThreadCount(task);
        final String group = task.getGroup();
        // Events are always empty here; nothing from the task is read into them.
        final List<WireEvent> events = Collections.emptyList();
        final StubConfigurationDetails config = new StubConfigurationDetails(
                stubDefinitionId, inputTags, behaviours, logLevel,
                perfOpState, workerThreadCount, responseTime, events, group);

        final AgentCriteria agentSelection = extractAgentCriteria(task);
        final EngineCriteria engineCriteria = extractEngineCriteria(task);

        return new StubDeploymentDescriptor(agentSelection, engineCriteria,
                config);
    }

    private Set<StubInputTagDetails> extractInputTags(final Task config) {
        final Set<StubInputTagDetails> inputTags = new HashSet<StubInputTagDetails>();
        for (final Property property : config.getProperties()) {
            // Only properties whose name starts with "tag." become input tags, named by the rest
            // of the name, so "tag.region" gives a tag named region holding the property's value.
            if(StringUtils.startsWith(property.getName(), "tag.")) {
                final String tagName =
                        property.getName().substring("tag.".length());
                final StubInputTagDetails inputTag =
                        new StubInputTagDetails(tagName, property.getValue(),
                                null);
                inputTags.add(inputTag);
            }
        }
        return inputTags;
    }

    private List<Triple<String, BehaviourParameterDetails, String>>
            extractBehaviourParameters(final Task task) {
        final List<BehaviourParameter> from = task.getBehaviourParameters();
        final ArrayList<Triple<String, BehaviourParameterDetails, String>> to =
                new ArrayList<Triple<String, BehaviourParameterDetails, String>>(
                        from.size());
        for (final BehaviourParameter behaviourParameter : from) {
            final String behaviourName = behaviourParameter.getBehaviourName();

            final String parameterName = behaviourParameter.getParameterName();
            final String parameterValue = behaviourParameter.getParameterValue();
            // Only the parameter name goes into the details; the behaviour name and the value
            // travel beside it in the triple, in the order behaviour, details, value.
            final BehaviourParameterDetails behaviourParameterDetails = new BehaviourParameterDetails(
                    parameterName, null, null);

            final Triple<String, BehaviourParameterDetails, String> triple =
                    new Triple<String, BehaviourParameterDetails, String>(
                            behaviourName, behaviourParameterDetails,
                            parameterValue);
            to.add(triple);
        }
        return to;
    }

    private ResponseTimeDetails extractResponseTime(final Task config) {
        final Property distributionProperty =
                config.getProperty("stub.responseDistribution");
        if(distributionProperty==null) {
            return null;
        }

        int ordinal;
        try {
            ordinal = Integer.parseInt(distributionProperty.getValue());
        } catch (final NumberFormatException e1) {
            return null;
        }

        // The property holds an ordinal into ResponseDistribution.values(), so "1" selects the
        // second constant; a value that does not parse or is out of range makes the method return
        // null.
        if (ordinal < 0 || ordinal >= ResponseDistribution.values().length) {
            return null;
        }

        final ResponseDistribution responseDistribution =
                ResponseDistribution.values()[ordinal];

        // A missing or unparsable minimum or maximum falls back to 0 instead of failing, so only
        // the distribution property decides whether a result is returned.
        int min = 0;
        final Property minProperty =
                config.getProperty("stub.minResponseTime");
        if(minProperty!=null) {
            try {
                min = Integer.parseInt(minProperty.getValue());
            } catch (final NumberFormatException e) {
            }
        }

        int max = 0;
        final Property maxProperty =
                config.getProperty("stub.maxResponseTime");
        if(maxProperty!=null) {
            try {
                max = Integer.parseInt(maxProperty.getValue());
            } catch (final NumberFormatException e) {
            }
        }

        return new ResponseTimeDetails(responseDistribution, min, max);
    }

    private LogLevel extractLogLevel(final Task config) {
        final Property property = config.getProperty("stub.log.level");
        if(property==null) {
            return null;
        }
        try {
            // valueOf needs the exact constant name, case included; an unknown name throws
            // IllegalArgumentException and a null value throws NullPointerException, and both
            // cases give null.
            return LogLevel.valueOf(property.getValue());
        } catch (final IllegalArgumentException e) {
            return null;
        } catch (final NullPointerException e) {
            return null;
        }
    }

    private StubDisablePerformanceOptimisationStateDetails
            extractStubPerformanceOptimisationState(final Task config) {
        final Property property =
                config.getProperty("stub.disablePerformanceOptimisationsState");
        if(property==null) {
            return null;
        }
        // Boolean.valueOf gives true only for "true" in any case; any other text, including null,
        // gives false.
        return new StubDisablePerformanceOptimisationStateDetails(
                Boolean.valueOf(property.getValue()));
    }

    private StubWorkerThreadCountDetails extractStubWorkerThreadCount(
            final Task config) {
        final Property property = config.getProperty("stub.workerThreadCount");
        if(property==null) {
            return null;
        }
        // The count is passed on as the raw string, without parsing.
        return new StubWorkerThreadCountDetails(property.getValue());
    }

    private AgentCriteria extractAgentCriteria(final Task task) {
        final Property agentIdProperty = task.getProperty("agent.id");
        final Property agentHostProperty = task.getProperty("agent.host");
        // Selection order: a specific agent when both id and host are non-blank, otherwise agents
        // matching the comma-separated tags, otherwise any agent. For example, agent.search.tags
        // of "a,b" with no agent.id gives the tags a and b.
        if (agentIdProperty != null && agentHostProperty != null
                && !StringUtils.isBlank(agentIdProperty.getValue())
                && !StringUtils.isBlank(agentHostProperty.getValue())) {
            final AgentIdAndHost agentIdAndHost =
                    new AgentIdAndHost(agentIdProperty.getValue(),
                            agentHostProperty.getValue());
            return new AgentCriteria(agentIdAndHost);
        }

        final Property agentTagsProperty =
                task.getProperty("agent.search.tags");
        if (agentTagsProperty != null
                && !StringUtils.isBlank(agentTagsProperty.getValue())) {
            final Set<String> agentTags =
                    CollectionUtils.asSet(agentTagsProperty.getValue().split(
                            ","));
            return new AgentCriteria(agentTags);
        }

        return AgentCriteria.ANY_AGENT;
    }

    private EngineCriteria extractEngineCriteria(final Task task) {
        // Starts from the standard engine; only an instance.dedicated value that parses as true
        // makes it dedicated, and JVM options are read only in that case.
        final EngineCriteria engineCriteria = EngineCriteria.standardEngine();

        final Property dedicatedProperty = task.getProperty("instance.dedicated");
        if (dedicatedProperty != null) {
            final Boolean dedicatedInstance =
                    Boolean.parseBoolean(dedicatedProperty.getValue());
            if(dedicatedInstance.equals(Boolean.TRUE)) {
                engineCriteria.setDedicated(true);

                final Property jvmOptionsProperty = task.getProperty("instance.jvmOptions");
                if(jvmOptionsProperty!=null) {
                    engineCriteria.setJvmOptions(decodeJvmOptions(jvmOptionsProperty.getValue()));
                }
            }
        }

        return engineCriteria;
    }

    /**
     * Spaces inside each option are escaped as backslash-space and options are joined with one
     * space, so the options -Xmx1g and -Dname=a b encode as -Xmx1g -Dname=a\ b. Options with a
     * null value are skipped, and a null list gives an empty string.
     */
    public static String encodeJvmOptions(final List<EngineJvmOption> options) {
        final StringBuilder builder = new StringBuilder();
        if (options != null) {
            for (final Iterator<EngineJvmOption> optionsIterator = options.iterator(); optionsIterator.hasNext();) {
                String optionValue = optionsIterator.next().getValue();
                if (optionValue != null) {
                    if (optionValue.contains(" ")) {
                        optionValue = optionValue.replace(" ", "\\ ");
                    }
                    builder.append(optionValue);
                    if (optionsIterator.hasNext()) {
                        builder.append(" ");
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Splits at each unescaped space and unescapes the pieces. Tracing -Xmx1g -Dname=a\ b: the
     * first match is g plus the following space, so the option is the text before that space,
     * -Xmx1g. The escaped space never matches, so the rest, -Dname=a\ b, becomes the final option
     * with its backslash removed. Null input gives an empty list.
     */
    public static List<EngineJvmOption> decodeJvmOptions(final String encodedOptionsString) {
        final List<EngineJvmOption> decodedOptions = new LinkedList<EngineJvmOption>();
        if (encodedOptionsString != null) {
            final Matcher matcher = spaceEncodedEngineJVMPattern.matcher(encodedOptionsString);
            int lastMatch = 0;
            while (matcher.find(lastMatch)) {
                // matcher includes the preceeding char which must not be a backslash,
                // so drop the last char to get the option
                final String decodedOption = encodedOptionsString.substring(lastMatch, matcher.end() - 1);
                decodedOptions.add(new EngineJvmOption(decodedOption.replace("\\ ", " ")));
                // Scanning resumes just after the separating space.
                lastMatch = matcher.end();
            }
            // Text after the last separator is the final option; the check skips it when the
            // string ends right at a separator.
            if (lastMatch < encodedOptionsString.length()) {
                final String decodedOption = encodedOptionsString.substring(lastMatch);
                decodedOptions.add(new EngineJvmOption(decodedOption.replace("\\ ", " ")));
            }
        }
        return decodedOptions;
    }

}
