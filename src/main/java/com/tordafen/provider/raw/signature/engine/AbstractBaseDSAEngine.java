/*
 * Signs data with a DSA-family key through one of three backends chosen by initSignature: a
 * BouncyCastle DSA engine for keys that expose an encoding, a JCA Signature for PKCS#11 token
 * keys, or a web-service client for WSPrivateKey keys. Subclasses supply the algorithm through
 * createDSA, createPKCS11Signature and createAsymmetricKeyParameter. initSignature clears all
 * three backend fields before it picks one, so at most one is set. generateSignature then
 * dispatches on whichever is non-null, so it needs a successful initSignature first.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.provider.raw.keystore.WSPrivateKey;
import com.tordafen.provider.raw.util.ASN1Utils;
import com.tordafen.provider.raw.util.HashDocument;
import com.tordafen.provider.raw.util.WSSignatureClient;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.crypto.DSA;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Signature interface for DSA engines based on bouncycastle
 * <p>
 */
abstract class AbstractBaseDSAEngine extends AbstractRawEngine {

    /** Logger object. */
    private static final LPLogger logger = 
    		LPLogger.getLogger(AbstractBaseDSAEngine.class);

    /** Software engine. */
    private DSA softwareEngine;

    /** PKCS11 Signature. */
    private Signature hardwarePKCS11Signature;
        
    /** WS signature. */
    private WSSignatureClient wsSignature;

    /** Default constructor. */
    protected AbstractBaseDSAEngine() {
        super();
    }

    /** {@inheritDoc}. */
    public void initSignature(final PrivateKey privateKey)
                throws InvalidKeyException {
        // Every failure is rewrapped as an InvalidKeyException that keeps the original message and
        // cause, including the unsupported-type exception thrown below.
        try {

            // Clearing every backend first means a backend from a previous key never survives a
            // failed or repeated init. After a failure generateSignature finds none set and
            // throws.
            this.softwareEngine = null;
            this.hardwarePKCS11Signature = null;
            this.wsSignature = null;

            checkPrivateKey(privateKey);

            // A null encoding means no software key material is available, so the key's concrete
            // type decides which delegate signs. Keys with an encoding go to the in-process
            // engine.
            if (privateKey.getEncoded() == null) {
                if (privateKey instanceof WSPrivateKey) {
                    wsSignature = createWSSignatureClient(privateKey);
                } else if (privateKey instanceof TokenPrivateKey) {
                    AbstractBaseDSAEngine.logger
                                .debug("Init PKCS11 signature");

                    // The subclass supplies this Signature and it is initialized for signing here,
                    // so generateSignature only has to feed it bytes and call sign.
                    this.hardwarePKCS11Signature = createPKCS11Signature();
                    this.hardwarePKCS11Signature.initSign(privateKey);

                } else {
                    throw new InvalidKeyException(
                                "Private key type not supported: "
                                            + privateKey.getClass().getName());
                }

            } else {                
                AbstractBaseDSAEngine.logger
                            .debug("Init Soft signature");

                this.softwareEngine = createDSA();

                final AsymmetricKeyParameter pk = createAsymmetricKeyParameter(privateKey);

                this.softwareEngine.init(true, pk); // Sign mode.

            }
        } catch (final Exception e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    /** {@inheritDoc}. */
    public void setParameter(final AlgorithmParameterSpec params)
                throws InvalidAlgorithmParameterException {
        // Nothing
    }

    /**
     * @return the signature used for PKCS11 token keys
     */
    protected abstract Signature createPKCS11Signature();

    /**
     * @return the software DSA engine used for encodable keys
     */
    protected abstract DSA createDSA();

    /**
     * @param privateKey the software private key
     * @return the key parameters for the software engine
     * @throws GeneralSecurityException if the key cannot be converted
     */
    protected abstract AsymmetricKeyParameter createAsymmetricKeyParameter(PrivateKey privateKey) throws GeneralSecurityException;

    /** {@inheritDoc}. @throws SignatureException */
    public byte[] generateSignature(final byte[] data, final String digestAlgorithmOID) throws SignatureException {
        try {
            byte[] signatureValue = null;

            AbstractBaseDSAEngine.logger.debug("Signature of: "
                        + BinaryCodecs.HEX.encode(data));

            byte[] toSign = null;

            // Branches are tested in the order hardware, software, web service. Because
            // initSignature sets at most one backend, only one branch can apply.
            if (this.hardwarePKCS11Signature != null) {

                final HashDocument document = new HashDocument(data);

                // The token signs the hash taken from a HashDocument built over data, not data
                // itself. digestAlgorithmOID is not used on this path.
                toSign = document.getHash();

                log(toSign);

                // Delegate sign operation to
                // hardware (pkcs11) signature.
                this.hardwarePKCS11Signature.update(toSign);
                signatureValue = this.hardwarePKCS11Signature
                            .sign();

            } else if (this.softwareEngine != null) {

                final HashDocument document = new HashDocument(data);
                toSign = document.getHash();
                log(toSign);

                // The engine returns the signature as its r and s integers, and derEncodeRS turns
                // that pair into the bytes returned to the caller.
                signatureValue = ASN1Utils.derEncodeRS(this.softwareEngine
                            .generateSignature(toSign));
            } else {

                // Getting here with no client means initSignature was never called or failed. The
                // catch below wraps this exception again.
                if (wsSignature == null) {
                    throw new SignatureException("Private key type not supported");
                }

                final HashDocument document = new HashDocument(data);
                // The web service gets the whole HashDocument and digestAlgorithmOID as given.
                // Only the first element of its result is used as the signature value.
                signatureValue = (byte[]) wsSignature.generateSignature(document, digestAlgorithmOID).get(0);


            }

            return signatureValue;

        } catch (final Exception e) {
            AbstractBaseDSAEngine.logger.debug(e.getMessage(), e);
            throw new SignatureException(e);
        }

    }

}
