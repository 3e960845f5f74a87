/*
 * Base for content providers whose visibility depends on one module code. The constructor builds a
 * PermissionVisibility from that code and the session context. Both visibility methods are final
 * and forward to it, so a subclass supplies only the menu, place, activity and tokenizer members.
 */
package com.zaldarex.server.container.client.webcontent;

import com.zaldarex.server.container.client.event.PermissionVisibility;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.dispatch.ModuleCode;

public abstract class AbstractWebContentProvider implements WebContentProvider
{
    private final PermissionVisibility moduleCodeVisibility;

    public AbstractWebContentProvider(ModuleCode moduleCode, IClientSessionContext clientSessionContext)
    {
        moduleCodeVisibility = new PermissionVisibility(moduleCode, clientSessionContext);
    }

    @Override
    public final boolean isVisible()
    {
        return moduleCodeVisibility.isVisible();
    }

    @Override
    public final void addVisibilityListener(VisibilityListener listener)
    {
        moduleCodeVisibility.addVisibilityListener(listener);
    }
}
