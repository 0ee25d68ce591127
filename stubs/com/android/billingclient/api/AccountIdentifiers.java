// Stand-in for Play Billing AccountIdentifiers: the obfuscated ids a purchase flow was started with.
package com.android.billingclient.api;

public class AccountIdentifiers {
    /**
     * Only the profile id is kept; the real class also returns the account id.
     */
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
