/*
 * Stand-in for a PKCS#11 token key: the key stays inside the device stand-in and gives no encoding.
 */
package com.tordafen.pkcs11.provider.keys;

import hosts.DeviceKey;

import java.security.PrivateKey;

/** PKCS#11 token key. */
public class TokenPrivateKey extends DeviceKey {

    /** Serial version. */
    private static final long serialVersionUID = 1L;

    /**
     * @param key the key inside the device
     */
    public TokenPrivateKey(final PrivateKey key) {
        super(key);
    }

}
