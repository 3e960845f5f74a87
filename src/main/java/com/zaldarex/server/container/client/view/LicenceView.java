/*
 * Shows licence details and passes a newly typed key to its presenter. The UiBinder template
 * builds the widgets into the annotated fields. The presenter, set through setPresenter, pushes in
 * the domain count, domain and agent limits and the expiry, and picks which deck card is shown.
 * The only outward call is saveKey, which fires when the apply button is clicked.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.nls.GHMessages;

/**
 * UI components for the display and interaction with the licence
 *
 */
public class LicenceView extends Composite implements ILicenceView {

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	private static final Binder binder = GWT.create(Binder.class);

	@SuppressWarnings("javadoc")
	interface Binder extends UiBinder<Widget, LicenceView> {
	}

	@UiField
	TextBox key;

	@UiField
	Button applyNewKeyButton;

	@UiField
	InlineLabel domainCount;

	@UiField
	InlineLabel domainLimit;

	@UiField
	DeckPanel licenseDetailsDeck;

	@UiField
	Label expiry;

	@UiField
	Label agentsLimit;

	/**
	 * Must be set before the apply button is clicked, since saveKey calls it without a null check.
	 */
	private Presenter presenter;

	/**
	 * Creates a new licence view
	 */
	public LicenceView() {
		initWidget(binder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(ILicenceView.Presenter presenter) {
		this.presenter = presenter;
	}

	@UiHandler("applyNewKeyButton")
	public void saveKey(ClickEvent e) {
		// Sends the box's text exactly as typed, with no trimming or checking here.
		presenter.saveKey(key.getText());
	}

	@Override
	public void hasLicense(boolean hasLicense) {
		// Deck cards are chosen by index: 2 when a licence exists and 1 when none does. Card 0 is
		// never selected from here, so reordering the template's cards changes what each state
		// shows.
		if (hasLicense) {
			licenseDetailsDeck.showWidget(2);
		} else {
			licenseDetailsDeck.showWidget(1);
		}
	}

	@Override
	public void setDomainLimit(Integer domainLimit) {
		// A null limit means no domain cap and shows the unlimited text; a limit of 5 shows as
		// "5".
		if (domainLimit == null) {
			this.domainLimit.setText(ghMessages.licenceView_Unlimited());
		} else {
			this.domainLimit.setText(String.valueOf(domainLimit));
		}
	}

	@Override
	public void setDomainCount(int domainCount) {
		this.domainCount.setText(String.valueOf(domainCount));
	}

	@Override
	public void setAgentLimit(long agentLimit) {
		// Here the marker for no cap is -1 rather than null; any other value, including 0, is
		// printed as its number.
		if (agentLimit == -1L) {
			agentsLimit.setText(ghMessages.licenceView_Unlimited());
		} else {
			agentsLimit.setText(String.valueOf(agentLimit));
		}
	}

	@Override
	public void setExpiry(String expiry) {
		// The expiry text is shown verbatim, with no formatting in this class.
		this.expiry.setText(expiry);
	}
}
