/*
 * Turns a (flag, value) pair into a (styles, value) pair: true gives opacity 0.7, false an empty
 * style, and a null pair or null flag yields null.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesUtils;
import com.zaldarex.server.container.client.widget.celltable.AdapterCell;
import com.zaldarex.server.container.shared.tuple.Pair;

public class TranslucentCell<C> extends
    AdapterCell<Pair<Boolean, C>, Pair<SafeStyles, C>> {

  /**
   * The source cell is wrapped by CssDecoratorCell.sourceStylesFromValue, whose input is the
   * (styles, value) pair built by getValue.
   */
  protected TranslucentCell(Cell<? super C> sourceCell) {
    super(CssDecoratorCell.sourceStylesFromValue(sourceCell));
    setRenderNullValues(false);
  }

  @Override
  protected Pair<SafeStyles, C> getValue(Cell.Context context,
      Pair<Boolean, C> value) {
    if ((value == null) || (value.getFirst() == null)) {
      return null;
    }
    SafeStyles style;
    if (value.getFirst()) {
      style = SafeStylesUtils.fromTrustedString("opacity: 0.7;");
    } else {
      style = SafeStylesUtils.fromTrustedString("");
    }
    final C decoratedValue = (value == null) ? null : value.getSecond();
    return new Pair<SafeStyles, C>(style, decoratedValue);
  }

}
