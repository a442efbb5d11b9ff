/*
 * Short example: signs a precomputed hash with a PKCS#8 private key file through the factory.
 * Args: ALGORITHM (RSA, RSASSA-PSS, ECDSA) KEYFILE HASH_HEX DIGEST_OID
 */
package example;

import com.tordafen.provider.raw.signature.engine.AbstractRawEngine;
import com.tordafen.provider.raw.signature.engine.RawEngineFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HexFormat;

/** Signs a hash and prints the signature in hex. */
public final class SignHash {

    /** No instances. */
    private SignHash() {
    }

    /**
     * @param args algorithm, key file, hash in hex, digest OID
     * @throws Exception if the key cannot be read or the hash signed
     */
    public static void main(final String[] args) throws Exception {
        final KeyFactory keyFactory = KeyFactory.getInstance("ECDSA".equals(args[0]) ? "EC" : "RSA");
        final AbstractRawEngine engine = RawEngineFactory.getInstance(args[0]);
        engine.initSignature(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Path.of(args[1])))));
        System.out.println(HexFormat.of().formatHex(engine.generateSignature(HexFormat.of().parseHex(args[2]), args[3])));
    }

}
