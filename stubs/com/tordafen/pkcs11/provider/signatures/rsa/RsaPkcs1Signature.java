/*
 * Stand-in for the PKCS#11 token's raw RSA PKCS#1 v1.5 signature (type-1 padding, no hashing).
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import hosts.DeviceSignature;

/** NONEwithRSA of a device. */
public class RsaPkcs1Signature extends DeviceSignature {

    /** Default constructor. */
    public RsaPkcs1Signature() {
        super("NONEwithRSA");
    }

}
