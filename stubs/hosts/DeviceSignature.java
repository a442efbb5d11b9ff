/*
 * Stand-in for a device's raw signature (PKCS#11 token, Windows CAPI): signs the bytes given,
 * without hashing them, with the key inside a DeviceKey through the BouncyCastle algorithm of the
 * same name.
 */
package hosts;

import com.tordafen.commons.cert.SecurityUtils;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/** Raw signature of a device. */
public class DeviceSignature extends Signature {

    /** The signature that does the work. */
    private Signature raw;

    /**
     * @param algorithm a raw (NONEwith) algorithm name
     */
    protected DeviceSignature(final String algorithm) {
        super(algorithm);
    }

    /** {@inheritDoc}. */
    protected void engineInitSign(final PrivateKey privateKey) throws InvalidKeyException {
        try {
            this.raw = Signature.getInstance(getAlgorithm(), SecurityUtils.getProviderName());
        } catch (final GeneralSecurityException e) {
            throw new InvalidKeyException(e);
        }
        this.raw.initSign(((DeviceKey) privateKey).key);
    }

    /** {@inheritDoc}. */
    protected void engineUpdate(final byte b) throws SignatureException {
        this.raw.update(b);
    }

    /** {@inheritDoc}. */
    protected void engineUpdate(final byte[] b, final int off, final int len) throws SignatureException {
        this.raw.update(b, off, len);
    }

    /** {@inheritDoc}. */
    protected byte[] engineSign() throws SignatureException {
        return this.raw.sign();
    }

    /** {@inheritDoc}. */
    protected void engineSetParameter(final AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        this.raw.setParameter(params);
    }

    /** {@inheritDoc}. */
    protected void engineInitVerify(final PublicKey publicKey) {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc}. */
    protected boolean engineVerify(final byte[] sigBytes) {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc}. */
    @Deprecated
    protected void engineSetParameter(final String param, final Object value) {
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc}. */
    @Deprecated
    protected Object engineGetParameter(final String param) {
        throw new UnsupportedOperationException();
    }

}
