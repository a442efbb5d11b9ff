/*
 * Base of the raw signature engines. A caller initializes an engine with a private key, may set
 * algorithm parameters, and then signs data that already carries a hash. The helpers here check
 * the key, build the web-service client for WSPrivateKey keys and log the value about to be
 * signed.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.provider.raw.keystore.WSPrivateKey;
import com.tordafen.provider.raw.util.WSSignatureClient;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Raw signature engine
 * <p>
 */
public abstract class AbstractRawEngine {

    /** Logger object. */
    private static final LPLogger logger = LPLogger.getLogger(AbstractRawEngine.class);

    /** Default constructor. */
    protected AbstractRawEngine() {
        super();
    }

    /**
     * @param privateKey the key to sign with
     * @throws InvalidKeyException if the key is null or not supported
     */
    public abstract void initSignature(PrivateKey privateKey) throws InvalidKeyException;

    /**
     * @param params the algorithm parameters
     * @throws InvalidAlgorithmParameterException if the parameters are refused
     */
    public abstract void setParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException;

    /**
     * @param data the hash, or a DigestInfo holding it
     * @param digestAlgorithmOID the OID of the digest algorithm, may be null
     * @return the signature value
     * @throws SignatureException if the signature cannot be made
     */
    public abstract byte[] generateSignature(byte[] data, String digestAlgorithmOID) throws SignatureException;

    /**
     * @param privateKey the key to check
     * @throws InvalidKeyException if the key is null
     */
    protected void checkPrivateKey(final PrivateKey privateKey) throws InvalidKeyException {
        if (privateKey == null) {
            throw new InvalidKeyException("Private key is null");
        }
    }

    /**
     * @param privateKey a WSPrivateKey
     * @return the client of the signing service that holds the key
     */
    protected WSSignatureClient createWSSignatureClient(final PrivateKey privateKey) {
        return new WSSignatureClient((WSPrivateKey) privateKey);
    }

    /**
     * @param toSign the value about to be signed
     */
    protected void log(final byte[] toSign) {
        AbstractRawEngine.logger.debug("To sign: " + BinaryCodecs.HEX.encode(toSign));
    }

}
