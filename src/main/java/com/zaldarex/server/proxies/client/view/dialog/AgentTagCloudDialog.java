/*
 * Builds a tag cloud dialog from a map of agent tag names to occurrence counts. The constructor
 * first scans the counts for their minimum and maximum. It then adds one styled label per tag in
 * case-insensitive alphabetical order, sizing each label's font through getFontSize from that
 * range.
 */
package com.zaldarex.server.proxies.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.proxies.client.nls.GHMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgentTagCloudDialog extends AbstractDialog {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    interface Binder extends UiBinder<Widget, AgentTagCloudDialog> {
    }

    private static final Binder binder = GWT.create(Binder.class);
    private static final int MIN_FONT_SIZE = 10;
    private static final int MAX_FONT_SIZE = 35;

    interface Style extends CssResource {

        String tag();
    }

    @UiField
    FlowPanel panel;
    @UiField
    Style style;

    public AgentTagCloudDialog(Map<String, Integer> agentTags) {
        setWidget(binder.createAndBindUi(this));
        setText(ghMessages.agentTagCloudDialog_agentAttributeCloud());
        setWidth("400px");
        showCloseButton();

        // minCount starts at Integer.MAX_VALUE and maxCount at 0, so the first count seen replaces
        // both.
        int maxCount = 0;
        int minCount = Integer.MAX_VALUE;
        for (Integer count : agentTags.values()) {
            if (count > maxCount) {
                maxCount = count;
            }
            if (count < minCount) {
                minCount = count;
            }
        }

        // Sort agent tags alphabetically
        Set<String> keySet = agentTags.keySet();
        List<String> sortedKeys = new ArrayList<String>(keySet);
        Collections.sort(sortedKeys, String.CASE_INSENSITIVE_ORDER);

        for (String tag : sortedKeys) {
            Label tagLabel = new Label(tag);
            tagLabel.addStyleName(style.tag());
            Integer count = agentTags.get(tag);
            String fontSize = getFontSize(count, minCount, maxCount);
            // The computed size is applied as an inline font-size, so it overrides any font size
            // that the tag style class sets.
            tagLabel.getElement().getStyle().setProperty("fontSize", fontSize);
            panel.add(tagLabel);
        }
    }

    /**
     * Scales the font size logarithmically between the minimum and maximum
     * font size according to where the count lies between the counts seen.
     */
    private String getFontSize(Integer count, int minCount, int maxCount) {

        // For counts ranging from 1 to 100, a count of 10 gives weight (ln 10 - ln 1) / (ln 100 -
        // ln 1) = 0.5, so the size is 10 + round(25 * 0.5) = 10 + 13 = 23, returned as "23pt"; the
        // smallest count maps to 10pt and the largest to 35pt.
        double weight = (Math.log(count) - Math.log(minCount))
                / (Math.log(maxCount) - Math.log(minCount));

        int fontSize = MIN_FONT_SIZE
                + (int) Math.round((MAX_FONT_SIZE - MIN_FONT_SIZE) * weight);
        return Integer.toString(fontSize) + "pt";
    }
}
