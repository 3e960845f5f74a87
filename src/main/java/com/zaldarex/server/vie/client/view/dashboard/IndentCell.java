/*
 * Turns a pair of an indent flag and a value into a pair of a style and the same value, and the
 * cell built by CssDecoratorCell.sourceStylesFromValue then renders the value inside a div that
 * carries that style.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.zaldarex.server.container.client.widget.celltable.AdapterCell;
import com.zaldarex.server.container.shared.tuple.Pair;

public class IndentCell<C> extends AdapterCell<Pair<Boolean, C>, Pair<SafeStyles, C>> {

    public IndentCell(Cell<? super C> cell) {
        super(CssDecoratorCell.sourceStylesFromValue(cell));
    }

    @Override
    protected Pair<SafeStyles, C> getValue(Context context, Pair<Boolean, C> value) {
        SafeStyles style;
        // A null pair or a null flag counts as false and gets no indent.
        if (value != null && value.getFirst() != null && value.getFirst()) {
            style = SafeStylesUtils.fromTrustedString("margin-left: 20px;");
        } else {
            // The empty style is still non-null, so the value is still wrapped in a div, just
            // without a margin.
            style = SafeStylesUtils.fromTrustedString("");
        }
        C decoratedValue = value == null ? null : value.getSecond();
        return new Pair<>(style, decoratedValue);
    }

}
