/*
 * Declares the localised text keys the domain details widget reads for its labels, save status,
 * password hint and information dialogs, resolved through GWT's Messages binding.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions;

import com.google.gwt.i18n.client.Messages;

public interface DomainDetailsMessages extends Messages {

    String name();

    String description();

    String save();

    String saved();

    String errorPrefix();

    String information();

    String databaseDetailsInUse();

    String passwordAlreadySet();

    String overrideSettingsHelp();
}
