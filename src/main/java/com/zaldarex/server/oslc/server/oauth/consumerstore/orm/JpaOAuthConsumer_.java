/*
 * Static JPA metamodel for JpaOAuthConsumer. The persistence provider fills each
 * SingularAttribute, so Criteria queries can refer to entity attributes with their types checked.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore.orm;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;

@StaticMetamodel(JpaOAuthConsumer.class)
public class JpaOAuthConsumer_ {
	public static volatile SingularAttribute<JpaOAuthConsumer, String> callbackUrl;
	public static volatile SingularAttribute<JpaOAuthConsumer, String> consumerKey;
	public static volatile SingularAttribute<JpaOAuthConsumer, String> encryptedSecret;
	public static volatile SingularAttribute<JpaOAuthConsumer, Long> id;
	public static volatile SingularAttribute<JpaOAuthConsumer, String> name;
	/**
	 * Typed with the Lyo enum, so Criteria comparisons take enum constants directly.
	 */
	public static volatile SingularAttribute<JpaOAuthConsumer, LyoOAuthConsumer.OAuthVersion> oAuthVersion;
	public static volatile SingularAttribute<JpaOAuthConsumer, Boolean> provisional;
	public static volatile SingularAttribute<JpaOAuthConsumer, Boolean> trusted;
}
