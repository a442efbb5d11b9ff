/*
 * Builds the value that PKCS#1 v1.5 signs: the DER DigestInfo of a hash under a digest OID. With
 * no OID the data must already be a DigestInfo and is returned as it stands.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.provider.raw.util.HashDocument;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

/**
 * RSA hash helpers
 * <p>
 */
final class RSAHashSignatureUtils {

    /** No instances. */
    private RSAHashSignatureUtils() {
    }

    /**
     * @param data the hash, or a DigestInfo when the OID is null
     * @param digestAlgorithmOID the OID of the digest algorithm, may be null
     * @return the DER DigestInfo to sign
     * @throws IOException if the DigestInfo cannot be encoded
     */
    static byte[] prepareRSAHashFromHashDocument(final byte[] data, final String digestAlgorithmOID)
                throws IOException {
        if (digestAlgorithmOID == null) {
            return data;
        }
        return new DigestInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestAlgorithmOID), DERNull.INSTANCE),
                    new HashDocument(data).getHash()).getEncoded(ASN1Encoding.DER);
    }

}
