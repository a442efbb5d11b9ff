/*
 * Raw ECDSA: BouncyCastle's ECDSASigner for keys with an encoding, the token's raw ECDSA
 * signature for PKCS#11 keys. The rest of the job is done by AbstractBaseDSAEngine.
 */
package com.tordafen.provider.raw.signature.engine;

import com.tordafen.pkcs11.provider.signatures.ecdsa.NoneEcdsaSignature;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

import org.bouncycastle.crypto.DSA;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;

/**
 * Raw ECDSA signature engine
 * <p>
 */
class ECDSAEngine extends AbstractBaseDSAEngine {

    /** Default constructor. */
    ECDSAEngine() {
        super();
    }

    /** {@inheritDoc}. */
    protected Signature createPKCS11Signature() {
        return new NoneEcdsaSignature();
    }

    /** {@inheritDoc}. */
    protected DSA createDSA() {
        return new ECDSASigner();
    }

    /** {@inheritDoc}. */
    protected AsymmetricKeyParameter createAsymmetricKeyParameter(final PrivateKey privateKey)
                throws GeneralSecurityException {
        return ECUtil.generatePrivateKeyParameter(privateKey);
    }

}
