/*
 * Reply to a component log request. It holds a list of log entries, a list of session strings and
 * a total failure count, all set once by the constructor and exposed through getters.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.datamodel.log.ComponentLogEntry;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class GetComponentLogResult implements Result
{
   private List<ComponentLogEntry> logEntries;
   private List<String> sessions;
   private int totalFailureCount;

   // Empty constructor for serialization
   GetComponentLogResult() {}
   
   /**
    * The lists are kept by reference, not copied, so later changes the caller makes to them show
    * through the getters.
    */
   public GetComponentLogResult(List<ComponentLogEntry> logEntries, List<String> sessions, int totalFailureCount)
   {
      this.logEntries = logEntries;
      this.sessions = sessions;
      this.totalFailureCount = totalFailureCount;
   }
   
   public List<ComponentLogEntry> getLogEntries()
   {
      return logEntries;
   }
   
   public List<String> getSessions()
   {
      return sessions;
   }
   
   public int getTotalFailureCount()
   {
      return totalFailureCount;
   }
}
