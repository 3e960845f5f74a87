/*
 * Stores uploaded test archives as zip files in a repository directory and schedules them as
 * Quartz jobs, using a JDBC job store backed by an H2 database. init prepares the database schema
 * and starts the scheduler. It must run before any other method, because they all use the
 * scheduler it creates. Each upload becomes one job, and the job name and trigger name are both
 * the zip's path, so that path ties together the job, its data map and the file. Listing, pausing,
 * running and deleting find jobs by group and name, and the purge removes zips that no job
 * references.
 */
package com.zaldarex.server.scheduling.server;

import com.zaldarex.server.container.server.audit.AuditService;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.server.security.util.CryptUtils;
import com.zaldarex.server.container.shared.audit.AuditAction;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.scheduling.shared.ScheduledTest;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.h2.Driver;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.quartz.impl.triggers.SimpleTriggerImpl;

public class DiskBasedTestSchedulingService implements
        TestSchedulingService {
    private static final Logger logger = Logger
            .getLogger(DiskBasedTestSchedulingService.class.getName());

    private Scheduler scheduler;

    /**
     * The repository subdirectory of the configured directory. Every test zip is written here, and
     * deletes and purges are confined to it.
     */
    private final File workingDirectory;
    private final AuditService auditService;

    /**
     * The configured directory itself, not its repository child; init builds the H2 database path
     * from it.
     */
    private final String dbDirectory;

    private final String jobStoreClass;
    private final String dbDriver;
    private final String dbUrl;
    private final String dbUsername;
    private final String dbPassword;

    private final String schedulerName;
    private final int schedulerId;

    private final boolean rmiExport;
    private final boolean rmiProxy;

    private final String threadPoolClass;

    private final int threadPoolCount;

    public DiskBasedTestSchedulingService(final String workingDirectory,
            final AuditService auditService, final String jobStoreClass,
            final String dbDriver, final String dbUrl, final String dbUsername,
            final String dbPassword, final String schName, final int schId,
            final boolean rmiExport, final boolean rmiProxy,
            final String threadPoolClass, final int threadPoolCount) {
        // Resolves to the repository child of the given path, even though the child name starts
        // with a separator.
        this.workingDirectory = new File(workingDirectory, "/repository");
        this.dbDirectory = workingDirectory;
        this.auditService = auditService;
        this.jobStoreClass = jobStoreClass;
        this.dbDriver = dbDriver;
        this.dbUrl = dbUrl;
        this.dbUsername = dbUsername;
        this.dbPassword = dbPassword;
        this.schedulerName = schName;
        this.schedulerId = schId;
        this.rmiExport = rmiExport;
        this.rmiProxy = rmiProxy;
        this.threadPoolClass = threadPoolClass;
        this.threadPoolCount = threadPoolCount;
    }

    /**
     * Creates the repository directory, makes sure the H2 schema exists at the current version,
     * and then builds and starts a scheduler from the explicit properties below.
     */
    @Override
    public void init() throws Exception {
        // the test zips are written there from the first one on
        workingDirectory.mkdirs();
        String url = "jdbc:h2:" + dbDirectory + "\\" + dbUrl;
        // The schema has to exist before the scheduler is created, because the JDBC job store
        // configured below reads its tables from this same URL.
        ensureDatabaseSetup(url);

        Properties properties = new Properties();
        // The data source name h2 links the job store setting to the prefixed driver, URL and
        // credential entries that follow.
        properties.put("org.quartz.dataSource", "h2");
        properties.put("org.quartz.jobStore.class", jobStoreClass);
        properties.put("org.quartz.jobStore.dataSource", "h2");
        String prefix = "org.quartz.dataSource.h2.";
        properties.put(prefix + "driver", dbDriver);
        properties.put(prefix + "URL", url);
        properties.put(prefix + "user", dbUsername);
        properties.put(prefix + "password", dbPassword);
        properties.put("org.quartz.scheduler.instanceName", schedulerName);
        properties.put("org.quartz.scheduler.instanceId",
                Integer.toString(schedulerId));
        properties.put("org.quartz.scheduler.rmi.export",
                Boolean.toString(rmiExport));
        properties.put("org.quartz.scheduler.rmi.proxy",
                Boolean.toString(rmiProxy));
        properties.put("org.quartz.threadPool.class", threadPoolClass);
        properties.put("org.quartz.threadPool.threadCount",
                Integer.toString(threadPoolCount));

        SchedulerFactory factory = new StdSchedulerFactory(properties);

        logger.finest("Scheduler about to be created...");
        scheduler = factory.getScheduler();
        logger.finest("Scheduler created: " + scheduler);

        // Until start is called, jobs can be stored but none of their triggers fire.
        scheduler.start();
    }

    /**
     * Waits for running jobs to finish before shutting down; the null check covers a destroy after
     * init failed or was never called.
     */
    @Override
    public void destroy() throws Exception {
        if (scheduler != null) {
            scheduler.shutdown(true);
        }
    }

    @Override
    public void scheduleTest(final String type, final String expression,
            final String testname, final String agentIP, final byte[] data,
            final User user) throws IOException, SchedulerException,
            ParseException {

        // The zip is written before the type is checked, so an unknown type leaves an unreferenced
        // file behind, which the purge removes once it is older than a minute.
        String fileName = writeData(data);

        String username = user.getName();
        ScheduleType st = ScheduleType.fromString(type);
        // fromString matches the enum name exactly, so a lower-case "once" is rejected here, and
        // the method returns without scheduling anything or throwing.
        if (st == null) {
            logger.severe("Invalid test type: " + type);
            return;
        }
        switch (st) {
        case Once:
            scheduleOnce(fileName, expression, testname, agentIP, username);
            break;
        case Repeat:
            scheduleRepeat(fileName, expression, testname, agentIP, username);
            break;
        default:
            logger.severe("Invalid test type: " + type);
            break;
        }

    }

    /**
     * Builds one entry per stored job across all groups. Name, file and agent come from the job
     * data map; paused state and fire times come from the job's first trigger. A
     * SchedulerException stops the walk and returns the entries gathered so far; other exceptions
     * propagate.
     */
    @Override
    public List<ScheduledTest> getScheduledTests() {
        List<ScheduledTest> tests = new ArrayList<ScheduledTest>();

        try {

            // Fetched once up front; a job counts as running if its detail equals the detail of
            // any context in this snapshot.
            List<JobExecutionContext> executingJobs = scheduler
                    .getCurrentlyExecutingJobs();

            GroupMatcher<JobKey> matcher = GroupMatcher.anyJobGroup();
            Set<JobKey> jobKeys = scheduler.getJobKeys(matcher);
            for (JobKey jobKey : jobKeys) {
                JobDetail detail = scheduler.getJobDetail(jobKey);
                Class<?> c = detail.getJobClass();

                List<? extends Trigger> triggers = scheduler
                        .getTriggersOfJob(jobKey);

                String testName = (String) (detail.getJobDataMap().get(
                        "testName"));
                String file = (String) (detail.getJobDataMap().get("file"));
                String agentIP = (String) (detail.getJobDataMap().get("ip"));

                ScheduledTest scheduledTest;
                // scheduleOnce and scheduleRepeat each create exactly one trigger per job, so the
                // first trigger supplies the job's state and fire times.
                TriggerKey triggerKey = triggers.get(0).getKey();
                boolean paused = false;
                Trigger.TriggerState triggerState = scheduler
                        .getTriggerState(triggerKey);
                if (triggerState == Trigger.TriggerState.PAUSED) {
                    paused = true;
                }

                // One-off jobs get fixed localized labels, while repeating jobs show their cron
                // expression and a readable summary of it. Any other job class aborts the whole
                // listing with an IllegalStateException, which the catch below does not handle.
                if (c.isAssignableFrom(OnceJob.class)) {
                    scheduledTest = new ScheduledTest(
                            jobKey.getGroup(),
                            jobKey.getName(),
                            NLSResources
                                    .getInstance()
                                    .get("DiskBasedTestSchedulingService_runOnce"),
                            NLSResources
                                    .getInstance()
                                    .get("DiskBasedTestSchedulingService_runOnceDescription"),
                            testName);
                } else if (c.isAssignableFrom(RepeatJob.class)) {
                    CronTrigger cron = (CronTrigger) triggers.get(0);
                    scheduledTest = new ScheduledTest(
                            jobKey.getGroup(),
                            jobKey.getName(),
                            cron.getCronExpression(),
                            CronExpressionFormatter.getExpressionSummary(cron
                                    .getCronExpression()), testName);
                } else {
                    throw new IllegalStateException("Invalid job class");
                }

                Date nextFire = triggers.get(0).getNextFireTime();
                Date previousFire = triggers.get(0).getPreviousFireTime();

                // A trigger that has not fired yet has no previous time, and a one-off trigger
                // that has already fired has no next time; both cases become empty strings.
                if (previousFire != null) {
                    scheduledTest.setLastFire(previousFire.toString());
                } else {
                    scheduledTest.setLastFire("");
                }

                if (nextFire != null) {
                    scheduledTest.setNextFire(nextFire.toString());
                } else {
                    scheduledTest.setNextFire("");
                }
                scheduledTest.setFile(file);
                scheduledTest.setAgentIP(agentIP);
                scheduledTest.setPaused(paused);
                for (JobExecutionContext ctx : executingJobs) {
                    if (ctx.getJobDetail().equals(detail)) {
                        scheduledTest.setRunning(true);
                    }
                }

                tests.add(scheduledTest);
            }

        } catch (SchedulerException e) {
            logger.log(Level.SEVERE,
                    "Failed to get information from scheduler", e);
        }

        return tests;
    }

    /**
     * Schedules a single run at the instant given as milliseconds since the epoch; for example,
     * "60000" is one minute after it. A non-numeric expression throws NumberFormatException from
     * Long.valueOf before anything is scheduled.
     */
    private void scheduleOnce(final String fileName, final String expression,
            final String testname, final String agentIP, String username)
            throws SchedulerException {

        logger.finest("Schedule one off test");
        Date date = new Date(Long.valueOf(expression).longValue());
        logger.finest("Scheduling test to run at: " + date.toString());

        // The zip path becomes the job name in the default group, and each upload gets a fresh
        // temp file, so job keys do not collide.
        JobDetail detail = JobBuilder.newJob(OnceJob.class)
                .withIdentity(fileName).build();
        detail.getJobDataMap().put("file", fileName);
        detail.getJobDataMap().put("ip", agentIP);
        detail.getJobDataMap().put("testName", testname);
        detail.getJobDataMap().put("schedulingDetail",
                "Run Once at " + date.toString());
        detail.getJobDataMap().put("userName", username);

        // The trigger uses the same path as both its name and its group, and fires once at the
        // given date.
        Trigger trigger = new SimpleTriggerImpl(fileName, fileName, date);

        try {
            // Failures are logged and rethrown, so the audit entry below is written only for a job
            // that was actually stored.
            scheduler.scheduleJob(detail, trigger);
        } catch (SchedulerException e) {
            logger.log(Level.SEVERE, "Unable to schedule job", e);
            throw e;
        }

        auditService.log(Level.FINE,
                "diskBasedTestScheduleService_scheduledTestToRun",
                AuditAction.SCHEDULE, new String[] { testname, date.toString() });
    }

    /**
     * Schedules a cron-driven job from an encoded expression. If the cron parser rejects the
     * expression, the trigger constructor throws ParseException, which is logged and rethrown; no
     * job is stored and no audit entry is written.
     */
    private void scheduleRepeat(final String fileName,
            final String expression, final String testname,
            final String agentIP, String username)
            throws SchedulerException, ParseException {

        logger.finest("Schedule repeating test");
        String cronExpression = getDecodedExpression(expression);
        logger.finest("Cron expression is: " + cronExpression);

        // Uses the same identity scheme as scheduleOnce: the job name and the trigger's name and
        // group are all the zip path.
        JobDetail detail = JobBuilder.newJob(RepeatJob.class)
                .withIdentity(fileName).build();
        detail.getJobDataMap().put("file", fileName);
        detail.getJobDataMap().put("ip", agentIP);
        detail.getJobDataMap().put("testName", testname);
        // Stores the readable summary rather than the raw cron text, whereas the one-off case
        // stores a sentence containing the date.
        detail.getJobDataMap().put("schedulingDetail",
                CronExpressionFormatter.getExpressionSummary(cronExpression));
        detail.getJobDataMap().put("userName", username);

        try {
            CronTriggerImpl impl = new CronTriggerImpl(fileName, fileName,
                    cronExpression);

            scheduler.scheduleJob(detail, impl);
        } catch (SchedulerException e) {
            logger.log(Level.SEVERE, "Unable to schedule job", e);
            throw e;
        } catch (ParseException e) {
            logger.log(Level.SEVERE,
                    "Unable to schedule job due to cron expression parse failure",
                    e);
            throw e;
        }

        auditService.log(
                Level.FINE,
                "diskBasedTestScheduleService_scheduledTestToRunWithCronExpression",
                AuditAction.SCHEDULE, new String[] { testname, cronExpression });
    }

    // The expression arrives as URL-safe base64; map it back to standard base64 before decoding.
    private String getDecodedExpression(final String expression) {
        // For example, "ab_c-d" becomes "ab/c+d"; the decoded bytes are turned into a string with
        // the platform default charset.
        String covertedExpression = expression.replaceAll("_", "/");
        covertedExpression = covertedExpression.replaceAll("-", "+");
        return new String(
                CryptUtils.base64Decode(covertedExpression));
    }

    /**
     * Writes the uploaded bytes to a new, uniquely named test*.zip file in the repository and
     * returns its path, which becomes the job identity. The prefix and suffix matter because the
     * purge only considers files named that way.
     */
    private String writeData(final byte[] data) throws IOException {
        File tmp = File.createTempFile("test", ".zip", workingDirectory);
        logger.finest("writing test data to disk at: " + tmp.getPath());
        FileOutputStream out = new FileOutputStream(tmp);
        out.write(data);
        out.close();
        return tmp.getPath();
    }

    /**
     * Removes the job and its triggers, then deletes the zip file, but only when the file's
     * canonical path lies inside the repository; a path pointing anywhere else is left on disk.
     */
    @Override
    public void deleteTest(final ScheduledTest test) throws SchedulerException {
        String file = test.getFile();

        // The job is looked up by the test's group and name, not by its file path.
        scheduler.deleteJob(jobKeyForTest(test));

        logger.finest("scheduled job deleted, removing file: " + file);
        File f = new File(file);
        if (isInWorkingDirectory(f)) {
            f.delete();
        } else {
            logger.warning("Not removing file outside the repository directory: "
                    + file);
        }
    }

    /**
     * Compares canonical paths, so relative segments and links are resolved first; any IOException
     * counts as outside.
     */
    private boolean isInWorkingDirectory(final File f) {
        try {
            // The trailing separator stops a sibling such as /w/repository2/a.zip from matching
            // the base /w/repository/.
            String base = workingDirectory.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Pausing or resuming the job applies to all of its triggers; getScheduledTests reports the
     * result through the first trigger's state.
     */
    @Override
    public void setTestPaused(final ScheduledTest test, final boolean paused)
            throws SchedulerException {
        JobKey jobKey = jobKeyForTest(test);
        if (paused == true) {
            scheduler.pauseJob(jobKey);
        } else {
            scheduler.resumeJob(jobKey);
        }
    }

    /**
     * Fires the job once immediately, independent of its own trigger, so a one-off test can run
     * before its scheduled time.
     */
    @Override
    public void runNow(ScheduledTest test) throws SchedulerException {
        scheduler.triggerJob(jobKeyForTest(test));
    }

    @Override
    public void purgeStaleTestZipFiles() {

        // Possible concurrency issue:
        // The scheduling job is writing out the test.zip file
        // and before the scheduler job queue is updated, the purger kicks in.
        // This case is handle by the fact that the zip files is
        // newly created and wouldn't match the criterion for a stale zip file.

        // Assumption:
        // A zipfile maps to 1 scheduler test job. This means
        // a zipfile in the folder is only associated with
        // 0 or 1 test jobs in the scheduler job repository.

        try {
            // Every file is compared against this single clock reading, so all are judged at the
            // same instant.
            final long currentTime = System.currentTimeMillis();
            File[] zipFiles = workingDirectory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File f) {
                    if (f.isDirectory()) {
                        return false;
                    }
                    // Only files named test*.zip that are older than 60000 ms qualify: a file last
                    // modified 90 seconds ago is a candidate, while one modified 30 seconds ago is
                    // kept.
                    if (f.getName().startsWith("test")
                            && f.getName().endsWith(".zip")) {
                        // 1 min older
                        if (currentTime - f.lastModified() > 60000) {
                            return true;
                        }
                    }
                    return false;
                }

            });

            // File equality compares paths, which works here because the stored path and the
            // listed file are both built from the same repository directory.
            Set<File> testFiles = new HashSet<File>();

            GroupMatcher<JobKey> matcher = GroupMatcher.anyJobGroup();
            Set<JobKey> jobKeys = scheduler.getJobKeys(matcher);
            for (JobKey jobKey : jobKeys) {
                JobDetail detail = scheduler.getJobDetail(jobKey);
                String file = (String) (detail.getJobDataMap().get("file"));
                File f = new File(file);
                testFiles.add(f);
            }

            // Candidates referenced by any job are kept and every other candidate is deleted;
            // failures anywhere in the purge are only logged.
            for (File zf : zipFiles) {
                if (!testFiles.contains(zf)) {
                    logger.finest("Purging test file: " + zf);
                    zf.delete();
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,
                    "An exception occurred purging stale test zip files", e);
        }
    }

    /**
     * A missing job details table means a fresh database, which gets the full schema. An existing
     * database whose recorded version is not 2.2.x gets the migration script instead.
     */
    private void ensureDatabaseSetup(final String url) throws Exception {
        Connection connection = (new Driver()).connect(url, null);

        if (!isTable(connection, "qrtz_job_details")) {
            runScript(connection, "dbinit_quartz_schema_2.2.x.sql");
        }

        else if (!"2.2.x".equals(getVersion(connection))) {
            // A version that cannot be read, including one from a missing properties table, comes
            // back as an empty string and so also leads here.
            runScript(connection, "dbmigrate_quartz_schema_1.6.x_to_2.2.x.sql");
        }

        connection.close();
    }

    /**
     * Any SQLException, whether from the query or from reading the row, yields an empty string
     * instead of an error.
     */
    private String getVersion(final Connection connection) {
        String sql = "SELECT property_value FROM zaldarex_properties WHERE property_key='version'";
        String version;
        try {
            ResultSet resultSet = connection.createStatement().executeQuery(
                    sql);

            resultSet.first();
            version = resultSet.getString("property_value");
        } catch (SQLException e) {
            version = "";
        }

        return version;
    }

    /**
     * Checks for the table by querying it; any SQLException, not only one for a missing table, is
     * reported as absent.
     */
    private boolean isTable(final Connection connection, final String tableName) {
        String sql = "SELECT 1 FROM " + tableName;
        try {
            connection.createStatement().executeQuery(sql);
        } catch (SQLException e) {
            return false;
        }

        return true;
    }

    /**
     * Loads the script relative to this class's package and runs its whole text through a single
     * execute call.
     */
    private void runScript(final Connection connection, final String scriptName)
            throws Exception {
        InputStream inputStream = null;
        Scanner scanner = null;

        try {
            inputStream = getClass().getResourceAsStream(scriptName);
            scanner = new Scanner(inputStream);
            // The \A delimiter makes the whole stream one token, so the script text is read in one
            // piece.
            String sql = scanner.useDelimiter("\\A").next();
            connection.createStatement().execute(sql);
        }

        finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (scanner != null) {
                scanner.close();
            }
        }
    }

    /**
     * Scans every job key in all groups for one whose group and name match the test, with null
     * matching null. It returns null when the test has no job name or nothing matches.
     */
    private JobKey jobKeyForTest(final ScheduledTest test)
            throws SchedulerException {
        if (test.getJobName() == null) {
            return null;
        }

        GroupMatcher<JobKey> matcher = GroupMatcher.anyJobGroup();
        Set<JobKey> jobKeys = scheduler.getJobKeys(matcher);
        for (JobKey jobKey : jobKeys) {
            if (compareNullAndEquals(test.getGroup(), jobKey.getGroup())
                    && compareNullAndEquals(test.getJobName(),
                            jobKey.getName())) {
                return jobKey;
            }
        }

        return null;
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null string.
     */
    private boolean compareNullAndEquals(final String str1, final String str2) {
        if (str1 == null && str2 == null) {
            return true;
        } else if ((str1 != null && str2 == null)
                || (str1 == null && str2 != null)) {
            return false;
        } else {
            if (str1.equals(str2)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
