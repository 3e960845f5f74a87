/*
 * Shows the details of an environment's lock: owner, domain, environment, start, expected end and
 * reason. It works in three modes: information, unlock confirmation and unlock request. The
 * private constructor fills the fields from environment.lock. Each static factory then adds a mode
 * style, toggles which texts and panels are visible, sets the buttons and centers the dialog. The
 * confirm and request factories return the dialog so the caller can react when it closes, and for
 * a request can read getUnlockReason. In every mode the locked-by row is hidden when the lock has
 * no owner or is held by the default user.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.vie.client.Resources;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class EnvironmentLockInfoDialog extends AbstractDialog {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    /**
     * Index of the locked-by row in lockInfoGrid.
     */
    private static final int LOCKED_BY_ROW = 0;
    private static final Resources vieResources = GWT.create(Resources.class);

    interface EnvironmentLockInfoDialogUiBinder extends UiBinder<Widget, EnvironmentLockInfoDialog> {
    }

    private static EnvironmentLockInfoDialogUiBinder uiBinder = GWT.create(EnvironmentLockInfoDialogUiBinder.class);

    @UiField
    Label lockedBy;

    @UiField
    Label domainName;

    @UiField
    Label environmentName;

    @UiField
    Label startTime;

    @UiField
    Label endTime;

    @UiField
    HTML reason;

    @UiField
    Label confirmUnlockText;

    @UiField
    Widget confirmUnlockRequestText;

    @UiField
    CaptionPanel aboutLockingPanel;

    @UiField
    FlowPanel container;

    @UiField
    Label infoText;

    @UiField
    CaptionPanel unlockRequestFields;

    @UiField
    TextArea unlockReason;

    @UiField
    Grid lockInfoGrid;

    @UiField
    HTMLPanel aboutLockingPanelMsg;

    private final DateFormatter dateFormatter = new JavascriptDateFormatter();

    /**
     * environment.lock is read before any null check, so environment and its lock must be
     * non-null. A null domain leaves the domain label as the template defines it.
     */
    private EnvironmentLockInfoDialog(String caption, final DomainDetails domain, final EnvironmentDetails environment) {
        super(caption);

        this.setWidget(uiBinder.createAndBindUi(this));

        // Set as raw inner HTML, not escaped, so markup in the localized message is rendered.
        aboutLockingPanelMsg.getElement().setInnerHTML(ghMessages.environmentLockInfoDialog_aboutLockingPanelMsg());

        final EnvironmentLock lock = environment.lock;

        lockedBy.setText(stringOrUnknown(lock.lockedBy));
        if (domain != null) {
            domainName.setText(stringOrUnknown(domain.name));
        }
        if (environment != null) {
            environmentName.setText(stringOrUnknown(environment.name));
        }
        startTime.setText(dateOrUnknown(lock.lockedAt));
        // The expected end is the start plus the duration; for example, 1,000,000 plus 60,000
        // formats the timestamp 1,060,000. If either value is null, the "unknown" text is shown.
        endTime.setText(dateOrUnknown(lock.lockedAt, lock.expectedLockDuration));
        reason.setHTML(toHtml(lock.lockReason));

        setWidth("600px");
    }

    private String stringOrUnknown(String string) {
        return (string == null) ? ghMessages.environmentLockInfoDialog_unknown() : string;
    }

    /**
     * Adds up all the values and formats the total. Any null returns the "unknown" text instead of
     * a partial sum. With a single value, that value is formatted as it is.
     */
    private String dateOrUnknown(Long... values) {
        long total = 0;

        for (Long value : values) {
            if (value == null) {
                return ghMessages.environmentLockInfoDialog_unknown();
            }
            total += value;
        }
        return dateFormatter.formatTimestamp(total);
    }

    /**
     * Escapes the reason and turns its line breaks into breaks in the HTML, so user text shows as
     * text and keeps its lines. A null reason gives empty HTML.
     */
    private SafeHtml toHtml(String text) {
        if (text == null) {
            return SafeHtmlUtils.EMPTY_SAFE_HTML;
        } else {
            SafeHtmlBuilder reasonBuilder = new SafeHtmlBuilder();
            reasonBuilder.appendEscapedLines(text);
            return reasonBuilder.toSafeHtml();
        }
    }

    /**
     * Information mode shows the explanatory text, hides the request fields and offers only Close.
     * Nothing is returned, since there is nothing to read back.
     */
    public static void showLockInfoDialog(DomainDetails domain, EnvironmentDetails environment) {
        EnvironmentLockInfoDialog dialog = new EnvironmentLockInfoDialog(ghMessages.environmentLockInfoDialog_viewEnvironmentLockInfo(), domain,
                environment);

        dialog.container.addStyleName(vieResources.style().lockInformationDialog());

        dialog.infoText.setVisible(true);
        dialog.unlockRequestFields.setVisible(false);
        if (isSecurityDisabled(environment)) {
            dialog.lockInfoGrid.getRowFormatter().setVisible(LOCKED_BY_ROW, false);
        }
        dialog.showCloseButton();
        dialog.center();
    }

    /**
     * The close button is labelled as the unlock action, next to Cancel. The caller tells a
     * confirmation from a cancel by how the returned dialog was closed.
     */
    public static EnvironmentLockInfoDialog showUnlockConfirmDialog(DomainDetails domain, EnvironmentDetails environment) {
        EnvironmentLockInfoDialog dialog = new EnvironmentLockInfoDialog(ghMessages.environmentLockInfoDialog_unlockEnvironment(), domain,
                environment);

        dialog.container.addStyleName(vieResources.style().unlockDialog());

        dialog.confirmUnlockText.setVisible(true);
        dialog.aboutLockingPanel.setVisible(false);
        dialog.unlockRequestFields.setVisible(false);

        if (isSecurityDisabled(environment)) {
            dialog.lockInfoGrid.getRowFormatter().setVisible(LOCKED_BY_ROW, false);
        }
        dialog.showCloseButton(ghMessages.environmentLockInfoDialog_unlockEnvironment());
        dialog.showCancelButton();
        dialog.center();
        return dialog;
    }

    /**
     * Shows the reason text area. The caller reads it through getUnlockReason once the returned
     * dialog closes without cancel.
     */
    public static EnvironmentLockInfoDialog showRequestUnlockDialog(DomainDetails domain, EnvironmentDetails environment) {
        EnvironmentLockInfoDialog dialog = new EnvironmentLockInfoDialog(ghMessages.environmentLockInfoDialog_requestUnlock(), domain,
                environment);

        dialog.container.addStyleName(vieResources.style().requestUnlockDialog());

        dialog.confirmUnlockRequestText.setVisible(true);
        dialog.aboutLockingPanel.setVisible(false);
        dialog.unlockRequestFields.setVisible(true);

        if (isSecurityDisabled(environment)) {
            dialog.lockInfoGrid.getRowFormatter().setVisible(LOCKED_BY_ROW, false);
        }
        dialog.showCloseButton(ghMessages.environmentLockInfoDialog_requestUnlock());
        dialog.showCancelButton();
        dialog.center();
        return dialog;
    }

    public String getUnlockReason() {
        return unlockReason.getText();
    }

    /**
     * True when there is no lock, no owner, or the owner's name equals the default user's name
     * (compared with equals, so case-sensitive). In those cases the owner is not shown.
     */
    private static boolean isSecurityDisabled(EnvironmentDetails environment) {
        return environment.lock == null || environment.lock.lockedBy == null
                || environment.lock.lockedBy.equals(User.DEFAULT_USER.getName());
    }
}
