/*
 * Produces raw PKCS#1-padded RSA signatures through one of four backends that initSignature picks
 * by key type. Keys with an encoding use BouncyCastle PKCS1Encoding over a blinded RSA engine,
 * PKCS#11 token keys use RsaPkcs1Signature, MSCAPI keys use NoneRsaSignature, and WSPrivateKey
 * keys use a web-service client. initSignature nulls all four fields before it chooses, so at most
 * one is set, and generateSignature branches on the first non-null one. Every path except the
 * web-service one first turns the input into the value to sign via RSAHashSignatureUtils and the
 * digest OID.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.browser.keystore.MSCAPIPrivateKey;
import com.tordafen.browser.keystore.provider.signature.rsa.NoneRsaSignature;
import com.tordafen.commons.provider.signatures.rsa.RSASignatureUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.signatures.rsa.RsaPkcs1Signature;
import com.tordafen.provider.raw.keystore.WSPrivateKey;
import com.tordafen.provider.raw.util.HashDocument;
import com.tordafen.provider.raw.util.WSSignatureClient;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.util.PrivateKeyFactory;

/**
 * Raw RSA signature engine with PKCS#1 padding
 * <p>
 */
class RSAEngine extends AbstractRawEngine {

    /** Logger object. */
    private static final LPLogger logger = LPLogger.getLogger(RSAEngine.class);

    /** Software engine. */
    private PKCS1Encoding softwareEngine;

    /** PKCS11 Signature. */
    private RsaPkcs1Signature hardwarePKCS11Signature;

    /** Signature MSCAPI. */
    private Signature osSignature;

    /** WS signature. */
    private WSSignatureClient wsSignature;


    /** Default constructor. */
    public RSAEngine() {
        super();
    }

    /** {@inheritDoc}. */
    public void initSignature(final PrivateKey privateKey)
                            throws InvalidKeyException {
        try {

            // Resetting every backend keeps a previous key's backend from surviving a failed or
            // repeated init. If init fails, generateSignature ends in its final unsupported-key
            // branch.
            this.softwareEngine = null;
            this.hardwarePKCS11Signature = null;
            this.wsSignature = null;
            this.osSignature = null;

            checkPrivateKey(privateKey);

            // A null encoding means there is no software key material, so the concrete key type
            // selects the delegate, checked in the order web service, token, MSCAPI.
            if (privateKey.getEncoded() == null) {

                if (privateKey instanceof WSPrivateKey) {

                    wsSignature = createWSSignatureClient(privateKey);

                } else if (privateKey instanceof TokenPrivateKey) {

                    RSAEngine.logger.debug("Init PKCS11 signature");

                    this.hardwarePKCS11Signature = new RsaPkcs1Signature();
                    this.hardwarePKCS11Signature.initSign(privateKey);

                } else if (privateKey instanceof MSCAPIPrivateKey) {

                    RSAEngine.logger.debug("Init MSCAPI signature");

                    this.osSignature = new NoneRsaSignature();
                    this.osSignature.initSign(privateKey);
                } else {
                    // This exception is caught below and rewrapped, so callers see an
                    // InvalidKeyException whose cause is this one.
                    throw new InvalidKeyException(
                            "Private key type not supported: "
                                    + privateKey.getClass().getName());
                }

            } else {
                RSAEngine.logger.debug("Init Soft signature");

                // RSABlindedEngine blinds the private-key operation, and PKCS1Encoding adds PKCS#1
                // padding around it.
                this.softwareEngine = new PKCS1Encoding(new RSABlindedEngine());

                // BouncyCastle's PrivateKeyFactory parses the encoding. A malformed key surfaces
                // as InvalidKeyException through the catch.
                final AsymmetricKeyParameter pk = PrivateKeyFactory.createKey(privateKey.getEncoded());
                // With true and a private key, PKCS1Encoding applies block type 1 padding, the
                // form used for signatures.
                this.softwareEngine.init(true, pk); // Sign mode.

            }

            RSAEngine.logger.debug("Init signature OK");

        } catch (final Exception e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    /** {@inheritDoc}. */
    public void setParameter(final AlgorithmParameterSpec params)
                                throws InvalidAlgorithmParameterException {
        // Nothing
    }

    /** {@inheritDoc}. @throws SignatureException */
    @Override
    public byte[] generateSignature(final byte[] data, final String digestAlgorithmOID) throws SignatureException {
        try {
            byte[] signatureValue = null;

            RSAEngine.logger.debug("Signature of: "
                        + BinaryCodecs.HEX.encode(data));

            byte[] toSign = null;

            if (this.hardwarePKCS11Signature != null) {

                // The token signs the value prepared from data and digestAlgorithmOID. The raw
                // data is only logged.
                toSign = RSAHashSignatureUtils.prepareRSAHashFromHashDocument(data, digestAlgorithmOID);

                log(toSign);

                // Delegate sign operation to hardware (pkcs11) signature.
                this.hardwarePKCS11Signature.update(toSign);
                signatureValue = this.hardwarePKCS11Signature.sign();

            } else if (this.softwareEngine != null) {

                toSign = RSAHashSignatureUtils.prepareRSAHashFromHashDocument(data, digestAlgorithmOID);

                log(toSign);

                // processBlock pads and transforms the whole prepared value in one call, so its
                // result is the finished signature.
                signatureValue = this.softwareEngine.processBlock(toSign, 0, toSign.length);

            } else if (this.wsSignature != null) {

                // Unlike the other branches, the web service gets the original data wrapped in a
                // HashDocument rather than the prepared value.
                final HashDocument document = new HashDocument(data);

                String oid = null;

                // With no OID from the caller, extractDigestOID reads it from data itself, so in
                // that case data has to carry it.
                if (digestAlgorithmOID == null) {
                    oid = RSASignatureUtils.extractDigestOID(data);
                } else {
                    oid = digestAlgorithmOID;
                }
                // Only the first element of the service's result is used, cast to the signature
                // bytes.
                signatureValue = (byte[]) wsSignature.generateSignature(document, oid).get(0);

            } else if (this.osSignature != null) {

                toSign = RSAHashSignatureUtils.prepareRSAHashFromHashDocument(data, digestAlgorithmOID);

                log(toSign);

                // Delegate sign operation to OS (mscapi) signature.
                this.osSignature.update(toSign);
                signatureValue = this.osSignature.sign();

            } else {
                // This branch is reached only when no backend is set, meaning initSignature was
                // never called or failed. The catch wraps it again.
                throw new SignatureException(
                        "Private key type not supported");
            }

            return signatureValue;

        } catch (final Exception e) {
            RSAEngine.logger.debug(e.getMessage(), e);
            throw new SignatureException(e);
        }

    }

}
