/*
 * Signs a SHA-256 hash through RawEngineFactory with every key type the engines take and checks
 * each signature with the JDK, then the errors the engines throw.
 */
package com.tordafen.provider.raw.signature.engine;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tordafen.browser.keystore.MSCAPIPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.provider.raw.keystore.WSPrivateKey;
import hosts.SigningServer;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tests of the raw engines. */
class RawEngineTest {

    /** SHA-256 OID. */
    private static final String SHA256 = NISTObjectIdentifiers.id_sha256.getId();

    /** PSS parameters for SHA-256. */
    private static final PSSParameterSpec PSS = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);

    /** The signed message. */
    private static final byte[] MESSAGE = "hello".getBytes();

    /** Its SHA-256 hash. */
    private static byte[] hash;

    /** RSA key pair. */
    private static KeyPair rsa;

    /** EC key pair. */
    private static KeyPair ec;

    /** Signing service stand-in. */
    private static HttpServer server;

    /**
     * Creates the keys and starts the signing service with them.
     * @throws Exception on failure
     */
    @BeforeAll
    static void setUp() throws Exception {
        hash = MessageDigest.getInstance("SHA-256").digest(MESSAGE);
        rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        ec = KeyPairGenerator.getInstance("EC").generateKeyPair();
        server = SigningServer.start(0, Map.of("rsa", rsa.getPrivate(), "ec", ec.getPrivate()));
        System.setProperty("tordafen.ws.url", "http://localhost:" + server.getAddress().getPort() + "/sign");
    }

    /** Stops the signing service. */
    @AfterAll
    static void tearDown() {
        server.stop(0);
    }

    /**
     * Signs through the factory and verifies the signature of MESSAGE with the JDK.
     * @param algorithm the factory's algorithm name
     * @param spec parameters set before init, or null to set PSS after init
     * @param key the private key
     * @param data the data to sign
     * @param oid the digest OID
     * @param verifier the JDK algorithm that verifies
     * @param publicKey the public key
     * @throws Exception on failure
     */
    private static void assertSigns(final String algorithm, final AlgorithmParameterSpec spec, final PrivateKey key,
                final byte[] data, final String oid, final String verifier, final PublicKey publicKey) throws Exception {
        final AbstractRawEngine engine = RawEngineFactory.getInstance(algorithm);
        if (spec != null) {
            engine.setParameter(spec);
        }
        engine.initSignature(key);
        final Signature verify = Signature.getInstance(verifier);
        if (algorithm.equals("RSASSA-PSS")) {
            if (spec == null) {
                engine.setParameter(PSS);
            }
            verify.setParameter(PSS);
        }
        verify.initVerify(publicKey);
        verify.update(MESSAGE);
        assertTrue(verify.verify(engine.generateSignature(data, oid)), algorithm + " " + key.getClass());
    }

    /** @throws Exception on failure */
    @Test
    void rsaPkcs1OnEveryKeyType() throws Exception {
        final byte[] digestInfo = new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), hash)
                    .getEncoded(ASN1Encoding.DER);
        final PrivateKey[] keys = {rsa.getPrivate(), new TokenPrivateKey(rsa.getPrivate()),
            new MSCAPIPrivateKey(rsa.getPrivate()), new WSPrivateKey("rsa")};
        for (final PrivateKey key : keys) {
            assertSigns("RSA", null, key, hash, SHA256, "SHA256withRSA", rsa.getPublic());
            assertSigns("RSA", null, key, digestInfo, null, "SHA256withRSA", rsa.getPublic());
        }
    }

    /** @throws Exception on failure */
    @Test
    void rsaPssWithParametersBeforeOrAfterInit() throws Exception {
        for (final PrivateKey key : new PrivateKey[] {rsa.getPrivate(), new TokenPrivateKey(rsa.getPrivate())}) {
            assertSigns("RSASSA-PSS", PSS, key, hash, SHA256, "RSASSA-PSS", rsa.getPublic());
            assertSigns("RSASSA-PSS", null, key, hash, SHA256, "RSASSA-PSS", rsa.getPublic());
        }
        // Parameters set after init still hold when the engine is initialized again with another key.
        final AbstractRawEngine engine = RawEngineFactory.getInstance("RSASSA-PSS");
        engine.initSignature(rsa.getPrivate());
        engine.setParameter(PSS);
        engine.initSignature(new TokenPrivateKey(rsa.getPrivate()));
        final Signature verify = Signature.getInstance("RSASSA-PSS");
        verify.setParameter(PSS);
        verify.initVerify(rsa.getPublic());
        verify.update(MESSAGE);
        assertTrue(verify.verify(engine.generateSignature(hash, SHA256)));
    }

    /** @throws Exception on failure */
    @Test
    void ecdsaOnEveryKeyType() throws Exception {
        for (final PrivateKey key : new PrivateKey[] {ec.getPrivate(), new TokenPrivateKey(ec.getPrivate()), new WSPrivateKey("ec")}) {
            assertSigns("ECDSA", null, key, hash, SHA256, "SHA256withECDSA", ec.getPublic());
        }
    }

    /** @throws Exception on failure */
    @Test
    void errors() throws Exception {
        assertThrows(NoSuchAlgorithmException.class, () -> RawEngineFactory.getInstance("DSA"));
        final Map<String, KeyPair> pairs = Map.of("RSA", rsa, "RSASSA-PSS", rsa, "ECDSA", ec);
        for (final String algorithm : pairs.keySet()) {
            final AbstractRawEngine engine = RawEngineFactory.getInstance(algorithm);
            assertThrows(SignatureException.class, () -> engine.generateSignature(hash, SHA256));
            assertThrows(InvalidKeyException.class, () -> engine.initSignature(null));
            engine.initSignature(pairs.get(algorithm).getPrivate());
            final PrivateKey unsupported = algorithm.equals("RSA") ? new hosts.DeviceKey(rsa.getPrivate())
                        : new MSCAPIPrivateKey(pairs.get(algorithm).getPrivate());
            assertThrows(InvalidKeyException.class, () -> engine.initSignature(unsupported));
            assertThrows(SignatureException.class, () -> engine.generateSignature(hash, SHA256));
        }
        final AbstractRawEngine engine = RawEngineFactory.getInstance("RSA");
        engine.initSignature(new WSPrivateKey("unknown"));
        assertThrows(SignatureException.class, () -> engine.generateSignature(hash, SHA256));
    }

}
