/*
 * Returns the tool list for the locale bound to the calling thread by passing that locale to the
 * store.
 */
package com.zaldarex.server.tools.server;

import com.zaldarex.server.tools.shared.datamodel.ToolDetails;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.util.List;
import java.util.Locale;

public class ToolsServiceImpl implements ToolsService {
    private final ToolsStore store;

    public ToolsServiceImpl(final ToolsStore store) {
        this.store = store;
    }

    @Override
    public List<ToolDetails> getTools() {
        Locale locale = LocaleThreadLocal.get();
        // When no locale is bound to the thread, the root locale is requested instead.
        if (locale == null) {
            locale = Locale.ROOT;
        }
        return store.getTools(locale);
    }
}
