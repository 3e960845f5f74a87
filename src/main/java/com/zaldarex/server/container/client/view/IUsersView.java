/*
 * Declares the contract between a users-management view and its presenter. The presenter is told
 * about selection changes, deletions and password input. The view shows the user list, turns the
 * user options on or off and marks the new password as valid or not.
 */
package com.zaldarex.server.container.client.view;

import com.zaldarex.server.container.client.widget.UserListWidgetEventListener;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Collection;
import java.util.Set;

public interface IUsersView {

	interface Presenter {
		void start();

		void updateUsers();

		void deleteUsers(Set<User> users);

		void changePassword(Set<User> users, String password);

		/**
		 * Both password entries are passed together on every change, and setNewPasswordValid is
		 * how an answer reaches the view.
		 */
		void passwordValuesChanged(String password, String confirmPassword);

		void userSelectionChanged(Set<User> listDataProvider);

		User getCurrentUser();
	}

	void setPresenter(Presenter presenter);

	void setUsers(Collection<User> users);

	void setUserOptionsEnabled(boolean enabled);

	void setNewPasswordValid(boolean valid);

	void setUserListWidgetEventListener(UserListWidgetEventListener userListWidgetEventListener);

	void clearSelection();
}
