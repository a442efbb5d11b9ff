/*
 * Stand-in for the remote signing service that WSSignatureClient calls. It holds private keys by
 * name and, on POST /sign, signs the posted hash with the key named in the Key-Name header:
 * PKCS#1 v1.5 over the DigestInfo of the hash and the Digest-OID header for RSA keys, raw ECDSA
 * (DER r,s) over the hash for EC keys. It answers 200 with the signature, 400 with the error.
 * Run: SigningServer PORT KEYFILE... (PKCS#8 DER files, each key named by its file name).
 */
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Signing service. */
public final class SigningServer {

    /** No instances. */
    private SigningServer() {
    }

    /**
     * @param port the port on this machine, 0 for any free one
     * @param keys the keys by name
     * @return the started server
     * @throws IOException if the port cannot be bound
     */
    public static HttpServer start(final int port, final Map<String, PrivateKey> keys) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sign", exchange -> answer(exchange, keys));
        server.start();
        return server;
    }

    /**
     * @param exchange the request
     * @param keys the keys by name
     * @throws IOException if the answer cannot be sent
     */
    private static void answer(final HttpExchange exchange, final Map<String, PrivateKey> keys) throws IOException {
        byte[] body;
        int status = 200;
        try {
            final PrivateKey key = keys.get(exchange.getRequestHeaders().getFirst("Key-Name"));
            final String oid = exchange.getRequestHeaders().getFirst("Digest-OID");
            byte[] toSign = exchange.getRequestBody().readAllBytes();
            final Signature signature;
            if ("RSA".equals(key.getAlgorithm())) {
                signature = Signature.getInstance("NONEwithRSA");
                toSign = new DigestInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier(oid), DERNull.INSTANCE), toSign)
                            .getEncoded(ASN1Encoding.DER);
            } else {
                signature = Signature.getInstance("NONEwithECDSA");
            }
            signature.initSign(key);
            signature.update(toSign);
            body = signature.sign();
        } catch (final Exception e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * @param args the port, then PKCS#8 DER key files
     * @throws Exception if a key cannot be read or the port bound
     */
    public static void main(final String[] args) throws Exception {
        final Map<String, PrivateKey> keys = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            final byte[] encoded = Files.readAllBytes(Path.of(args[i]));
            final String algorithm = PrivateKeyInfo.getInstance(encoded).getPrivateKeyAlgorithm().getAlgorithm().getId();
            keys.put(Path.of(args[i]).getFileName().toString(), KeyFactory.getInstance(algorithm, new BouncyCastleProvider())
                        .generatePrivate(new PKCS8EncodedKeySpec(encoded)));
        }
        start(Integer.parseInt(args[0]), keys);
        System.out.println("Signing service on http://localhost:" + args[0] + "/sign with keys " + keys.keySet());
    }

}
