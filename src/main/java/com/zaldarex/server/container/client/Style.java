package com.zaldarex.server.container.client;

import com.google.gwt.resources.client.CssResource;

/**
 * Class names come from Style.css. GWT renames them at compile time, so markup must use these
 * methods rather than literal names. Each method must have a matching class in the stylesheet.
 */
public interface Style extends CssResource {
    String header();

    String headerDividingLine();

    String bannerDividingLine();

    String mainWindowBanner();

    String mainWindowBannerImage();

    String mainWindowMenuItem();

    String first();

    String buttonBarImage();

    String imagesOuterPanel();

    String imagesInnerPanel();

    String forceWrapElement();

    String noWrap();

    String auditLogDescriptionColumn();

    String rowHighlight();

    String logWidgetControlPanel();

    String styledButtonDialog();

    String dialogContentPanel();

    String dialogButtonPanel();

    String errorDialogContent();

    String textDialog();

    String clickableImage();

    String disabledText();

    String boldText();

    String warningText();

    String padded();

    String loginGlassPane();

    String firstTableRowAsHeader();

    String headerCell();

    String ieFullWidthHack();

    String ieFullHeightHack();

    String tabContentNoPadding();

    String listBox();

    String listBoxBorder();

    String stackPanelTwistie();

    String stackPanelHeaderOpen();

    String questionMarkInMargin();

    String questionMarkLargeInMargin();

    String infoIconInMargin();

    String infoIconLargeInMargin();

    String warningIconInMargin();

    String hourglassLargeInMargin();
}
