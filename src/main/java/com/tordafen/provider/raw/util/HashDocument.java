/*
 * Data to be signed that carries a hash: either a DER DigestInfo or the bare hash.
 */
package com.tordafen.provider.raw.util;

import org.bouncycastle.asn1.x509.DigestInfo;

/**
 * Hash document
 * <p>
 */
public class HashDocument {

    /** The data as given. */
    private final byte[] data;

    /**
     * @param data a DER DigestInfo or a bare hash
     */
    public HashDocument(final byte[] data) {
        this.data = data;
    }

    /**
     * @return the digest octets of a DigestInfo, otherwise the data itself
     */
    public byte[] getHash() {
        try {
            return DigestInfo.getInstance(this.data).getDigest();
        } catch (final Exception e) {
            return this.data;
        }
    }

}
