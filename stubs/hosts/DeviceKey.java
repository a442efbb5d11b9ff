/*
 * Stand-in for a key that stays inside a device (PKCS#11 token, Windows CAPI): it holds a
 * software key but gives no encoding, so callers can only sign through DeviceSignature.
 */
package hosts;

import java.security.PrivateKey;

/** Key kept inside a device. */
public class DeviceKey implements PrivateKey {

    /** Serial version. */
    private static final long serialVersionUID = 1L;

    /** The key inside the device. */
    final transient PrivateKey key;

    /**
     * @param key the key inside the device
     */
    public DeviceKey(final PrivateKey key) {
        this.key = key;
    }

    /** {@inheritDoc}. */
    public String getAlgorithm() {
        return this.key.getAlgorithm();
    }

    /** {@inheritDoc}. */
    public String getFormat() {
        return null;
    }

    /** {@inheritDoc}. */
    public byte[] getEncoded() {
        return null;
    }

}
