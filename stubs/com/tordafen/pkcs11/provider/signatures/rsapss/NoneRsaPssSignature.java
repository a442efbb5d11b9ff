/*
 * Stand-in for the PKCS#11 token's RSA-PSS signature over a given hash (takes a PSSParameterSpec).
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import hosts.DeviceSignature;

/** NONEwithRSASSA-PSS of a device. */
public class NoneRsaPssSignature extends DeviceSignature {

    /** Default constructor. */
    public NoneRsaPssSignature() {
        super("NONEwithRSASSA-PSS");
    }

}
