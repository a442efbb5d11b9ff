/*
 * Creates RSA-PSS signatures through a single JCA Signature. Token keys use NoneRsaPssSignature,
 * and keys with an encoding use a NONEwithRSASSA-PSS instance from the provider that SecurityUtils
 * names. PSS parameters can arrive before or after initSignature: setParameter keeps them, and
 * initSignature applies a kept spec right after initSign. generateSignature
 * signs the hash from a HashDocument built over data and ignores digestAlgorithmOID.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.signatures.rsapss.NoneRsaPssSignature;
import com.tordafen.provider.raw.util.HashDocument;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Raw RSA-PSS signature engine
 * <p>
 */
class RSAPSSEngine extends AbstractRawEngine {

    /** Logger object. */
    private static final LPLogger logger = LPLogger.getLogger(RSAPSSEngine.class);

    /** Signature. */
    private Signature signature;

    /** Parameters kept until the signature is initialized. */
    private AlgorithmParameterSpec algorithmParameterSpec;

    /**
     * Default constructor.
     */
    public RSAPSSEngine() {
        super();
    }

    /** {@inheritDoc}. */
    public void initSignature(final PrivateKey privateKey)
                            throws InvalidKeyException {
        try {

            // Dropping the old signature first means a failed init leaves none set, and
            // generateSignature then refuses to sign.
            this.signature = null;

            checkPrivateKey(privateKey);

            // Without an encoding, only TokenPrivateKey is accepted. Any other such key type is
            // rejected below.
            if (privateKey.getEncoded() == null) {

                if (privateKey instanceof TokenPrivateKey) {

                    RSAPSSEngine.logger
                                .debug("Init PKCS11 signature");

                    this.signature = new NoneRsaPssSignature();
                    this.signature.initSign(privateKey);

                } else {
                    throw new InvalidKeyException(
                                "Private key type not supported: "
                                            + privateKey.getClass().getName());
                }

            } else {
                RSAPSSEngine.logger
                            .debug("Init Soft signature");

                // The NONE variant signs the bytes given to update without hashing them again,
                // which fits feeding it a precomputed hash.
                this.signature = Signature.getInstance("NONEwithRSASSA-PSS",
                            SecurityUtils.getProviderName());
                this.signature.initSign(privateKey);

            }

            // The stored spec is never cleared, so each later initSignature applies it again to
            // the new signature.
            if (this.algorithmParameterSpec != null) {
                this.signature.setParameter(this.algorithmParameterSpec);
            }

            RSAPSSEngine.logger.debug("Init signature OK");

        } catch (final Exception e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    /** {@inheritDoc}.*/
    public void setParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {

        // Once a signature exists, the spec goes straight to it. It is kept either way, so a later
        // initSignature applies it again to the new signature.
        if (signature != null ) {
            this.signature.setParameter(params);
        }
        this.algorithmParameterSpec = params;
    }

    /** {@inheritDoc}. @throws SignatureException */
    @Override
    public byte[] generateSignature(final byte[] data, final String digestAlgorithmOID) throws SignatureException {
        try {
            RSAPSSEngine.logger
                        .debug("Signature of: " + BinaryCodecs.HEX.encode(data));

            // Without a successful initSignature there is nothing to sign with. The catch wraps
            // this exception again.
            if (this.signature == null) {
                throw new SignatureException("Private key type not supported");
            }

            final HashDocument hashDocument = new HashDocument(data);

            // Only the hash from the HashDocument is signed. The PSS encoding and salt are left to
            // the Signature and its parameters.
            this.signature.update(hashDocument.getHash());
            return this.signature.sign();

        } catch (final Exception e) {
            RSAPSSEngine.logger.debug(e.getMessage(), e);
            throw new SignatureException(e);
        }
    }

}
