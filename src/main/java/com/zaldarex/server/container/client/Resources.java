/*
 * A GWT ClientBundle that puts the client's stylesheet, z-index styles, nested table and list
 * resources and its icon images behind accessor methods. GWT's generator builds the implementation
 * when the interface is passed to GWT.create. Each @Source path is resolved on the classpath
 * relative to this interface's package unless it is written as a full package path.
 */
package com.zaldarex.server.container.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.DataResource;
import com.google.gwt.resources.client.ImageResource;
import com.zaldarex.server.container.client.widget.celllist.CustomCellListResources;
import com.zaldarex.server.container.client.widget.celltable.CustomCellTableResources;
import com.zaldarex.server.container.client.widget.celltable.CustomDataGridResources;
import com.zaldarex.server.theme.client.ZIndexStyle;

public interface Resources extends ClientBundle {
    @Source("Style.css")
    Style style();

    /**
     * Unlike Style.css, this path is given in full from the classpath root, because the sheet
     * lives in the theme package rather than beside this interface.
     */
    @Source("com/zaldarex/server/theme/client/zIndexStyle.css")
    ZIndexStyle zIndexStyle();

    CustomDataGridResources customDataGridResources();

    CustomCellTableResources customCellTableResources();

    CustomCellListResources customCellListResources();

    @Source("images/administration.png")
    ImageResource administrationImageMenuItem();

    @Source("images/banner.png")
    ImageResource banner();

    /**
     * With a horizontal repeat style, the generator places the image in a horizontal strip of the
     * combined sprite, so CSS can tile it across the whole banner width.
     */
    @Source("images/banner_background.png")
    @ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Horizontal)
    ImageResource bannerBackground();

    @Source("images/check.png")
    ImageResource okTick();

    @Source("images/warning.png")
    ImageResource warning();

    @Source("images/debug small.png")
    ImageResource debugSmall();

    /** == informationSmallFile */
    @Source("images/information small.png")
    ImageResource informationSmall();

    /** == informationSmall */
    @Source("images/information small.png")
    DataResource informationSmallFile();

    /** == informationLargeFile */
    @Source("images/information_48.png")
    ImageResource informationLarge();

    /** == informationLarge */
    @Source("images/information_48.png")
    DataResource informationLargeFile();

    @Source("images/star_blue.png")
    ImageResource activitySmall();

    @Source("images/trace small.png")
    ImageResource traceSmall();

    @Source("images/error small.png")
    ImageResource errorSmall();

    /** == warningSmallFile */
    @Source("images/warning small.png")
    ImageResource warningSmall();

    /** == warningSmall but as a {@link DataResource} */
    @Source("images/warning small.png")
    DataResource warningSmallFile();

    /**
     * Several images are exposed twice over the same file. The ImageResource form may be packed
     * into a combined sprite. The DataResource form gives a URL to the image on its own through
     * getSafeUri, for places such as an img src or a CSS url() that need a standalone address.
     */
    @Source("images/unknown.png")
    ImageResource questionMark();

    /** == questionMark but as a {@link DataResource} */
    @Source("images/unknown.png")
    DataResource questionMarkFile();

    /**
     * mentor.png is shared by this accessor, questionMarkSmallFile and help(); changing the file
     * changes all three.
     */
    @Source("images/mentor.png")
    ImageResource questionMarkSmall();

    /** == questionMarkSmall but as a {@link DataResource} */
    @Source("images/mentor.png")
    DataResource questionMarkSmallFile();

    @Source("images/forbidden.png")
    ImageResource forbidden();

    @Source("images/error.png")
    ImageResource error();

    @Source("images/delete.png")
    ImageResource delete();

    /** == hourglassLargeFile */
    @Source("images/hourglass_48.png")
    ImageResource hourglassLarge();

    /** == hourglassLarge */
    @Source("images/hourglass_48.png")
    DataResource hourglassLargeFile();

    @Source("images/drop-down arrow.png")
    ImageResource dropDownArrow();

    @Source("images/spinner up arrow.png")
    ImageResource spinnerUpArrow();

    @Source("images/spinner down arrow.png")
    ImageResource spinnerDownArrow();

    @Source("images/twistie closed.png")
    ImageResource twistieClosed();

    /**
     * The open twistie reuses the drop-down arrow image rather than a file of its own.
     */
    @Source("images/drop-down arrow.png")
    ImageResource twistieOpen();

    @Source("images/arrow_up_blue.png")
    ImageResource previousArrowUp();

    @Source("images/arrow_down_blue.png")
    ImageResource nextArrowDown();

    @Source("images/mentor.png")
    ImageResource help();

    @Source("images/scroll.png")
    ImageResource log();

    @Source("images/stop.png")
    ImageResource stop();

    /**
     * Enabled and disabled forms of an action icon are separate files, so a button swaps accessors
     * when its state changes.
     */
    @Source("images/stop_disabled.png")
    ImageResource stopDisabled();

    @Source("images/stop_all.png")
    ImageResource stopAll();

    @Source("images/stop_all_disabled.png")
    ImageResource stopAllDisabled();

    @Source("images/navigate_minus.png")
    ImageResource clear();

    @Source("images/navigate_minus_disabled.png")
    ImageResource clearDisabled();

    @Source("images/undo.png")
    ImageResource reset();

    @Source("images/undo_disabled.png")
    ImageResource resetDisabled();

    @Source("images/close_black.png")
    ImageResource close();

    /** @see add */
    @Source("images/add2.png")
    ImageResource createNew();

    @Source("images/add2.png")
    ImageResource add();

    @Source("images/edit.png")
    ImageResource edit();

    @Source("images/media_play_green.png")
    ImageResource run();

    @Source("images/media_play_green_disabled.png")
    ImageResource runDisabled();

    /** @see saveDisabled */
    @Source("images/disk_blue.png")
    ImageResource save();

    /** @see save */
    @Source("images/disk_blue_disabled.png")
    ImageResource saveDisabled();

    @Source("images/project.png")
    ImageResource project();

    @Source("images/component.png")
    ImageResource component();

    @Source("images/folder.png")
    ImageResource folder();

    @Source("images/suite.png")
    ImageResource suite();

    @Source("images/scenario.png")
    ImageResource scenario();

    @Source("images/scenario_drop_down.png")
    ImageResource scenarioDropDown();

    @Source("images/operation.gif")
    ImageResource operation();

    @Source("images/database.png")
    ImageResource database();

    @Source("images/test.gif")
    ImageResource test();

    @Source("images/stub.png")
    ImageResource stub();

    @Source("images/stub_scenario.png")
    ImageResource stubScenario();

    @Source("images/testcycle.png")
    ImageResource testCycle();

    @Source("images/debug small.png")
    ImageResource unknown();

    @Source("images/about.png")
    ImageResource aboutDialog();

    @Source("images/lock_information.png")
    ImageResource lockInformationIcon();

    @Source("images/lock_ok.png")
    ImageResource lockCurrentUserIcon();

    /**
     * Exposed only as a DataResource, so this image is reachable by URL and never sprited.
     */
    @Source("images/drop-down-arrow-white.png")
    DataResource dropDownArrowWhite();

    @Source("images/user.png")
    DataResource userImage();

    @Source("images/clear_all.png")
    ImageResource clearAll();
}
