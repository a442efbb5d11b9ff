/*
 * Stand-in for the maker's security helpers: names the BouncyCastle provider, registering it
 * first when it is missing.
 */
package com.tordafen.commons.cert;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Security helpers. */
public final class SecurityUtils {

    /** No instances. */
    private SecurityUtils() {
    }

    /**
     * @return the name of the registered BouncyCastle provider
     */
    public static String getProviderName() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        return BouncyCastleProvider.PROVIDER_NAME;
    }

}
