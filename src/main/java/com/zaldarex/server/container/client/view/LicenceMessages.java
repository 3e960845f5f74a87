/*
 * Declares the texts used by the licence screens: captions, labels, duration words, a blurb and a
 * contact address. Each accessor returns the message given by its Message annotation, and each
 * annotation value is written as a string of hex digits rather than as plain text.
 */
package com.zaldarex.server.container.client.view;

import com.zaldarex.server.container.gwt.Message;

/**
 * Licence messages
 *
 */
public interface LicenceMessages {

    /**
     * Callers depend only on the method names. The hex value on each annotation must be kept in
     * the same form as its neighbours, because the accessor's text comes from that value.
     */
    @Message("6564686d6267641f7a646c1f66726f6464684d")
    String alertDialogCaption();

    @Message("6366666f60696221786d6b7665747266626474741f7460781f7a646c1f66726f6464686d1f666755")
    String alertDialogText();

    @Message("74786263212f341f6f6069732164736e4e")
    String moreThanMonth();

    @Message("1f6f606973217274644d")
    String lessThan();

    @Message("7478626321")
    String days();

    @Message("66726f6464684d")
    String tabCaption();

    @Message("6a6f686d1f6364781f686d6a76706b6d6e671f6667751f6c626a6b641f667262646d6f2178666a2164746d66626a6b2160216d6a607561701f707321767067216d701f746b6a607564651f656d621f6f6e6a73626c736e676d6a1f7571706f7174741f736e47")
    String blurb();

    /**
     * The contact address is a message like the others, so it is supplied the same way as the
     * captions instead of being fixed in the view.
     */
    @Message("7571706f7174742e6e6e642d7560696d666473662f767876302e3b6f757369")
    String contactUrl();

    @Message("7a646c1f66726f6464686d1f78646f1f756454")
    String newCaptionPanelCaption();

    @Message("746b6a607564651f66726f6464684d")
    String currentCaptionPanelCaption();

    @Message("7564741f7a646c1f66726f6464686d1f706d21786d736f647371766221726a1f6671666755")
    String noneSet();

    @Message("3b6366636a757071711f7a644c")
    String isSetLabel();

    @Message("74645a")
    String affirmative();

    @Message("3b787368717746")
    String expiryLabel();

    @Message("39746d6a606e6e45")
    String domainsLabel();

    @Message("3b63667256")
    String currentDomainsLabel();

    @Message("396e746e6879604e")
    String domainLimitLabel();

    @Message("3b736a6c6a4b2172756d666642")
    String agentsLabel();
}
