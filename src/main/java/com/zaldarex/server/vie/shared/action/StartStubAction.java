/*
 * Asks for a group of stub deployments to be started, with a flag for overriding errors, and is
 * answered by a StartStubResult. Equality and hashing depend on these two fields alone, so two
 * actions built from equal groups with the same flag compare equal and hash alike.
 */
package com.zaldarex.server.vie.shared.action;

import com.zaldarex.server.container.shared.action.BaseUserAction;
import com.zaldarex.server.vie.shared.datamodel.StubDeploymentDescriptorGroup;

public class StartStubAction extends BaseUserAction<StartStubResult> {

    public StubDeploymentDescriptorGroup deploymentGroup;
    public boolean overrideErrors;
    
    // For GWT Serialization
    StartStubAction() {}
    
    public StartStubAction(StubDeploymentDescriptorGroup deploymentGroup,
            boolean overrideErrors) {
        super();
        this.deploymentGroup = deploymentGroup;
        this.overrideErrors = overrideErrors;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((deploymentGroup == null) ? 0 : deploymentGroup.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag
        // mixes into the hash the same way a boxed Boolean would.
        result = prime * result + (overrideErrors ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes rather than using instanceof means an instance of a subclass never
        // equals a StartStubAction, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        StartStubAction other = (StartStubAction) obj;
        if (deploymentGroup == null) {
            if (other.deploymentGroup != null)
                return false;
        } else if (!deploymentGroup.equals(other.deploymentGroup))
            return false;
        if (overrideErrors != other.overrideErrors)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "StartStubAction [deploymentGroup=" + deploymentGroup
                + ", overrideErrors=" + overrideErrors + "]";
    }

    
    
}
