/*
 * A Command with no fields of its own, only its type.
 */
package com.zaldarex.vie.comms1.agent;

public interface CloseProject extends Command {
} // CloseProject
