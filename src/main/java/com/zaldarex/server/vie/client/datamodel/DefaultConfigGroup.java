/*
 * Holds a table of config rows and turns the edited ones into a stub label. The constructor
 * installs one shared change listener on each row; when a value changes, the listener asks the
 * registered StubLabelUpdater to refresh this group's label. getLabelContributions then builds
 * that label from the rows that report hasChanged. setStubLabelUpdateNotifier must be called
 * before any row value changes, because the listener uses the notifier field without a null check.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.google.gwt.core.client.GWT;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelContributor;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdater;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.configtable.ConfigRow;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Generic class that holds a parameter table ({@link List} of {@link ConfigRow}s) 
 * and provides visitor support through {@link ConfigGroup}.
 *
 * @param <T> - type of config parameter contained by this config group
 */
public class DefaultConfigGroup<T extends ConfigParameter> extends ConfigGroup implements StubLabelContributor
{
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	
	private final List<ConfigRow<T>> parameterRows;
	private StubLabelUpdater stubLabelNotifier;
	
	public DefaultConfigGroup(String name, String type, List<ConfigRow<T>> inputTagRows)
	{
		super(name, type);
		this.parameterRows = inputTagRows;
		// Listeners go only on the rows in the list at construction; rows added later through
		// getParameterRows get none.
		attachChangeListeners();
	}

	private void attachChangeListeners()
	{
		StubConfigValueChangeListener changeListener = new StubConfigValueChangeListener()
		{
			@Override
			public void valueChanged()
			{
				// Passes the group itself, so the updater can call getLabelContributions on it.
				stubLabelNotifier.updateLabel(DefaultConfigGroup.this);
			}
		};
		
		for (ConfigRow<T> row: parameterRows)
		{
			row.setValueChangeListener(changeListener);
		}
	}

	@Override
	public void accept(ConfigGroupVisitor configGroupVisitor)
	{
		configGroupVisitor.visit(this);
	}

	/**
	 * {@link List} of {@link ConfigRow}s. 
	 *  
	 * @return - modifiable {@link List} of {@link ConfigRow}s. 
	 */
	public List<ConfigRow<T>> getParameterRows()
	{
		return parameterRows;
	}
	
	@Override
	public Collection<String> getLabelContributions()
	{
		boolean anyRowChanged = false;
		String labelKey = getName(); 
		
		StringBuilder builder = new StringBuilder();
		for (ConfigRow<T> row : parameterRows)
		{
			if (row.hasChanged())
			{
				// The separator goes between entries only, never before the first changed row.
				if (anyRowChanged)
				{
					builder.append(ghMessages.defaultConfigGroup_configEntrySeparator());
				}
				anyRowChanged = true;
				
				builder.append(ghMessages.defaultConfigGroup_configEntryRowStubLabelEntryTemplate(row.getName(), row.getValue()));
			}
		}
		
		if (anyRowChanged)
		{
			// Example: two changed rows A and B give one string, the group template filled with
			// the name and "entryA + separator + entryB".
			return Collections.singleton(ghMessages.defaultConfigGroup_configEntryStubLabelTemplate(labelKey, builder.toString()));
		}
		// With no changed rows the result is an empty list rather than an empty label.
		return Collections.emptyList();
	}

	public void setStubLabelUpdateNotifier(StubLabelUpdater stubLabelNotifier)
	{
		this.stubLabelNotifier = stubLabelNotifier;
	}
}
