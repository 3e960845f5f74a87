/*
 * Compact drop-down that keeps the session's current domain in step with a list of available
 * domains. The constructor registers for AvailableDomainsChangedEvent and DomainChangedEvent on
 * the session's event bus and runs each handler once right away, so the box starts filled and
 * selected. A user choice is written back through clientSessionContext.setDomain. With no domains,
 * a disabled placeholder list box takes the drop-down's place.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DomainReferenceRenderer;
import com.zaldarex.server.container.client.event.AvailableDomainsChangedEvent;
import com.zaldarex.server.container.client.event.AvailableDomainsChangedHandler;
import com.zaldarex.server.container.client.event.DomainChangedEvent;
import com.zaldarex.server.container.client.event.DomainChangedEventHandler;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.datamodel.DomainReference;

import java.util.Collections;
import java.util.List;

public class CompactDomainSelectionWidget extends Composite implements
		AvailableDomainsChangedHandler, DomainChangedEventHandler {

	private final static GHMessages ghMessages = GWT.create(GHMessages.class);

	interface CompactDomainSelectionWidgetUiBinder extends UiBinder<Widget, CompactDomainSelectionWidget> {
	}

	private static CompactDomainSelectionWidgetUiBinder uiBinder = GWT
			.create(CompactDomainSelectionWidgetUiBinder.class);

	@UiField
	InlineLabel spaceLabel;

	/**
	 * Created in the constructor before binding, since the template uses this instance rather than
	 * building its own.
	 */
	@UiField(provided = true)
	DropDownListBox<DomainReference> domainsBox;

	@UiField
	ListBox disabledDomainsBox;

	private final IClientSessionContext clientSessionContext;

	public CompactDomainSelectionWidget(IClientSessionContext clientSessionContext) {
		this.clientSessionContext = clientSessionContext;
		domainsBox = new DropDownListBox<DomainReference>(new DomainReferenceRenderer());
		initWidget(uiBinder.createAndBindUi(this));
		spaceLabel.getElement().setInnerHTML("&nbsp;");
		// Starts disabled; setDomains enables it once a non-empty list arrives.
		domainsBox.setEnabled(false);
		clientSessionContext.getEventBus().addHandler(
				AvailableDomainsChangedEvent.TYPE, this);
		// Fills the list before the selection is synced below, so setSelectedItem has items to
		// choose from.
		onAvailableDomainsChanged();
		clientSessionContext.getEventBus().addHandler(
				DomainChangedEvent.TYPE, this);
		onDomainChanged();
	}

	/**
	 * An empty list hides the real drop-down and shows the placeholder box, filled with the short
	 * no-domains text and with the long text as its tooltip. A non-empty list shows and enables
	 * the drop-down and hides the placeholder.
	 */
	public void setDomains(List<DomainReference> domains) {
		domainsBox.setItems(domains);
		boolean empty = domains.isEmpty();
		if (empty) {
			domainsBox.setEnabled(false);
			domainsBox.setVisible(false);
			disabledDomainsBox.setVisible(true);
			disabledDomainsBox.clear();
			disabledDomainsBox.addItem(ghMessages.compactDomainSelectionWidget_noDomainsShort());
			disabledDomainsBox.setTitle(ghMessages.compactDomainSelectionWidget_noDomains());
		} else {
			domainsBox.setEnabled(true);
			domainsBox.setVisible(true);
			disabledDomainsBox.setVisible(false);
		}
	}

	public void addChangeHandler(ChangeHandler handler) {
		domainsBox.addChangeHandler(handler);
	}

	public DomainReference getSelectedItem() {
		return domainsBox.getSelectedItem();
	}

	public void setSelectedItem(DomainReference domain) {
		domainsBox.setSelectedItem(domain);
	}

	/**
	 * A null selection is not passed on; the box goes back to the session's current domain
	 * instead.
	 */
	@UiHandler("domainsBox")
	void onChanged(ChangeEvent event) {
		DomainReference domain = domainsBox.getSelectedItem();
		if (domain == null) {
			domainsBox.setSelectedItem(clientSessionContext.getDomain());
			return;
		}

		clientSessionContext.setDomain(domain);
	}

	/**
	 * A null list from Client is treated as empty, so the placeholder box is shown.
	 */
	@Override
	public void onAvailableDomainsChanged() {
		List<DomainReference> availableDomains = Client.getAvailableDomains();
		if (availableDomains != null) {
			setDomains(availableDomains);
		} else {
			setDomains(Collections.<DomainReference> emptyList());
		}
	}

	/**
	 * Mirrors the session's domain into the box without calling setDomain again.
	 */
	@Override
	public void onDomainChanged() {
		DomainReference domain = clientSessionContext.getDomain();
		domainsBox.setSelectedItem(domain);
	}
}
