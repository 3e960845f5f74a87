/*
 * Declares the localized strings for the library page, the artifact view and edit dialogs, and the
 * edit widget. GWT generates the implementation from per-locale properties files. Methods that
 * take a maxLength string place that value into tooltip text, which the edit widget uses to show
 * each field's length limit.
 */
package com.zaldarex.server.library.client.nls;

import com.google.gwt.i18n.client.Messages;

public interface GHMessages extends Messages
{
	String libraryPage_library();

	String editArtifactDialog_save();

	String editArtifactDialog_cancel();

	String editArtifactDialog_modifyArtifactMetadata();

	String editArtifactWidget_domain();

	String editArtifactWidget_environment();
	
	String editArtifactWidget_type();
	
	String editArtifactWidget_typeRecording();
	
	String editArtifactWidget_typeUnknown();

	String editArtifactWidget_createdUser();

	String editArtifactWidget_createdDate();

	String editArtifactWidget_diskFile();

	String editArtifactWidget_contentFile();

	String editArtifactWidget_fileSize();

	String editArtifactWidget_name();

	String editArtifactWidget_shortDesc();

	String editArtifactWidget_desc();

	String editArtifactWidget_labels();
	
	/**
	 * The argument is text, not a number; callers pass String.valueOf of the limit, for example 64
	 * for the name.
	 */
	String editArtifactWidget_nameToolTip(String maxLength);

	String editArtifactWidget_shortDescToolTip(String maxLength);
	
	String editArtifactWidget_descToolTip(String maxLength);
	
	String editArtifactWidget_labelsTooltip(String maxLength);
	
	String viewArtifactDialog_viewArtifactMetadata();

	String viewArtifactDialog_ok();

	String libraryPageView_name();

	String libraryPageView_shortDesc();

	String libraryPageView_labels();

	String libraryPageView_createdBy();

	String libraryPageView_createdDate();

	String libraryPageView_sizeKb();

	/**
	 * Captions for the search-field check boxes, the from and to date boxes and the any/all radio
	 * buttons whose state the presenter reads when filtering.
	 */
	String libraryPageView_nameCheckBox();

	String libraryPageView_descriptionsCheckBox();

	String libraryPageView_labelsCheckBox();

	String libraryPageView_usersCheckBox();
	
	String libraryPageView_fromDateBox();

	String libraryPageView_toDateBox();

	String libraryPageView_anyRadioButton();

	String libraryPageView_allRadioButton();

	String libraryPageView_search();

	String LibraryPageView_areYouSure();

	String LibraryPageView_noDataToDisplay();

	String libraryPageView_resetButton();
	
	String libraryPageView_viewTheArtifact();
	
	String libraryPageView_editTheArtifact();
	
	String libraryPageView_deleteTheArtifact();
}
