/*
 * Stand-in for the maker's RSA signature helpers: reads the digest OID of a DER DigestInfo with
 * BouncyCastle.
 */
package com.tordafen.commons.provider.signatures.rsa;

import org.bouncycastle.asn1.x509.DigestInfo;

/** RSA signature helpers. */
public final class RSASignatureUtils {

    /** No instances. */
    private RSASignatureUtils() {
    }

    /**
     * @param data a DER DigestInfo
     * @return the OID of its digest algorithm
     */
    public static String extractDigestOID(final byte[] data) {
        return DigestInfo.getInstance(data).getAlgorithmId().getAlgorithm().getId();
    }

}
