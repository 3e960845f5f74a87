/*
 * Supplies the ResultsService for a database descriptor and controls report retention.
 * setDaysToKeep sets the age limit that purgeReports later applies to generated report files.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.security.util.password.InvalidPasswordException;
import com.zaldarex.server.container.server.security.util.password.UnknownAlgorithmException;

public interface ResultsServiceFactory {

    ResultsService retrieveResultsService(DatabaseDescriptor databaseDescriptorId) throws UnknownAlgorithmException, InvalidPasswordException;

    public void setDaysToKeep(int daysToKeep);

    public void purgeReports();

}
