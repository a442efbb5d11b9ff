/*
 * Client of the remote signing service. It posts the hash to the key's URL with the key name in
 * the Key-Name header and the digest OID, when there is one, in the Digest-OID header; the service
 * answers 200 with the signature bytes.
 */
package com.tordafen.provider.raw.util;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.provider.raw.keystore.WSPrivateKey;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.Collections;
import java.util.List;

/**
 * Web-service signature client
 * <p>
 */
public class WSSignatureClient {

    /** Logger object. */
    private static final LPLogger logger = LPLogger.getLogger(WSSignatureClient.class);

    /** HTTP client shared by every call. */
    private static final HttpClient httpClient = HttpClient.newHttpClient();

    /** The key at the service. */
    private final WSPrivateKey privateKey;

    /**
     * @param privateKey the key at the service
     */
    public WSSignatureClient(final WSPrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * @param document the document whose hash is signed
     * @param digestAlgorithmOID the OID of the digest algorithm, may be null
     * @return a list whose first element is the signature bytes
     * @throws IOException if the service cannot be reached
     * @throws InterruptedException if the call is interrupted
     * @throws SignatureException if the service refuses to sign
     */
    public List<Object> generateSignature(final HashDocument document, final String digestAlgorithmOID)
                throws IOException, InterruptedException, SignatureException {
        WSSignatureClient.logger.debug("WS signature at " + this.privateKey.getUrl());
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(this.privateKey.getUrl()))
                    .header("Key-Name", this.privateKey.getName())
                    .POST(HttpRequest.BodyPublishers.ofByteArray(document.getHash()));
        if (digestAlgorithmOID != null) {
            request.header("Digest-OID", digestAlgorithmOID);
        }
        final HttpResponse<byte[]> response = WSSignatureClient.httpClient.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
        if (response.statusCode() != 200) {
            throw new SignatureException("Service answered " + response.statusCode() + ": "
                        + new String(response.body(), StandardCharsets.UTF_8));
        }
        return Collections.singletonList(response.body());
    }

}
