package com.zaldarex.server.vie.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.VieClient;

/**
 * FlowPanel that lays its children out side by side by wrapping each one in an inline-block div.
 */
public class HorizontalFlowPanel extends FlowPanel {

   private Style.VerticalAlign alignment;

   /**
    * Adds a widget to this panel, wrapping it around in a div that is styled inline-block.
    *
    * @param w the widget to add
    */
   @Override
   public void add(Widget w) {
      com.zaldarex.server.vie.client.Style style = VieClient.getResources().style();
      //wrap uibinder'ed widget in a Div HTML element
      SimplePanel inlineBlock = new SimplePanel(w);
      //add style inline-block to the (new) Div element
      inlineBlock.addStyleName(style.horizontalFlowPanelChild());
      //vertical alignment
      if (alignment != null) {
         inlineBlock.getElement().getStyle().setVerticalAlign(alignment);
      }
      //add the element using the super class
      super.add(inlineBlock);
   }

   /**
    * Applies only to widgets added after this call; children already added keep their wrapper's
    * alignment.
    */
   public void setVerticalAlignment(Style.VerticalAlign alignment) {
      this.alignment = alignment;
   }

}
