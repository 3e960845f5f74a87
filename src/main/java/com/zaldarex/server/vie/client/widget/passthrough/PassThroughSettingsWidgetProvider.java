/*
 * Maps transport type strings to settings factories and builds the panel for a given pass-through.
 * The lookup key must match the transport type exactly, including case and spaces; an unknown type
 * gives null instead of a panel.
 */
package com.zaldarex.server.vie.client.widget.passthrough;

import com.google.gwt.user.client.ui.Composite;
import com.zaldarex.server.vie.client.widget.passthrough.ctg.CTGPassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.client.widget.passthrough.http.HTTPPassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.client.widget.passthrough.mq.MQPassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.client.widget.passthrough.wmis.WMISPassThroughSettingsWidgetFactory;
import com.zaldarex.server.vie.shared.datamodel.WirePassThrough;

import java.util.HashMap;
import java.util.Map;

public class PassThroughSettingsWidgetProvider {
    /**
     * A static anonymous HashMap subclass is filled once by its initializer block. One factory
     * instance per transport is then shared by every call.
     */
    private static final Map<String, PassThroughSettingsWidgetFactory> factories = new HashMap<String, PassThroughSettingsWidgetFactory>() {
        {
            put("http_transport", new HTTPPassThroughSettingsWidgetFactory());
            put("webMethods Integration Server", new WMISPassThroughSettingsWidgetFactory());
            put("IBM Websphere MQ", new MQPassThroughSettingsWidgetFactory());
            put("ctg_transport", new CTGPassThroughSettingsWidgetFactory() );
           
        }
    };

    public static Composite getWidget(WirePassThrough passThrough) {
        PassThroughSettingsWidgetFactory factory = factories.get(passThrough.getTransportType());
        // A null result means no settings panel is available for that transport type.
        return factory == null ? null : factory.getSettingsPanel(passThrough.getProperties());
    }
}
