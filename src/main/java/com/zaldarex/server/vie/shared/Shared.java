package com.zaldarex.server.vie.shared;

import com.google.gwt.core.client.EntryPoint;

/**
 * GWT module entry point; loading this module needs no startup work, so the method body is empty.
 */
public class Shared implements EntryPoint
{
   @Override
   public void onModuleLoad()
   {
      // nothing to do really
   }
}
