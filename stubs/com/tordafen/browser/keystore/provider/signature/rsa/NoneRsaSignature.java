/*
 * Stand-in for the Windows CAPI raw RSA PKCS#1 v1.5 signature (type-1 padding, no hashing).
 */
package com.tordafen.browser.keystore.provider.signature.rsa;

import hosts.DeviceSignature;

/** NONEwithRSA of a device. */
public class NoneRsaSignature extends DeviceSignature {

    /** Default constructor. */
    public NoneRsaSignature() {
        super("NONEwithRSA");
    }

}
