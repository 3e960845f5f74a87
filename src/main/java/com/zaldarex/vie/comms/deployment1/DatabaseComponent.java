/*
 * Component subtype that adds no members; its feature ids equal COMPONENT's.
 */
package com.zaldarex.vie.comms.deployment1;

public interface DatabaseComponent extends Component {
} // DatabaseComponent
