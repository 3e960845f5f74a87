/*
 * Renders an image-and-label pair as safe HTML. The output is the image, vertically aligned
 * according to its height, then a non-breaking space, then the escaped label. An empty zero-width
 * span is inserted at every boundary between a lowercase and an uppercase letter. The span
 * templates are created lazily and shared by the render and alignment steps.
 */
package com.zaldarex.server.container.client.widget.cells;

import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.zaldarex.server.container.shared.tuple.Pair;

public class LabelledIconSafeHtmlRenderer extends
        AbstractSafeHtmlRenderer<Pair<ImageResource, String>> {
    private static final ImageResourceCell imageRenderer = new ImageResourceCell();

    LabelledIconTemplates templates;

    /**
     * The templates are created on first use; a value already set in the package-visible field is
     * kept.
     */
    private LabelledIconTemplates getTemplates() {
        if (templates == null) {
            templates = GWT.create(LabelledIconTemplates.class);
        }
        return templates;
    }

    @Override
    public SafeHtml render(Pair<ImageResource, String> image) {
        SafeHtmlBuilder builder = new SafeHtmlBuilder();
        if (image != null) {
            ImageResource imageResource = image.getFirst();
            if (imageResource != null) {
                SafeHtmlBuilder imageBuilder = new SafeHtmlBuilder();
                imageRenderer.render(null, imageResource, imageBuilder);
                builder.append(imageAligner(imageResource.getHeight(),
                        imageBuilder.toSafeHtml()));
            }
            // Appended whenever the pair is non-null, even when there is no image.
            builder.appendHtmlConstant("&nbsp;");

            String label = image.getSecond();
            if (label != null) {
                int lastIndexAppended = 0;

                // The pattern is compiled on each call because a global RegExp keeps its lastIndex
                // between exec calls. For "fooBarBaz" the matches are "foo"+"B" (lastIndex 4) and
                // "ar"+"B" (lastIndex 7). The third exec fails and ends the loop, and "az" is
                // appended from index 7. The result is foo, span, Bar, span, Baz.
                RegExp camelCaseWordPattern = RegExp.compile("(.*?[a-z])([A-Z])",
                        "g");
                for (MatchResult match = camelCaseWordPattern.exec(label); match != null; match = camelCaseWordPattern
                        .exec(label)) {
                    String nextWord = match.getGroup(1);
                    builder.appendEscaped(nextWord);
                    builder.append(getTemplates().hiddenSpace());

                    String nextLetter = match.getGroup(2);
                    builder.appendEscaped(nextLetter);

                    lastIndexAppended = camelCaseWordPattern.getLastIndex();
                }
                builder.appendEscaped(label.substring(lastIndexAppended));
            }
        }
        return builder.toSafeHtml();
    }

    private SafeHtml imageAligner(int height, SafeHtml contents) {
        SafeStyles imageHeight = SafeStylesUtils.fromTrustedString("height: "
                + height + "px;");

        // Images taller than 16 px get a wrapper with an explicit height, such as "height: 20px;"
        // for 20. Images of 12 to 16 px get a wrapper with only the alignment styles. Smaller
        // images are returned unwrapped.
        if (height > 16) {
            return getTemplates().imageAligner(imageHeight, contents);
        } else if (height >= 12) {
            return getTemplates().imageAligner(
                    SafeStylesUtils.fromTrustedString(""), contents);
        } else {
            return contents;
        }
    }

    public interface LabelledIconTemplates extends SafeHtmlTemplates {
        @Template("<span style=\"{0} vertical-align: middle; display: inline-block;\">{1}</span>")
        SafeHtml imageAligner(SafeStyles imageHeight, SafeHtml icon);

        @Template("<span style=\"font-size: 0.1px; width: 0px; display: inline-block;\"></span>")
        SafeHtml hiddenSpace();
    }

}
