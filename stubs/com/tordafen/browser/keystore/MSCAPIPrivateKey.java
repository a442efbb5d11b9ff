/*
 * Stand-in for a Windows CAPI key: the key stays inside the device stand-in and gives no encoding.
 */
package com.tordafen.browser.keystore;

import hosts.DeviceKey;

import java.security.PrivateKey;

/** Windows CAPI key. */
public class MSCAPIPrivateKey extends DeviceKey {

    /** Serial version. */
    private static final long serialVersionUID = 1L;

    /**
     * @param key the key inside the device
     */
    public MSCAPIPrivateKey(final PrivateKey key) {
        super(key);
    }

}
