/*
 * JPA static metamodel for JpaScenario: the persistence provider fills these typed attribute
 * handles at startup, so criteria queries can name entity fields without string literals.
 */
package com.zaldarex.server.vie.server.scenarios.orm;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JpaScenario.class)
public class JpaScenario_ {
	public static volatile SingularAttribute<JpaScenario, String> scenario;
	public static volatile SingularAttribute<JpaScenario, String> generatorVersion;
	public static volatile SingularAttribute<JpaScenario, String> owner;
	public static volatile SingularAttribute<JpaScenario, Long> domainId;
	public static volatile SingularAttribute<JpaScenario, String> name;
	public static volatile SingularAttribute<JpaScenario, Long> id;
	public static volatile SingularAttribute<JpaScenario, String> environmentName;

}
