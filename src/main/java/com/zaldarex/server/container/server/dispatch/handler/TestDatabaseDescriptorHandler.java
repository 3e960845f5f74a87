/*
 * Tests a results database connection from descriptor details the client sends, without saving
 * anything. The password is resolved first, then the JDBC driver class for the provider is loaded,
 * and then a connection is opened and closed at once. Failures come back as a message in the
 * result rather than as exceptions.
 */
package com.zaldarex.server.container.server.dispatch.handler;

import com.zaldarex.server.container.server.dbdescriptor.DatabaseDescriptorService;
import com.zaldarex.server.container.server.dbdescriptor.orm.DatabaseDescriptor;
import com.zaldarex.server.container.server.nls.NLSResources;
import com.zaldarex.server.container.shared.action.TestDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.TestDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Connects to a results database as the details being edited say, the way the results services will: the
 * provider's JDBC driver is loaded, then the URL is opened. A password not changed is the stored one.
 */
public class TestDatabaseDescriptorHandler extends BaseHandler<TestDatabaseDescriptorAction, TestDatabaseDescriptorResult> {

	private final DatabaseDescriptorService databaseDescriptorService;

	public TestDatabaseDescriptorHandler(final DatabaseDescriptorService databaseDescriptorService) {
		super(Permission.DATABASE_DESCRIPTORS_EDIT);
		this.databaseDescriptorService = databaseDescriptorService;
	}

	@Override
	public TestDatabaseDescriptorResult execute(final TestDatabaseDescriptorAction action, final ExecutionContext context) throws DispatchException {
		final WireResultsDatabaseDescriptor wire = action.getResultsDatabaseDescriptor();
		// A new descriptor has no id, so there is no stored descriptor to fall back on.
		final DatabaseDescriptor stored = wire.getId() == null ? null : databaseDescriptorService.getDatabaseDescriptorById(wire.getId());
		// Example: for a stored descriptor whose password was not changed, the decrypted stored
		// password is used. For a new descriptor or a changed password, the typed one is used.
		final String password = wire.isPasswordChanged() || stored == null ? wire.getNewPassword() : decrypt(stored.getEncryptedPassword());
		final DatabaseDescriptor.Provider provider = AlterDatabaseDescriptorHandler.toProvider(wire.getDriver());
		// With no provider given, the MySQL driver class is assumed.
		final String driverClass = (provider == null ? DatabaseDescriptor.Provider.MYSQL : provider).getDriverClass();
		try {
			// Loading the class lets a JDBC driver register itself with DriverManager before the
			// connection attempt.
			Class.forName(driverClass);
		} catch (ClassNotFoundException e) {
			// A missing driver yields a localized message naming the class, and no connection is
			// tried.
			return new TestDatabaseDescriptorResult(NLSResources.getInstance().get("testDatabaseDescriptorHandler_driverNotFound", driverClass));
		}
		// Try-with-resources closes the connection right away; success is an empty result, and
		// failure returns the SQLException's message.
		try (Connection connection = DriverManager.getConnection(wire.getUrl(), wire.getUsername(), password)) {
			return new TestDatabaseDescriptorResult();
		} catch (SQLException e) {
			return new TestDatabaseDescriptorResult(e.getMessage());
		}
	}
}
