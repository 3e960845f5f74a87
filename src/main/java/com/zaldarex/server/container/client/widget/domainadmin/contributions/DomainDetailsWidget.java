/*
 * Edits a domain's name, description and optional database override settings (driver, URL,
 * username and password), and enables save only while the form differs from the last saved values.
 * setDomain fills the boxes, resets the password state and records the saved values through
 * updateDomain. After that, every key, blur and value-change handler calls checkSaveEnablement to
 * compare the boxes against those saved fields. Clicking save builds a new Domain from the form
 * and hands it to the callback. The owner then reports back through showSuccessMessage,
 * showErrorMessages, showDatabaseDetailsWarningMessage or updateDomain. init must run before the
 * show methods that use the view context.
 */
package com.zaldarex.server.container.client.widget.domainadmin.contributions;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.datamodel.Domain;
import com.zaldarex.server.container.client.event.ErrorEvent;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.shared.datamodel.Permission;

import java.util.List;

public class DomainDetailsWidget extends Composite {

    interface Binder extends UiBinder<Widget, DomainDetailsWidget> {
    }

    private final static GHMessages ghMessages = GWT.create(GHMessages.class);
    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    TextBox domainNameBox;
    @UiField
    TextArea domainDescriptionBox;
    @UiField
    Grid grid;
    @UiField
    Button save;
    @UiField
    TextBox databaseDriverBox;
    @UiField
    TextBox databaseUrlBox;
    @UiField
    TextBox databaseUsernameBox;
    @UiField
    PasswordTextBox databasePasswordBox;
    @UiField
    CheckBox changePasswordCheckbox;
    @UiField
    CheckBox overrideDetailsCheckbox;
    @UiField
    Label passwordLabel;
    @UiField
    Image helpIcon;

    public final static DomainDetailsMessages MESSAGES = GWT.create(DomainDetailsMessages.class);
    /**
     * savedName through savedUsername, together with savedOverride, hold the last values accepted
     * for the current domain, and checkSaveEnablement compares the form against them.
     */
    private String savedName;
    private String savedDescription;
    private final SaveDomainDetailsCallback callback;
    private Domain domain;
    private IClientSessionContext clientSessionContext;
    private IViewContext viewContext;
    private boolean savedOverride;
    private String savedDriverClass;
    private String savedUrl;
    private String savedUsername;

    public DomainDetailsWidget(SaveDomainDetailsCallback callback) {
        this.callback = callback;
        // Binding must come first because it fills the @UiField fields, so grid and the boxes are
        // null before this call.
        initWidget(binder.createAndBindUi(this));
        // Align every grid cell to the top.
        for (int y = 0; y < grid.getRowCount(); y++) {
            for (int x = 0; x < grid.getColumnCount(); x++) {
                grid.getCellFormatter().setVerticalAlignment(y, x,
                        HasVerticalAlignment.ALIGN_TOP);
            }
        }
    }

    public void init(IClientSessionContext clientSessionContext,
            IViewContext viewContext) {
        this.clientSessionContext = clientSessionContext;
        this.viewContext = viewContext;
        // Renaming is enabled only with the DOMAIN_EDIT_RENAME permission from the session; this
        // method changes no other field's enablement.
        this.domainNameBox
                .setEnabled(clientSessionContext.hasPermission(Permission.DOMAIN_EDIT_RENAME));
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
        this.domainNameBox.setText(domain.getName());
        this.domainDescriptionBox.setText(domain.getDescription());
        this.overrideDetailsCheckbox.setValue(domain.isUsingDatabaseOverrides());
        this.databaseDriverBox.setText(domain.getDatabaseDriverClass());
        this.databaseUrlBox.setText(domain.getDatabaseUrl());
        this.databaseUsernameBox.setText(domain.getDatabaseUsername());
        // The password box is cleared rather than filled, and the change checkbox starts unticked.
        this.databasePasswordBox.setText("");
        this.changePasswordCheckbox.setValue(false);

        // The password counts as already set when any of driver, URL or username is non-null. For
        // example, a domain with only a URL stored shows the change checkbox, while one with all
        // three null hides it.
        boolean passwordSet = domain.getDatabaseDriverClass() != null
                || domain.getDatabaseUrl() != null || domain.getDatabaseUsername() != null;

        if (passwordSet) {
            passwordLabel.setVisible(false);
            changePasswordCheckbox.setVisible(true);
            databasePasswordBox.setTitle(MESSAGES.passwordAlreadySet());
        } else {
            passwordLabel.setVisible(true);
            // With no stored details the checkbox is hidden but ticked. As a result, onSaveClick
            // sends the typed password, and checkSaveEnablement counts the password as changed, so
            // save is enabled at once when the override is ticked.
            changePasswordCheckbox.setValue(true);
            changePasswordCheckbox.setVisible(false);
            databasePasswordBox.setTitle("");
        }

        // updateDomain runs after the boxes are filled because it compares them with the new saved
        // values. The override handler is then called directly with a null event to set field
        // enablement, since setValue above fires no change event.
        updateDomain(domain);
        onOverrideDetailsCheckboxChanged(null);
        // viewContext stays null until init has run.
        if (viewContext != null) {
            viewContext.clearAlert();
        }
    }

    private void checkSaveEnablement() {
        boolean dbDriverClassChanged = !equals(savedDriverClass, databaseDriverBox);
        boolean dbUrlChanged = !equals(savedUrl, databaseUrlBox);
        boolean dbUsernameChanged = !equals(savedUsername, databaseUsernameBox);
        // A ticked change-password checkbox counts as a change on its own, whatever the password
        // box holds.
        Boolean dbPasswordChanged = changePasswordCheckbox.getValue();
        boolean databaseBoxesChanged = dbDriverClassChanged || dbUrlChanged || dbUsernameChanged
                || dbPasswordChanged;

        boolean databaseValuesChanged;
        // Database boxes count only while the override checkbox is ticked. With it unticked, edits
        // in them never enable save, though toggling the checkbox itself does through
        // dbOverrideChanged.
        if (overrideDetailsCheckbox.getValue()) {
            databaseValuesChanged = databaseBoxesChanged;
        } else {
            databaseValuesChanged = false;
        }

        boolean nameChanged = !equals(savedName, domainNameBox);
        boolean descriptionChanged = !equals(savedDescription, domainDescriptionBox);
        // Example: saved override false, checkbox now ticked, other boxes unchanged and the
        // password checkbox unticked gives dbOverrideChanged true, so save is enabled.
        boolean dbOverrideChanged = savedOverride != overrideDetailsCheckbox.getValue();

        boolean valuesChanged = nameChanged || descriptionChanged || dbOverrideChanged
                || databaseValuesChanged;

        if (valuesChanged) {
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }

    }

    /**
     * A null saved value matches only an empty box, so a domain with no stored URL and an empty
     * URL box counts as unchanged. A non-null saved value must match exactly, including
     * whitespace.
     */
    private boolean equals(String savedValue, HasValue<String> newValueBox) {
        if (savedValue == null) {
            return "".equals(newValueBox.getValue());
        }
        return savedValue.equals(newValueBox.getValue());
    }

    @UiHandler("save")
    void onSaveClick(ClickEvent event) {
        // The password stays null unless the change checkbox is ticked, so text left in the box is
        // not sent otherwise.
        String password = null;
        if (changePasswordCheckbox.getValue()) {
            password = databasePasswordBox.getText();
        }

        // Id and environments come from the domain last passed to setDomain. Every other value is
        // read from the form as typed, including the database boxes while the override is
        // unticked.
        Domain altered = new Domain(domain.getId(), domainNameBox.getText(),
                domainDescriptionBox.getText(), overrideDetailsCheckbox.getValue(),
                databaseDriverBox.getText(), databaseUrlBox.getText(),
                databaseUsernameBox.getText(), password, domain.getEnvironments());

        // The saved values are not updated here; the comparison baseline moves only when the owner
        // calls updateDomain.
        callback.save(altered);
    }

    @UiHandler("helpIcon")
    void onHelpIconClick(ClickEvent event) {
        showOverrideSettingInformationDialog();

    }

    /**
     * Key down, key up, value change and blur each re-check, so the save button tracks typing as
     * well as edits committed on blur.
     */
    @UiHandler({ "domainNameBox", "domainDescriptionBox", "databaseDriverBox", "databaseUrlBox",
            "databaseUsernameBox", "databasePasswordBox" })
    void onKeyDown(KeyDownEvent event) {
        checkSaveEnablement();
    }

    @UiHandler({ "domainNameBox", "domainDescriptionBox", "databaseDriverBox", "databaseUrlBox",
            "databaseUsernameBox", "databasePasswordBox" })
    void onKeyUp(KeyUpEvent event) {
        checkSaveEnablement();
    }

    @UiHandler({ "domainNameBox", "domainDescriptionBox", "databaseDriverBox", "databaseUrlBox",
            "databaseUsernameBox", "databasePasswordBox" })
    void onValueChange(ValueChangeEvent<String> event) {
        checkSaveEnablement();
    }

    @UiHandler({ "domainNameBox", "domainDescriptionBox", "databaseDriverBox", "databaseUrlBox",
            "databaseUsernameBox", "databasePasswordBox" })
    void onBlur(BlurEvent event) {
        checkSaveEnablement();
    }

    /**
     * Every database input, including the change-password checkbox, is enabled only while the
     * override is ticked.
     */
    @UiHandler("overrideDetailsCheckbox")
    void onOverrideDetailsCheckboxChanged(ValueChangeEvent<Boolean> event) {
        this.databaseDriverBox.setEnabled(overrideDetailsCheckbox.getValue());
        this.databaseUrlBox.setEnabled(overrideDetailsCheckbox.getValue());
        this.databaseUsernameBox.setEnabled(overrideDetailsCheckbox.getValue());
        this.changePasswordCheckbox.setEnabled(overrideDetailsCheckbox.getValue());
        this.databasePasswordBox.setEnabled(overrideDetailsCheckbox.getValue());
        checkSaveEnablement();
    }

    @UiHandler("changePasswordCheckbox")
    void onChangePasswordCheckboxValueChange(ValueChangeEvent<Boolean> event) {
        checkSaveEnablement();
    }

    @UiHandler("databasePasswordBox")
    void onDatabasePasswordBoxKeyUp(KeyUpEvent event) {
        // Non-blank text ticks the change checkbox, while blank or whitespace-only text leaves it
        // as it was. setValue fires no change event, so the save check here comes from the general
        // key-up handler also bound to this box.
        if (!databasePasswordBox.getText().trim().equals("")) {
            changePasswordCheckbox.setValue(true);
        }
    }

    public void showSuccessMessage() {
        // Requires init first, since viewContext is dereferenced here.
        viewContext.alert(MESSAGES.saved(), MESSAGES.saved());
        // After a save the password is treated as stored, so the form switches to change-checkbox
        // mode and the typed password is cleared.
        saveSuccessful();
    }

    public void showDatabaseDetailsWarningMessage() {
        AlertDialog alertDialog = new AlertDialog(MESSAGES.information(),
                MESSAGES.databaseDetailsInUse());
        alertDialog.setWidth("500px");
        alertDialog.center();
    }

    public void showErrorMessages(List<String> messages) {
        // The previous alert is cleared even for an empty list. An error event goes on the session
        // event bus only when the list is non-empty and init has supplied a session context.
        viewContext.clearAlert();
        if (messages.size() > 0) {
            if (clientSessionContext != null) {
                clientSessionContext.getEventBus()
                        .fireEvent(new ErrorEvent(ghMessages.domainDetailsWidget_domainNotSave(),
                                messages));
            }
        }
    }

    public interface SaveDomainDetailsCallback {

        void save(Domain domain);

    }

    /**
     * Replies for a different domain id are ignored. setDomain must have run first, because the
     * current domain is read here.
     */
    public void updateDomain(Domain altered) {
        if (domain.getId() == altered.getId()) {
            this.savedName = altered.getName();
            this.savedDescription = altered.getDescription();
            this.savedOverride = altered.isUsingDatabaseOverrides();
            this.savedDriverClass = altered.getDatabaseDriverClass();
            this.savedUrl = altered.getDatabaseUrl();
            this.savedUsername = altered.getDatabaseUsername();
            this.checkSaveEnablement();
        }
    }

    /**
     * Makes the password fields match a domain whose password now exists. The saved comparison
     * values are left untouched.
     */
    private void saveSuccessful() {
        databasePasswordBox.setText("");
        changePasswordCheckbox.setValue(false);
        changePasswordCheckbox.setVisible(true);
        passwordLabel.setVisible(false);
        databasePasswordBox.setTitle(MESSAGES.passwordAlreadySet());
    }

    private void showOverrideSettingInformationDialog() {
        AlertDialog alertDialog = new AlertDialog(MESSAGES.information(), MESSAGES.overrideSettingsHelp());
        alertDialog.setWidth("500px");
        alertDialog.center();
    }
}
