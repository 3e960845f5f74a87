/*
 * Component subtype that also contains an unbounded list of Operation objects, besides the stubs,
 * name and children it inherits.
 */
package com.zaldarex.vie.comms.deployment1;

import org.eclipse.emf.common.util.EList;

public interface ServiceComponent extends Component {
	EList<Operation> getOperations();
} // ServiceComponent
