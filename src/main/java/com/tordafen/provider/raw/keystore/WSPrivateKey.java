/*
 * A private key held by a remote signing service. It has no encoding: the client reaches the
 * service at the URL of the tordafen.ws.url setting and names the key there.
 */
package com.tordafen.provider.raw.keystore;

import java.security.PrivateKey;

/**
 * Web-service private key
 * <p>
 */
public class WSPrivateKey implements PrivateKey {

    /** Serial version. */
    private static final long serialVersionUID = 1L;

    /** Name of the key at the service. */
    private final String name;

    /** URL of the service. */
    private final String url;

    /**
     * @param name the name of the key at the service
     */
    public WSPrivateKey(final String name) {
        this.name = name;
        this.url = System.getProperty("tordafen.ws.url", "http://localhost:8080/sign");
    }

    /**
     * @return the name of the key at the service
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return the URL of the service
     */
    public String getUrl() {
        return this.url;
    }

    /** {@inheritDoc}. The service alone knows the algorithm. */
    public String getAlgorithm() {
        return null;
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
