/*
 * Caches one ResultsService per database descriptor and rebuilds it when the descriptor's state
 * hash changes. Each service keeps its generated reports in its own directory under a root in the
 * temporary directory. The service class is chosen from the descriptor's provider. init must run
 * before retrieval or purging, because both use the root it creates. Purging removes files older
 * than the configured number of days, plus any directories left empty.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ResultsServiceFactoryImpl implements ResultsServiceFactory {
    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    /**
     * This stays zero until setDaysToKeep is called. Until then, purgeReports treats every file
     * last modified before the current instant as expired.
     */
    private long millisToKeep;

    private final Map<DatabaseDescriptor, ResultsService> resultsServices = new HashMap<DatabaseDescriptor, ResultsService>();
    /**
     * Records the state hash each cached service was built from, using the same keys as
     * resultsServices.
     */
    private final Map<DatabaseDescriptor, Integer> statusHashCodes = new HashMap<DatabaseDescriptor, Integer>();

    private File documentRoot;

    public void init() {
        documentRoot = new File(System.getProperty("java.io.tmpdir"), "ghserver" + System.getProperty("file.separator") + "results" + System.getProperty("file.separator") + "databases");
        documentRoot.mkdirs();
    }

    @Override
    public void setDaysToKeep(int daysToKeep) {
        // daysToKeep is an int but MILLIS_IN_DAY is a long, so the product is computed as a long.
        // For example, 30 days gives 2,592,000,000 ms, which would overflow an int.
        millisToKeep = (daysToKeep * MILLIS_IN_DAY);
    }

    @Override
    public synchronized ResultsService retrieveResultsService(DatabaseDescriptor databaseDescriptor) throws UnknownAlgorithmException, InvalidPasswordException {
        if (databaseDescriptor == null) {
            return null;
        }

        // A cached service is reused only while the hash recorded at creation equals the
        // descriptor's current stateHashCode. Any change to that hash makes the next call build a
        // new service and overwrite both map entries.
        if (resultsServices.containsKey(databaseDescriptor) && statusHashCodes.get(databaseDescriptor) == databaseDescriptor.stateHashCode()) {
            return resultsServices.get(databaseDescriptor); // re-use service for unmodified databases
        }

        final ResultsService resultsService = createResultsService(databaseDescriptor);
        resultsServices.put(databaseDescriptor, resultsService);
        statusHashCodes.put(databaseDescriptor, databaseDescriptor.stateHashCode());
        return resultsService;
    }

    private ResultsService createResultsService(DatabaseDescriptor databaseDescriptor) throws UnknownAlgorithmException, InvalidPasswordException {
        final File reportsDir = new File(documentRoot, databaseDescriptor.getId().toString());
        // mkdir creates only the last directory level, so it depends on init having created
        // documentRoot. An existing directory is left in place, so reports generated earlier are
        // kept.
        reportsDir.mkdir();

        final DatabaseDescriptor.Provider provider = extractProvider(databaseDescriptor);
        switch (provider) {
            case DB2:
                return new DB2ResultsService(databaseDescriptor, reportsDir);
            case ORACLE:
                return new OracleResultsService(databaseDescriptor, reportsDir);
            case SQLSERVER:
                return new SQLServerResultsService(databaseDescriptor, reportsDir);
            case MYSQL:
            // Any provider without its own case falls through to this default service.
            default:
                return new MySQLResultsService(databaseDescriptor, reportsDir);
        }
    }

    private DatabaseDescriptor.Provider extractProvider(DatabaseDescriptor databaseDescriptor) {
        final DatabaseDescriptor.Provider provider = databaseDescriptor.getProvider();
        if (provider == null) {
            return DatabaseDescriptor.Provider.MYSQL; // If provider not set default to MySQL
        }
        return provider;
    }

    @Override
    public void purgeReports() {
        long minTime = System.currentTimeMillis() - millisToKeep;
        // Only the children of documentRoot are visited, so the root itself stays even when
        // everything under it is purged.
        for (File file : documentRoot.listFiles()) {
            purge(file, minTime);
        }
    }

    /**
     * Depth-first: a directory's contents are purged before the directory is checked, so a
     * directory emptied in this pass is also deleted in this pass. Directories are removed for
     * being empty, not for their age. Files are removed when lastModified is earlier than minTime.
     */
    private void purge(File file, long minTime) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                purge(f, minTime);
            }
            if (file.list().length == 0) {
                file.delete();
            }
        } else if (file.lastModified() < minTime) {
            file.delete();
        }
    }

}
