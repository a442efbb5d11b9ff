/*
 * Stand-in for the PKCS#11 token's raw ECDSA signature over a given hash.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import hosts.DeviceSignature;

/** NONEwithECDSA of a device. */
public class NoneEcdsaSignature extends DeviceSignature {

    /** Default constructor. */
    public NoneEcdsaSignature() {
        super("NONEwithECDSA");
    }

}
