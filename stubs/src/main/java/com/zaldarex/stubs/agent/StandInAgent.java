/*
 * Stand-in for the VIE agent, the host program that runs stubs in its engines and that can't be had here. It runs
 * no real stubs: it only keeps the state the server asks for (engines, the projects deployed on them, the tasks
 * started on them with their properties and metrics) and reports that state the way the agent does.
 */
package com.zaldarex.stubs.agent;

import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.Stub;
import com.zaldarex.vie.comms.util.InvalidObjectException;
import com.zaldarex.vie.comms1.agent.AgentError;
import com.zaldarex.vie.comms1.agent.AgentFactory;
import com.zaldarex.vie.comms1.agent.AgentStatus;
import com.zaldarex.vie.comms1.agent.Capabilities;
import com.zaldarex.vie.comms1.agent.CloseProject;
import com.zaldarex.vie.comms1.agent.CloseWorkspace;
import com.zaldarex.vie.comms1.agent.Command;
import com.zaldarex.vie.comms1.agent.CreateNewInstance;
import com.zaldarex.vie.comms1.agent.DeployProject;
import com.zaldarex.vie.comms1.agent.DeployedProject;
import com.zaldarex.vie.comms1.agent.EngineInstanceStatus;
import com.zaldarex.vie.comms1.agent.Instance;
import com.zaldarex.vie.comms1.agent.Instruction;
import com.zaldarex.vie.comms1.agent.Metric;
import com.zaldarex.vie.comms1.agent.MetricType;
import com.zaldarex.vie.comms1.agent.Property;
import com.zaldarex.vie.comms1.agent.PropertyType;
import com.zaldarex.vie.comms1.agent.RegistrationDomain;
import com.zaldarex.vie.comms1.agent.RegistrationEnvironment;
import com.zaldarex.vie.comms1.agent.ResetMetrics;
import com.zaldarex.vie.comms1.agent.RunProject;
import com.zaldarex.vie.comms1.agent.SetProperties;
import com.zaldarex.vie.comms1.agent.StartTask;
import com.zaldarex.vie.comms1.agent.State;
import com.zaldarex.vie.comms1.agent.StopTask;
import com.zaldarex.vie.comms1.agent.SystemStats;
import com.zaldarex.vie.comms1.agent.Task;
import com.zaldarex.vie.comms1.util.EMFSerialisationHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * A stand-in VIE agent. It registers with the server (POST {@code rest/agent/register}, an AgentStatus) and then,
 * every interval, carries out its commands (GET {@code rest/agent/commands/{id}} for the agent, and
 * {@code rest/agent/commands/{id}/{engine uuid}} for each engine with a project) and reports its state (POST
 * {@code rest/agent/status/{id}}: its AgentStatus, then an EngineInstanceStatus for each engine with a project). The
 * bodies are the comms1 model as XML ({@link EMFSerialisationHelper}). It runs until killed.
 * <p>
 * Run {@code java -cp <the war's classes and libraries> com.zaldarex.stubs.agent.StandInAgent [name=value ...]}.
 * The settings are system properties or {@code name=value} arguments:
 * <ul>
 * <li>{@code agent.server}: the server's base URL (default {@code http://localhost:8080/});</li>
 * <li>{@code agent.host}: the host name it registers (default the local host's name);</li>
 * <li>{@code agent.port}: the HTTP port it reports (default 0: it listens on none);</li>
 * <li>{@code agent.tags}: its agent tags, comma-separated (default none);</li>
 * <li>{@code agent.domains}: the domains and environments it serves, comma-separated entries {@code Domain} (every
 * environment of it) or {@code Domain/Environment}; the entries of one domain are merged, {@code *} names every
 * domain, and none (the default) means all of them. Example: {@code Dom1/Env1,Dom1/Env2,Dom2};</li>
 * <li>{@code agent.interval}: seconds between two rounds (default 5; the server warns after 30 without news);</li>
 * <li>{@code agent.hits}: requests each stub is counted as having handled per round (default 1), so that its counts
 * move and the server sees them reset; with 0 they stay 0 and a metrics reset never shows as done;</li>
 * <li>{@code agent.token}: a security token, sent as header and cookie {@code ghsessionid} (default none).</li>
 * </ul>
 * It starts with one engine, {@code engine-1}, without uuid or project, so that the dashboards list it among the agents
 * a stub can be started on. What the commands do to its state: CreateNewInstance adds an engine without uuid or project; DeployProject fetches
 * the project zip, reads its METADATA.xml and gives the engine the command's uuid and a DeployedProject (reporting
 * an AgentError to {@code rest/agent/log} when that fails); RunProject fetches the test zip and shows the engine as
 * running it for one round; StartTask adds a running task (its own task id, the command's fields, metrics
 * completedCount, completedSinceResetCount and taskPhase); StopTask removes it; SetProperties sets the properties
 * and {@code stub.responseTimeUpdated}; ResetMetrics zeroes the named metrics; CloseProject (for the polled engine)
 * and CloseWorkspace (for the named one) leave the engine empty, without uuid, project or tasks.
 */
public class StandInAgent {
	/** The taskPhase that the server shows as running (GetVieStateHandler.StubStatus.INITIALISED). */
	private static final String RUNNING = "Running";
	private static final String TASK_PHASE = "taskPhase";
	private static final String COMPLETED_COUNT = "completedCount";
	private static final String COMPLETED_SINCE_RESET_COUNT = "completedSinceResetCount";
	private static final String RESPONSE_TIME_UPDATED = "stub.responseTimeUpdated";
	private static final String TOKEN_NAME = "ghsessionid";

	private final AgentFactory factory = AgentFactory.eINSTANCE;
	private final EMFSerialisationHelper serialiser = new EMFSerialisationHelper();
	private final AgentStatus status = factory.createAgentStatus();
	/** The tasks of each engine, by engine (instance) name. */
	private final Map<String, EngineInstanceStatus> engines = new HashMap<>();
	/** The metadata of the project deployed on each engine, by engine name. */
	private final Map<String, ProjectMetadata> projects = new HashMap<>();
	/** Engines running a scheduled test: the run ends once it has been reported. */
	private final Set<Instance> runs = new HashSet<>();
	private final URL server;
	private final String token;
	private final long interval;
	private final int hits;
	private final String domains;
	private int lastTaskId;

	public StandInAgent() throws IOException {
		final String base = System.getProperty("agent.server", "http://localhost:8080/");
		server = new URL(base.endsWith("/") ? base : base + "/");
		token = System.getProperty("agent.token");
		interval = TimeUnit.SECONDS.toMillis(Long.parseLong(System.getProperty("agent.interval", "5")));
		hits = Integer.parseInt(System.getProperty("agent.hits", "1"));
		status.setHost(System.getProperty("agent.host", localHostName()));
		status.setHttpPort(Integer.parseInt(System.getProperty("agent.port", "0")));
		status.setVersion("stand-in");
		status.setIdentifierName(StandInAgent.class.getSimpleName());
		status.setAgentState(State.OK);
		status.getCapabilities().addAll(Capabilities.RUN_STUBS);
		final SystemStats stats = factory.createSystemStats();
		stats.setOsName(System.getProperty("os.name"));
		stats.setOsVersion(System.getProperty("os.version"));
		stats.setArchitecture(System.getProperty("os.arch"));
		stats.setProcessors(Runtime.getRuntime().availableProcessors());
		status.setSystemStats(stats);
		status.getAgentTags().addAll(split(System.getProperty("agent.tags", "")));
		domains = System.getProperty("agent.domains", "");
		instance("engine-1", true);
		for (final String entry : split(domains)) {
			final String[] names = entry.split("/", 2);
			final RegistrationDomain domain = domain(names[0].trim());
			if (names.length > 1 && !names[1].isBlank()) {
				final RegistrationEnvironment environment = factory.createRegistrationEnvironment();
				environment.setName(names[1].trim());
				domain.getEnvironments().add(environment);
			}
		}
	}

	public static void main(final String[] args) throws IOException, InterruptedException {
		for (final String arg : args) {
			final int equals = arg.indexOf('=');
			if (equals > 0) {
				System.setProperty(arg.substring(0, equals), arg.substring(equals + 1));
			}
		}
		new StandInAgent().run();
	}

	public void run() throws InterruptedException {
		log("Stand-in agent for " + server + " on host " + status.getHost());
		while (true) {
			try {
				if (status.getId() == null) {
					register();
				} else {
					round();
				}
			} catch (IOException | InvalidObjectException | RuntimeException e) {
				log("Failed: " + e);
			}
			Thread.sleep(interval);
		}
	}

	private void register() throws IOException, InvalidObjectException {
		final EObject reply = serialiser.getFromXML(post("register", status));
		if (!(reply instanceof AgentStatus) || ((AgentStatus) reply).getId() == null) {
			throw new IOException("the server refused the registration");
		}
		status.setId(((AgentStatus) reply).getId());
		log("Registered host " + status.getHost() + " as agent " + status.getId() + ": capabilities "
				+ status.getCapabilities() + ", tags " + status.getAgentTags() + ", domains "
				+ (domains.isEmpty() ? "all" : domains));
	}

	/** Carries out the agent's and the engines' commands, then reports the agent's and the engines' state. */
	private void round() throws IOException, InvalidObjectException {
		final String id = status.getId();
		carryOut(commands("commands/" + id), null);
		for (final Instance instance : new ArrayList<>(status.getInstances())) {
			if (instance.getUuid() != null) {
				carryOut(commands("commands/" + id + "/" + instance.getUuid()), instance);
			}
		}
		for (final EngineInstanceStatus engine : engines.values()) {
			for (final Task task : engine.getTasks()) {
				count(task, COMPLETED_COUNT, hits);
				count(task, COMPLETED_SINCE_RESET_COUNT, hits);
			}
		}
		status.getSystemStats().setFreeMemory(Runtime.getRuntime().freeMemory());
		status.getSystemStats().setLoadAverage(ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage());
		post("status/" + id, status);
		for (final Instance instance : status.getInstances()) {
			if (instance.getUuid() != null) {
				final EngineInstanceStatus engine = engine(instance);
				engine.setUuid(instance.getUuid());
				engine.setName(instance.getName());
				post("status/" + id, engine);
			}
		}
		for (final Instance instance : new ArrayList<>(runs)) {
			log("Scheduled run of " + instance.getDeployedProject().getDeployString() + " on " + instance.getName()
					+ " finished");
			clear(instance);
		}
	}

	private List<Command> commands(final String path) throws IOException, InvalidObjectException {
		final String body = text(open(new URL(server, "rest/agent/" + path)));
		if (body.isBlank()) {
			return Collections.emptyList();
		}
		final EObject reply = serialiser.getFromXML(body);
		if (!(reply instanceof Instruction)) {
			throw new IOException("GET " + path + " gave no Instruction but " + reply.eClass().getName());
		}
		return new ArrayList<>(((Instruction) reply).getCommands());
	}

	/** @param polled the engine whose commands these are, null for the agent's */
	private void carryOut(final List<Command> commands, final Instance polled) {
		for (final Command command : commands) {
			try {
				if (command instanceof CreateNewInstance) {
					createInstance(((CreateNewInstance) command).getInstanceName());
				} else if (command instanceof DeployProject) {
					deployProject((DeployProject) command);
				} else if (command instanceof RunProject) {
					runProject((RunProject) command);
				} else if (command instanceof StartTask) {
					startTask((StartTask) command, polled);
				} else if (command instanceof StopTask) {
					final Task task = task(((StopTask) command).getId());
					EcoreUtil.remove(task);
					log("StopTask: stopped task " + task.getId() + " (" + task.getName() + ")");
				} else if (command instanceof SetProperties) {
					setProperties((SetProperties) command);
				} else if (command instanceof ResetMetrics) {
					final Task task = task(((ResetMetrics) command).getTaskId());
					for (final String name : ((ResetMetrics) command).getMetricNames()) {
						metric(task, name, MetricType.INTEGER).setValue("0");
					}
					log("ResetMetrics: zeroed " + ((ResetMetrics) command).getMetricNames() + " of task " + task.getId());
				} else if (command instanceof CloseProject) {
					close("CloseProject", polled);
				} else if (command instanceof CloseWorkspace) {
					close("CloseWorkspace", instance(((CloseWorkspace) command).getInstanceName(), false));
				} else {
					log("Ignored command " + command.eClass().getName());
				}
			} catch (IOException | RuntimeException e) {
				log("Failed " + command.eClass().getName() + ": " + e);
			}
		}
	}

	private void createInstance(final String name) {
		if (instance(name, false) != null) {
			log("CreateNewInstance: engine " + name + " exists already");
		} else {
			instance(name, true);
			log("CreateNewInstance: added engine " + name);
		}
	}

	private void deployProject(final DeployProject command) throws IOException {
		final Instance instance = instance(command.getInstanceName(), true);
		clear(instance);
		final ProjectMetadata metadata;
		try {
			metadata = metadata(fetch(command.getProjectURL()));
		} catch (IOException | InvalidObjectException e) {
			log("DeployProject: could not deploy " + command.getDeployString() + " on " + instance.getName() + ": " + e);
			final AgentError error = factory.createAgentError();
			error.setAgentUUID(status.getId());
			error.setDeployedProject(command.getDeployString());
			error.setInstanceUUID(command.getInstanceUUID());
			error.setDomainName(command.getDomain());
			error.setEnvironmentName(command.getEnvironment());
			error.setErrorMessage("The stand-in agent could not fetch the project: " + e.getMessage());
			post("log", error);
			return;
		}
		final ProjectDetails details = metadata.getProjectDetails();
		final DeployedProject project = factory.createDeployedProject();
		project.setDeployString(command.getDeployString());
		project.setDomain(command.getDomain());
		project.setEnvironment(command.getEnvironment());
		project.setVersion(details.getVersionMajor() + "." + details.getVersionMinor());
		project.setUuid(details.getProjectUUID());
		project.setName(details.getProjectName());
		project.setDedicatedDeployment(command.isDedicatedDeployment());
		project.getDeploymentJvmOptions().addAll(command.getDeploymentJvmOptions());
		instance.setUuid(command.getInstanceUUID());
		instance.setDeployedProject(project);
		projects.put(instance.getName(), metadata);
		log("DeployProject: deployed " + project.getName() + " " + project.getVersion() + " (" + project.getDeployString()
				+ ") for " + project.getDomain() + "/" + project.getEnvironment() + " on engine " + instance.getName() + " "
				+ instance.getUuid());
	}

	private void runProject(final RunProject command) throws IOException {
		final Instance instance = instance(command.getInstanceName(), true);
		clear(instance);
		final byte[] zip = fetch(command.getProjectURL());
		if (zip.length == 0) {
			throw new IOException("the server sent no project from " + command.getProjectURL());
		}
		final DeployedProject project = factory.createDeployedProject();
		project.setDeployString(command.getDeployString());
		project.setUuid(command.getDeployString());
		project.setName(command.getDeployString());
		instance.setUuid(command.getInstanceUUID());
		instance.setDeployedProject(project);
		runs.add(instance);
		log("RunProject: running " + command.getDeployString() + " (" + zip.length + " bytes) on engine "
				+ instance.getName() + " " + instance.getUuid());
	}

	private void startTask(final StartTask command, final Instance polled) {
		final Instance instance = polled != null ? polled : instance(command.getInstanceName(), false);
		if (instance == null) {
			throw new IllegalStateException("no engine " + command.getInstanceName());
		}
		final Task task = factory.createTask();
		// The server leaves the id to the agent and names the task by it in StopTask, SetProperties, ResetMetrics
		task.setId(++lastTaskId);
		task.setUuid(command.getUuid());
		task.setName(command.getName() != null ? command.getName() : stubName(instance, command.getUuid()));
		task.setTaskInstanceId(command.getTaskInstanceId());
		task.setGroup(command.getGroup());
		task.setSecurityToken(command.getSecurityToken());
		task.getProperties().addAll(EcoreUtil.copyAll(command.getProperties()));
		task.getBehaviourParameters().addAll(EcoreUtil.copyAll(command.getBehaviourParameters()));
		metric(task, COMPLETED_COUNT, MetricType.INTEGER).setValue("0");
		metric(task, COMPLETED_SINCE_RESET_COUNT, MetricType.INTEGER).setValue("0");
		metric(task, TASK_PHASE, MetricType.STRING).setValue(RUNNING);
		engine(instance).getTasks().add(task);
		log("StartTask: started task " + task.getId() + " (" + task.getName() + ", instance " + task.getTaskInstanceId()
				+ ") on engine " + instance.getName());
	}

	private void setProperties(final SetProperties command) {
		final Task task = task(command.getTaskId());
		final List<String> names = new ArrayList<>();
		for (final Property property : command.getProperties()) {
			setProperty(task, property.getName(), property.getValue(), property.getType());
			names.add(property.getName() + "=" + property.getValue());
		}
		// The server sees the settings applied when this one changes (DashboardStatusUpdateVisitor)
		setProperty(task, RESPONSE_TIME_UPDATED, String.valueOf(System.currentTimeMillis()), PropertyType.STRING);
		log("SetProperties: set " + names + " on task " + task.getId());
	}

	private void close(final String command, final Instance instance) {
		if (instance == null) {
			log(command + ": no such engine");
			return;
		}
		final DeployedProject project = instance.getDeployedProject();
		clear(instance);
		log(command + ": closed " + (project == null ? "no project" : project.getDeployString()) + " on engine "
				+ instance.getName());
	}

	/** Leaves the engine empty: no uuid, project or tasks. */
	private void clear(final Instance instance) {
		instance.setUuid(null);
		instance.setDeployedProject(null);
		engine(instance).getTasks().clear();
		projects.remove(instance.getName());
		runs.remove(instance);
	}

	private Instance instance(final String name, final boolean create) {
		for (final Instance instance : status.getInstances()) {
			if (Objects.equals(name, instance.getName())) {
				return instance;
			}
		}
		if (!create) {
			return null;
		}
		final Instance instance = factory.createInstance();
		instance.setName(name);
		status.getInstances().add(instance);
		return instance;
	}

	private EngineInstanceStatus engine(final Instance instance) {
		return engines.computeIfAbsent(instance.getName(), name -> factory.createEngineInstanceStatus());
	}

	private Task task(final int id) {
		for (final EngineInstanceStatus engine : engines.values()) {
			for (final Task task : engine.getTasks()) {
				if (task.getId() == id) {
					return task;
				}
			}
		}
		throw new IllegalStateException("no task " + id);
	}

	private String stubName(final Instance instance, final String stubUuid) {
		final ProjectMetadata metadata = projects.get(instance.getName());
		if (metadata != null) {
			for (final Iterator<EObject> contents = metadata.eAllContents(); contents.hasNext();) {
				final EObject object = contents.next();
				if (object instanceof Stub && Objects.equals(stubUuid, ((Stub) object).getUuid())) {
					return ((Stub) object).getName();
				}
			}
		}
		return stubUuid;
	}

	private Metric metric(final Task task, final String name, final MetricType type) {
		for (final Metric metric : task.getMetrics()) {
			if (name.equals(metric.getName())) {
				return metric;
			}
		}
		final Metric metric = factory.createMetric();
		metric.setName(name);
		metric.setType(type);
		task.getMetrics().add(metric);
		return metric;
	}

	private void count(final Task task, final String name, final int added) {
		final Metric metric = metric(task, name, MetricType.INTEGER);
		metric.setValue(String.valueOf(Long.parseLong(metric.getValue() == null ? "0" : metric.getValue()) + added));
	}

	private void setProperty(final Task task, final String name, final String value, final PropertyType type) {
		Property property = task.getProperty(name);
		if (property == null) {
			property = factory.createProperty();
			property.setName(name);
			task.getProperties().add(property);
		}
		property.setValue(value);
		property.setType(type);
	}

	private RegistrationDomain domain(final String name) {
		for (final RegistrationDomain domain : status.getDomains()) {
			if (domain.getName().equals(name)) {
				return domain;
			}
		}
		final RegistrationDomain domain = factory.createRegistrationDomain();
		domain.setName(name);
		status.getDomains().add(domain);
		return domain;
	}

	/** The ProjectMetadata in the METADATA.xml of a project zip. */
	private ProjectMetadata metadata(final byte[] zip) throws IOException, InvalidObjectException {
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (entry.getName().contains("METADATA.xml")) {
					final EObject metadata = serialiser.getFromXML(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					if (metadata instanceof ProjectMetadata && ((ProjectMetadata) metadata).getProjectDetails() != null) {
						return (ProjectMetadata) metadata;
					}
					throw new IOException("the METADATA.xml of the project holds no project details");
				}
			}
		}
		throw new IOException("the project (" + zip.length + " bytes) is no zip with a METADATA.xml");
	}

	private byte[] fetch(final String projectUrl) throws IOException {
		return read(open(new URL(server, projectUrl)));
	}

	private String post(final String path, final EObject body) throws IOException {
		final HttpURLConnection connection = open(new URL(server, "rest/agent/" + path));
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(serialiser.getXML(body).getBytes(StandardCharsets.UTF_8));
		}
		return text(connection);
	}

	private HttpURLConnection open(final URL url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(60000);
		if (token != null) {
			connection.setRequestProperty(TOKEN_NAME, token);
			connection.setRequestProperty("Cookie", TOKEN_NAME + "=" + token);
		}
		return connection;
	}

	/** The reply as text, in the charset its content type names (UTF-8, as the XML says, when it names none). */
	private static String text(final HttpURLConnection connection) throws IOException {
		final byte[] reply = read(connection);
		final String type = connection.getContentType();
		final int charset = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		return new String(reply, charset < 0 ? StandardCharsets.UTF_8
				: Charset.forName(type.substring(charset + 8).split(";")[0].replace("\"", "").trim()));
	}

	private static byte[] read(final HttpURLConnection connection) throws IOException {
		final int code = connection.getResponseCode();
		if (code >= 400) {
			throw new IOException(connection.getRequestMethod() + " " + connection.getURL() + ": HTTP " + code + " "
					+ connection.getResponseMessage());
		}
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	private static List<String> split(final String list) {
		final List<String> items = new ArrayList<>();
		for (final String item : list.split(",")) {
			if (!item.isBlank()) {
				items.add(item.trim());
			}
		}
		return items;
	}

	private static String localHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	private static void log(final String message) {
		System.out.println(LocalTime.now().withNano(0) + " " + message);
	}
}
