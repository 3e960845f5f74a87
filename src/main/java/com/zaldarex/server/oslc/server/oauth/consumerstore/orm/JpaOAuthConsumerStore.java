/*
 * Adapts the OAuth consumer store contract onto a JPA manager by converting between
 * LyoOAuthConsumer and the JpaOAuthConsumer entity in both directions. Reads load every entity and
 * copy each one into a new Lyo object. Saves always build a new entity. Updates first look for a
 * stored entity with the same consumer key, so the manager receives that instance rather than a
 * fresh one. The only state held is the manager reference.
 */
package com.zaldarex.server.oslc.server.oauth.consumerstore.orm;

import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.oslc.server.oauth.consumerstore.OAuthConsumerStore;

import java.util.Collection;
import java.util.List;

import org.eclipse.lyo.server.oauth.core.consumer.LyoOAuthConsumer;

public class JpaOAuthConsumerStore implements OAuthConsumerStore {
    private final JpaOAuthConsumerManagerImpl manager;

    public JpaOAuthConsumerStore(JpaOAuthConsumerManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public Collection<LyoOAuthConsumer> getConsumers() {
        final List<JpaOAuthConsumer> jpaConsumers = manager.findAll();
        // The returned consumers are newly built objects, so changing them writes nothing back
        // through this store.
        return convertAll(jpaConsumers);
    }

    @Override
    public void saveConsumer(LyoOAuthConsumer consumer) {
        // A new entity is built every time, so whether saving an already stored key is rejected is
        // decided by persist and the mapping.
        final JpaOAuthConsumer jpaConsumer = convert(consumer);
        manager.persist(jpaConsumer);
    }

    @Override
    public void deleteConsumer(String consumerKey) {
        manager.deleteByConsumerKey(consumerKey);
    }

    @Override
    public void updateConsumer(LyoOAuthConsumer consumer) {
        // Falls back to a fresh entity when no stored consumer has a matching key; every update
        // loads all consumers to search them.
        JpaOAuthConsumer jpaConsumer = new JpaOAuthConsumer();
        for (JpaOAuthConsumer existing : manager.findAll()) {
            // Stored rows with a null key are skipped, and a null key on the incoming consumer
            // never matches because equals(null) is false.
            if (existing.getConsumerKey() != null && existing.getConsumerKey().equals(consumer.consumerKey)) {
                jpaConsumer = existing;
                break;
            }
        }
        manager.saveOrUpdate(copyInto(consumer, jpaConsumer));
    }

    private Collection<LyoOAuthConsumer> convertAll(List<JpaOAuthConsumer> jpaConsumers) {
        return CollectionUtils.transform(jpaConsumers, new Function<JpaOAuthConsumer, LyoOAuthConsumer>() {
            @Override
            public LyoOAuthConsumer apply(JpaOAuthConsumer input) {
                return convert(input);
            }
        });
    }

    private JpaOAuthConsumer convert(LyoOAuthConsumer consumer) {
        return copyInto(consumer, new JpaOAuthConsumer());
    }

    /**
     * Overwrites the name, key, secret, callback, version and both flags on the given entity and
     * returns that same instance; its id is never touched.
     */
    private JpaOAuthConsumer copyInto(LyoOAuthConsumer consumer, JpaOAuthConsumer jpaConsumer) {
        jpaConsumer.setName(consumer.getName());
        jpaConsumer.setConsumerKey(consumer.consumerKey);
        jpaConsumer.setSecret(consumer.consumerSecret);
        jpaConsumer.setCallbackUrl(consumer.callbackURL);
        jpaConsumer.setOAuthVersion(consumer.getOAuthVersion());
        jpaConsumer.setProvisional(consumer.isProvisional());
        jpaConsumer.setTrusted(consumer.isTrusted());
        return jpaConsumer;
    }

    /**
     * Key, secret and callback go through the Lyo constructor, while the remaining four fields are
     * set afterwards.
     */
    private LyoOAuthConsumer convert(JpaOAuthConsumer resource) {
        final String callbackUrl = resource.getCallbackUrl();
        final String key = resource.getConsumerKey();
        final String secret = resource.getSecret();
        final LyoOAuthConsumer consumer = new LyoOAuthConsumer(callbackUrl, key, secret);
        final String name = resource.getName();
        consumer.setName(name);
        final LyoOAuthConsumer.OAuthVersion oAuthVersion = resource.getOAuthVersion();
        consumer.setOAuthVersion(oAuthVersion);
        final boolean provisional = resource.isProvisional();
        consumer.setProvisional(provisional);
        final boolean trusted = resource.isTrusted();
        consumer.setTrusted(trusted);
        return consumer;
    }
}
