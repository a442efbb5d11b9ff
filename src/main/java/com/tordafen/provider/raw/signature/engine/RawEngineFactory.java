/*
 * The way in for callers: the engines are package-private, so this factory hands out the engine
 * for an algorithm name.
 */
package com.tordafen.provider.raw.signature.engine;

import java.security.NoSuchAlgorithmException;

/**
 * Raw signature engine factory
 * <p>
 */
public final class RawEngineFactory {

    /** No instances. */
    private RawEngineFactory() {
    }

    /**
     * @param algorithm RSA, RSASSA-PSS or ECDSA
     * @return a new engine for the algorithm
     * @throws NoSuchAlgorithmException for any other name
     */
    public static AbstractRawEngine getInstance(final String algorithm) throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "RSA":
                return new RSAEngine();
            case "RSASSA-PSS":
                return new RSAPSSEngine();
            case "ECDSA":
                return new ECDSAEngine();
            default:
                throw new NoSuchAlgorithmException("Algorithm not supported: " + algorithm);
        }
    }

}
