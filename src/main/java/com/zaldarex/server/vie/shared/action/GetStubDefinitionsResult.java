/*
 * Reply holding the WireStubDefinition objects for a stub definitions request. They are held as a
 * Collection, so this type promises no order and no index access.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.datamodel.WireStubDefinition;

import java.util.Collection;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class GetStubDefinitionsResult implements Result
{
   private Collection<WireStubDefinition> stubs;

   // Empty constructor for serialization
   public GetStubDefinitionsResult() {}

   /**
    * Keeps the collection by reference.
    */
   public GetStubDefinitionsResult(Collection<WireStubDefinition> stubs)
   {
      this.stubs = stubs;
   }

   public Collection<WireStubDefinition> getStubs()
   {
      return stubs;
   }
}
