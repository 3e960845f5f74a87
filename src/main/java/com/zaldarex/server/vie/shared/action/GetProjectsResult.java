/*
 * Reply listing the WireProject entries for a projects request; the list is set once and read
 * through a getter.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.vie.shared.datamodel.WireProject;

import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

@SuppressWarnings("serial")
public class GetProjectsResult implements Result
{
   private List<WireProject> projects;

   // Empty constructor for serialization
   GetProjectsResult() {}
   
   /**
    * The list is kept by reference, not copied.
    */
   public GetProjectsResult(List<WireProject> projects)
   {
      this.projects = projects;
   }
   
   public List<WireProject> getProjects()
   {
      return projects;
   }
}
