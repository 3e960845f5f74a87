package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.widget.celltable.AdapterCell;
import com.zaldarex.server.container.client.widget.celltable.DecoratorCell;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.container.shared.utils.Function;

/**
 * Decorator whose outer and inner value types are the same. It wraps the delegate's rendering in a
 * styled div only when the style function returns a style.
 */
public class CssDecoratorCell<C> extends DecoratorCell<C, C> {

    private static final CssDecoratorTemplates templates = GWT.create(CssDecoratorTemplates.class);

    private final Function<? super C, SafeStyles> styleFunction;

    /**
     * Construct a cell that renders through the specified delegate and wraps the
     * result in a styled element when the style function yields a style.
     *
     * @param cell the delegate {@link Cell} used to render the value
     * @param styleFunction function mapping from value to style
     */
    public CssDecoratorCell(Cell<? super C> cell, Function<? super C, SafeStyles> styleFunction) {
        super(cell);
        this.styleFunction = styleFunction;
    }

    @Override
    protected void decorate(Context context, C value, SafeHtml renderedSubCell, SafeHtmlBuilder builder) {
        // Null values never reach styleFunction, so style functions need not handle null.
        SafeStyles style = null;
        if (value != null) {
            style = styleFunction.apply(value);
        }
        // A null style leaves the delegate's output unwrapped. Any non-null style, even an empty
        // one, adds the div.
        if (style != null) {
            builder.append(templates.decorator(style, renderedSubCell));
        } else {
            builder.append(renderedSubCell);
        }
    }

    @Override
    protected C getValue(Context context, C value) {
        return value;
    }

    /**
     * Obtain a cell that will obtain a style from the source value, and
     * delegate to provided cell, using the source as the value for the
     * provided styleFunction construction.
     *
     * @param cell cell to apply style to
     * @param <C> value type of cell
     * @return new cell, passing styles from Pair {@link Pair#getFirst()}
     */
    public static <C> Cell<Pair<SafeStyles, C>> sourceStylesFromValue(Cell<? super C> cell) {
        // Takes the style from the pair's first element. Input is non-null here because decorate
        // skips apply for null values.
        Function<Pair<SafeStyles, C>, SafeStyles> styleFunction = new Function<Pair<SafeStyles, C>, SafeStyles>() {

            @Override
            public SafeStyles apply(Pair<SafeStyles, C> input) {
                return input.getFirst();
            }
        };
        AdapterCell<Pair<SafeStyles, C>, C> adaptedDelegate = new AdapterCell<Pair<SafeStyles, C>, C>(cell) {

            @Override
            protected C getValue(Context context, Pair<SafeStyles, C> value) {
                // A null pair hands null on to the delegate cell.
                return value == null ? null : value.getSecond();
            }
        };
        return new CssDecoratorCell<>(adaptedDelegate, styleFunction);
    }

    public interface CssDecoratorTemplates extends SafeHtmlTemplates {
        /**
         * The style goes in as SafeStyles; the sub-cell's SafeHtml is inserted unchanged.
         */
        @Template("<div style=\"{0}\">{1}</div>")
        SafeHtml decorator(SafeStyles style, SafeHtml renderedSubCell);
    }
}
