/*
 * Converts between the server's dashboard and deployment model objects and the Wire types
 * exchanged with the client. createComponent turns a Component into a WireComponent, whose
 * operation and database lists are then filled by operation type. createEvent and
 * createPassThrough map deployment events to wire objects. convertEvents and its private helpers
 * build deployment objects back through DeploymentFactory.eINSTANCE. Enum values cross between the
 * two sides by constant name.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.server.model.vie1.Component;
import com.zaldarex.server.vie.server.model.vie1.Operation;
import com.zaldarex.server.vie.server.model.vie1.Stubbable;
import com.zaldarex.server.vie.shared.datamodel.WireComponent;
import com.zaldarex.server.vie.shared.datamodel.WireDatabase;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.server.vie.shared.datamodel.WireOperation;
import com.zaldarex.server.vie.shared.datamodel.WirePassThrough;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviour;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;
import com.zaldarex.vie.comms.deployment1.DeploymentFactory;
import com.zaldarex.vie.comms.deployment1.Event;
import com.zaldarex.vie.comms.deployment1.PassThrough;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviour;
import com.zaldarex.vie.comms.deployment1.PassThroughBehaviourProperties;
import com.zaldarex.vie.comms.deployment1.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WireFactory {

  public WireFactory() {
  }

  public WireComponent createComponent(Component component) {
    // Both lists are sized to the component's operation count, because each operation lands in at
    // most one of them. They are passed to the WireComponent constructor before createOperations
    // fills them.
    List<WireOperation> operations = new ArrayList<>(component.getOperations().size());
    List<WireDatabase> databases = new ArrayList<>(component.getOperations().size());
    // Only the component's own stub links count here. Each operation gets its own flag in
    // createOperations.
    boolean hasStubDefinitions = hasStubDefinitions(component);
    WireComponent comp = new WireComponent(component.getName(), operations, databases, hasStubDefinitions);

    createOperations(component, comp, operations, databases);

    return comp;
  }

  private boolean hasStubDefinitions(Stubbable stubbable) {
    return stubbable.getStubLinks().size() > 0;
  }

  private void createOperations(Component component, WireComponent wireComponent, List<WireOperation> operations,
      List<WireDatabase> databases) {
    for (Operation operation : component.getOperations()) {
      boolean hasStubDefinitions = hasStubDefinitions(operation);
      // STANDARD operations become WireOperations and DB operations become WireDatabases. Any
      // other type is left out of both lists.
      switch (operation.getType()) {
      case STANDARD:
        operations.add(new WireOperation(wireComponent, operation.getName(), hasStubDefinitions));
        break;
      case DB:
        databases.add(new WireDatabase(wireComponent, operation.getName(), hasStubDefinitions));
        break;
      }
    }
  }

  public WireEvent createEvent(Event event) {
    return new WireEvent(event.getUuid(), event.getName(), createPassThrough(event.getPassThrough()));
  }

  public WirePassThrough createPassThrough(PassThrough passThrough) {
    // A pass-through with no transport type is treated as absent and maps to null, the same as a
    // missing one.
    if (passThrough == null || passThrough.getTransportType() == null) {
      return null;
    }
    
    Map<WirePassThroughBehaviour, WirePassThroughBehaviourProperties> properties = new HashMap<>();
    for (PassThroughBehaviourProperties behaviourProperties : passThrough.getProperties()) {
      Map<String, String> values = new HashMap<>();
      for (Property property : behaviourProperties.getProperties()) {
        values.put(property.getName(), property.getValue());
      }
      WirePassThroughBehaviourProperties passThroughBehaviourProperties = new WirePassThroughBehaviourProperties(
          mapBehaviour(behaviourProperties.getBehaviour()), values);
      // Entries are keyed by behaviour, so a later entry with the same behaviour replaces an
      // earlier one.
      properties.put(passThroughBehaviourProperties.getBehaviour(), passThroughBehaviourProperties);
    }
    return new WirePassThrough(mapBehaviour(passThrough.getBehaviour()), properties, passThrough.getTransportType());
  }

  private WirePassThroughBehaviour mapBehaviour(PassThroughBehaviour behaviour) {
    // Relies on both enums sharing constant names. valueOf throws IllegalArgumentException for a
    // name the wire enum lacks.
    return behaviour == null ? null : WirePassThroughBehaviour.valueOf(behaviour.name());
  }

  protected Event convertEvent(WireEvent wireEvent) {
    // Builds a new deployment Event through the factory singleton and copies across the name, the
    // uuid and the converted pass-through.
    Event event = DeploymentFactory.eINSTANCE.createEvent();
    event.setName(wireEvent.getName());
    event.setUuid(wireEvent.getUuid());
    event.setPassThrough(convertPassThrough(wireEvent.getPassThrough()));
    return event;
  }

  public List<Event> convertEvents(List<WireEvent> wireEvents) {
    // Converts each wire event in turn with convertEvent.
    return CollectionUtils.transform(wireEvents, new Function<WireEvent, Event>() {
      @Override
      public Event apply(WireEvent wireEvent) {
        return convertEvent(wireEvent);
      }
    });
  }

  private PassThrough convertPassThrough(WirePassThrough wirePassThrough) {
    // Events without a pass-through are created with a null one
    if (wirePassThrough == null) {
      return null;
    }
    PassThrough passThrough = DeploymentFactory.eINSTANCE.createPassThrough();
    passThrough.setBehaviour(convertPassThroughBehaviour(wirePassThrough.getBehaviour()));
    passThrough.setTransportType(wirePassThrough.getTransportType());
    passThrough.getProperties().add(convertPassThroughProperties(wirePassThrough.getProperties()));
    return passThrough;
  }

  private PassThroughBehaviour convertPassThroughBehaviour(WirePassThroughBehaviour wirePassThroughBehaviour) {
    // The inverse of mapBehaviour. A null behaviour stays null, and any other value is matched by
    // constant name.
    return wirePassThroughBehaviour == null ? null : PassThroughBehaviour.valueOf(wirePassThroughBehaviour.name());
  }

  /**
   * Copies the behaviour and each name/value pair into a new deployment properties object,
   * creating one Property per map entry.
   */
  private PassThroughBehaviourProperties convertPassThroughProperties(WirePassThroughBehaviourProperties wireProperties) {
    PassThroughBehaviourProperties properties = DeploymentFactory.eINSTANCE.createPassThroughBehaviourProperties();
    properties.setBehaviour(convertPassThroughBehaviour(wireProperties.getBehaviour()));
    for (Map.Entry<String, String> entry : wireProperties.getProperties().entrySet()) {
      Property property = DeploymentFactory.eINSTANCE.createProperty();
      property.setName(entry.getKey());
      property.setValue(entry.getValue());
      properties.getProperties().add(property);
    }
    return properties;
  }
}
