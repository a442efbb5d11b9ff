/*
 * ASN.1 helpers for the DSA-family engines.
 */
package com.tordafen.provider.raw.util;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

/**
 * ASN.1 utilities
 * <p>
 */
public final class ASN1Utils {

    /** No instances. */
    private ASN1Utils() {
    }

    /**
     * @param rs the r and s integers of a signature
     * @return DER SEQUENCE { INTEGER r, INTEGER s }
     * @throws IOException if the sequence cannot be encoded
     */
    public static byte[] derEncodeRS(final BigInteger[] rs) throws IOException {
        return new DERSequence(new ASN1Encodable[] {new ASN1Integer(rs[0]), new ASN1Integer(rs[1])}).getEncoded();
    }

}
