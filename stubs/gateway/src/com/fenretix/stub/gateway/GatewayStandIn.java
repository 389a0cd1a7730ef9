/*
 * Runs a loopback HTTP server whose paths and port come from the ".url" entries of a properties
 * resource, each path mapped to its key without ".url" as a route name. Requests on "orz.auth"
 * routes arrive as a JWE inside a JWS, "remittance.transfer" routes carry a detached JWS header,
 * and the rest are JSON that is opened by format (P1 only checks that merchantId and hmac are
 * present; P2 and P3 are decrypted and verified), answered with echoed and fixed fields, then
 * encoded back in the same format. answerNext and tamperNext each affect only the next request on
 * that route. Every answer is sent with HTTP 200, and failures come back as a JSON status "ERROR".
 */
package com.fenretix.stub.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.util.Base64URL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the Fenretix gateway, NOT the gateway: a small HTTP server on this machine that
 * speaks the gateway's wire formats (../shared/protocol.md) so the SDK's own code runs end to end.
 * It checks and decrypts what it gets and answers with the fields each executer reads; it moves
 * no money and keeps no orders.
 */
public class GatewayStandIn {

    public static final String CONFIG_FILE = "/fenretix-config.properties";

    /** Format P1: reply hmac = HmacMD5 of these fields' values, in this order; "a[b,c]" = each item of array a. */
    private static final Map<String, String[]> P1_FIELDS = new HashMap<String, String[]>();
    /** Format P3 routes; the transfer routes and consumer finance take P2. */
    private static final Set<String> P3_ROUTES = new HashSet<String>(Arrays.asList(
            "cp.onlinepay.order", "cp.onlinepay.query", "cp.onlinepay.refund", "cp.onlinepay.refund.query",
            "cp.onlinepay.close.order", "inspect.upload", "inspect.upload.query", "inspect.overseas.offline.upload",
            "inspect.overseas.offline.upload.query", "va.account.create", "va.account.query", "va.account.delete",
            "va.profile.upload.fee", "va.declaration.order", "va.declaration.query", "va.order.proof",
            "fr.create.quotation", "fr.query.quotation", "fr.create.remit.order", "fr.query.remit.order",
            "fr.cancel.remit.order", "fr.create.payee", "fr.query.payee", "fx.create.quotation", "fx.create.order",
            "fx.query.order"));
    /** Request fields a reply carries back. */
    private static final String[] ECHO = {"merchantId", "partnerId", "requestId", "serialNumber", "paySerialNumber",
            "merchantUserId", "bindCardId", "mobileNum", "amount", "currency", "authType", "name", "idCardNum",
            "bankCardNumber", "phoneNumber", "quotationId", "token"};

    static {
        String[] transferOrder = {"merchantId", "requestId", "status"};
        P1_FIELDS.put("transfer.order", transferOrder);
        P1_FIELDS.put("transfer.query", new String[]{"merchantId", "requestId", "serialNumber", "currency", "amount",
                "status", "completeDateTime", "foreignExchangeResponse.amount", "foreignExchangeResponse.currency",
                "foreignExchangeResponse.status", "foreignExchangeResponse.listprice",
                "foreignExchangeResponse.deductionAmount", "foreignExchangeResponse.completeDateTime"});
        P1_FIELDS.put("transfer.listpricelock", new String[]{"merchantId", "serialNumber", "listprice", "validity",
                "effective", "status"});
        P1_FIELDS.put("transfer.validate", new String[]{"merchantId", "requestId", "status", "detailPath",
                "creditedCurrency", "singleReceiveAccount"});
        P1_FIELDS.put("transfer.validate.query", new String[]{"merchantId", "requestId", "status", "creditedCurrency",
                "singleReceiveAccount", "validateId"});
        P1_FIELDS.put("ciq.order", new String[]{"merchantId", "paySerialNumber", "status"});
        P1_FIELDS.put("ciq.query", new String[]{"merchantId", "paySerialNumber", "ciqInfos[ciqChannel,ciqCode,amount,status]"});
        P1_FIELDS.put("quickrecharge.order", transferOrder);
        P1_FIELDS.put("quickrecharge.query", new String[]{"merchantId", "requestId", "serialNumber", "mobileNum", "amount",
                "status", "remark", "completeDateTime", "certificateNumber", "errorMessage"});
        String[] rz = {"merchantId", "requestId", "serialNumber", "authType", "name", "idCardNum", "bankCardNumber",
                "phoneNumber", "status", "photo"};
        P1_FIELDS.put("rz.auth", rz);
        P1_FIELDS.put("rz.search", rz);
        P1_FIELDS.put("bindcard", new String[]{"merchantId", "merchantUserId", "bindCardId", "preBankCardNumber",
                "lastBankCardNumber", "cardType", "phoneNumber", "bankCode", "errorMsg", "status"});
        P1_FIELDS.put("bindcard.query", new String[]{"merchantId", "merchantUserId", "errorMsg", "status"});
        P1_FIELDS.put("unbindcard", new String[]{"merchantId", "merchantUserId", "bindCardId", "errorMsg", "status"});
    }

    private final Properties config = new Properties();
    private final Map<String, String> routes = new HashMap<String, String>();
    private final Map<String, JSONObject> nextReply = new ConcurrentHashMap<String, JSONObject>();
    private final Set<String> tamperNext = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final SecureRandom random = new SecureRandom();
    private final PrivateKey gatewayKey;
    private final PublicKey merchantKey;
    private int port;
    private HttpServer server;

    public GatewayStandIn() throws Exception {
        try (InputStream in = GatewayStandIn.class.getResourceAsStream(CONFIG_FILE)) {
            config.load(in);
        }
        for (String key : config.stringPropertyNames()) {
            if (key.endsWith(".url")) {
                URI uri = URI.create(config.getProperty(key));
                routes.put(uri.getPath(), key.substring(0, key.length() - ".url".length()));
                port = uri.getPort();
            }
        }
        char[] password = config.getProperty("standin.gateway.key.password").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = GatewayStandIn.class.getResourceAsStream(config.getProperty("standin.gateway.key.path"))) {
            store.load(in, password);
        }
        gatewayKey = (PrivateKey) store.getKey(store.aliases().nextElement(), password);
        try (InputStream in = GatewayStandIn.class.getResourceAsStream(config.getProperty("standin.merchant.certificate.path"))) {
            merchantKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
        }
    }

    public static void main(String[] args) throws Exception {
        GatewayStandIn gateway = new GatewayStandIn();
        gateway.start();
        if (args.length == 0) {
            System.out.println("stand-in gateway listening on 127.0.0.1:" + gateway.port);
            return;
        }
        try {
            Class.forName(args[0]).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } finally {
            gateway.stop();
        }
    }

    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The status that a route (a config URL key without ".url") answers next; "ERROR" and "406" come back raw. */
    public void answerNext(String route, String status) {
        JSONObject fields = new JSONObject();
        fields.put("status", status);
        answerNext(route, fields);
    }

    /** Fields (status among them) that the route's next reply carries. */
    public void answerNext(String route, JSONObject fields) {
        nextReply.put(route, fields);
    }

    /** The next reply of the route carries an hmac or signature that does not match. */
    public void tamperNext(String route) {
        tamperNext.add(route);
    }

    /** Encodes a notification exactly as a reply of that route, in format P1, P2 or P3. */
    public JSONObject notification(String route, String format, JSONObject json) throws Exception {
        return encode(route, format, json, false);
    }

    private void handle(HttpExchange exchange) {
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String route = routes.get(path);
            String body = read(exchange.getRequestBody());
            if (route == null && path.lastIndexOf('/') > 0) {
                route = routes.get(path.substring(0, path.lastIndexOf('/')));
                reply = "orz.auth.query".equals(route) ? auth(route, null, path.substring(path.lastIndexOf('/') + 1)) : error("no such path");
            } else if (route == null) {
                reply = error("no such path");
            } else if (route.startsWith("orz.auth")) {
                reply = auth(route, body, null);
            } else if (route.startsWith("remittance.transfer")) {
                reply = remit(route, path, body, exchange.getRequestHeaders().getFirst("UPI-JWS"));
            } else {
                reply = answer(route, JSON.parseObject(body));
            }
        } catch (Exception e) {
            reply = error(String.valueOf(e));
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private String answer(String route, JSONObject request) throws Exception {
        String format = P3_ROUTES.contains(route) ? "P3"
                : request.containsKey("encryptKey") || route.startsWith("consumerFinance") ? "P2" : "P1";
        JSONObject json;
        try {
            json = open(format, request);
        } catch (Exception e) {
            return error("can't decrypt or verify the request: " + e.getMessage());
        }
        JSONObject next = nextReply.remove(route);
        String status = next == null ? null : next.getString("status");
        if ("ERROR".equals(status) || "406".equals(status)) {
            JSONObject raw = new JSONObject();
            raw.put("status", status);
            raw.put("errorMsg", "stand-in answers " + status);
            return raw.toJSONString();
        }
        JSONObject reply = new JSONObject();
        for (String key : ECHO) {
            if (json.get(key) != null) {
                reply.put(key, json.get(key));
            }
        }
        reply.put("status", status != null ? status : defaultStatus(route));
        addFields(route, json, reply);
        if (next != null) {
            reply.putAll(next);
        }
        return encode(route, format, reply, tamperNext.remove(route)).toJSONString();
    }

    /** Format P4: a JWS (PS512) by the merchant around a JWE to the gateway; the reply is the same, the other way. */
    private String auth(String route, String body, String requestId) throws Exception {
        if (requestId == null) {
            JWSObject request = JWSObject.parse(body);
            if (!request.verify(new RSASSAVerifier((RSAPublicKey) merchantKey))) {
                return error("JWS does not verify");
            }
            JWEObject content = JWEObject.parse(request.getPayload().toString());
            content.decrypt(new RSADecrypter(gatewayKey));
            requestId = JSON.parseObject(content.getPayload().toString()).getJSONArray("Vrfctn").getJSONObject(0).getString("Id");
        }
        JSONObject rpt = new JSONObject();
        rpt.put("OrgnlId", requestId);
        rpt.put("Vrfctn", true);
        JSONObject rsn = new JSONObject();
        rsn.put("Prtry", "verified");
        rpt.put("Rsn", rsn);
        JSONObject next = nextReply.remove(route);
        if (next != null) {
            rpt.putAll(next);
        }
        JSONObject reply = new JSONObject();
        reply.put("Rpt", Collections.singletonList(rpt));
        JWEObject jwe = new JWEObject(new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A256GCM), new Payload(reply.toJSONString()));
        jwe.encrypt(new RSAEncrypter((RSAPublicKey) merchantKey));
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.PS512).contentType("JWT").build(), new Payload(jwe.serialize()));
        PrivateKey signKey = gatewayKey;
        if (tamperNext.remove(route)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signKey = generator.generateKeyPair().getPrivate();
        }
        jws.sign(new RSASSASigner(signKey));
        return jws.serialize();
    }

    /** Format P5: plain JSON whose UPI-JWS header is a detached RS256 JWS of the exact body, naming kid, path and IIN. */
    private String remit(String route, String path, String body, String detached) throws Exception {
        String[] parts = String.valueOf(detached).split("\\.", -1);
        if (parts.length != 3) {
            return error("no detached UPI-JWS");
        }
        JWSObject jws = new JWSObject(new Base64URL(parts[0]), new Payload(body), new Base64URL(parts[2]));
        JWSHeader header = jws.getHeader();
        if (!jws.verify(new RSASSAVerifier((RSAPublicKey) merchantKey)) || !path.equals(header.getCustomParam("requestPath"))
                || !config.getProperty("remittance.transfer.iin").equals(header.getCustomParam("iin"))
                || !config.getProperty("remittance.transfer.client.private.key.kid").equals(header.getKeyID())) {
            return error("UPI-JWS does not verify");
        }
        JSONObject reply = new JSONObject();
        reply.put("msgID", JSON.parseObject(body).getString("msgID"));
        JSONObject msgResponse = new JSONObject();
        msgResponse.put("responseCode", "00");
        msgResponse.put("responseMsg", "Approved");
        reply.put("msgResponse", msgResponse);
        if ("remittance.transfer.query".equals(route)) {
            JSONObject orig = new JSONObject();
            orig.put("origResponseCode", "00");
            reply.put("origMsgResponse", orig);
        }
        JSONObject next = nextReply.remove(route);
        if (next != null) {
            reply.putAll(next);
        }
        return reply.toJSONString();
    }

    private static String defaultStatus(String route) {
        if ("consumerFinance.order".equals(route)) {
            return "REDIRECT";
        }
        return "consumerFinance.order.query".equals(route) ? "LOANED" : "SUCCESS";
    }

    /** The fields of each job (../shared/jobs.md) beside status and the echoed request fields. */
    private void addFields(String route, JSONObject request, JSONObject reply) {
        String now = String.valueOf(System.currentTimeMillis());
        reply.putIfAbsent("serialNumber", "SN" + UUID.randomUUID().toString().replace("-", ""));
        if ("REDIRECT".equals(reply.getString("status"))) {
            reply.put("redirectUrl", "http://127.0.0.1:" + port + "/cashier/" + reply.getString("requestId"));
        }
        if (route.startsWith("transfer.")) {
            reply.put("listprice", "6.8912");
            reply.put("validity", "600");
            reply.put("effective", now);
            reply.put("completeDateTime", now);
            reply.put("detailPath", request.getString("detailPath"));
            reply.put("creditedCurrency", request.containsKey("creditedCurrency") ? request.getString("creditedCurrency") : "USD");
            reply.put("singleReceiveAccount", request.containsKey("singleReceiveAccount") ? request.getString("singleReceiveAccount") : "N");
            reply.put("validateId", "V" + reply.getString("serialNumber"));
        }
        if ("transfer.query".equals(route)) {
            JSONObject fx = new JSONObject();
            fx.put("amount", "100.00");
            fx.put("currency", "USD");
            fx.put("status", "SUCCESS");
            fx.put("listprice", "6.8912");
            fx.put("deductionAmount", "689.12");
            fx.put("completeDateTime", now);
            reply.put("foreignExchangeResponse", fx);
        } else if ("ciq.query".equals(route)) {
            JSONObject info = new JSONObject();
            info.put("ciqChannel", "ZHENGZHOU");
            info.put("ciqCode", "CIQ01");
            info.put("amount", "10.00");
            info.put("status", reply.getString("status"));
            JSONArray infos = new JSONArray();
            infos.add(info);
            reply.put("ciqInfos", infos);
        } else if (route.startsWith("quickrecharge.")) {
            reply.put("completeDateTime", now);
        } else if ("bindcard".equals(route)) {
            reply.put("bindCardId", "BC" + reply.getString("serialNumber"));
            reply.put("cardType", "DEBIT");
        } else if ("bindcard.query".equals(route)) {
            JSONObject card = new JSONObject();
            card.put("bindCardId", request.getString("merchantUserId") + "-1");
            card.put("cardType", "DEBIT");
            JSONArray cards = new JSONArray();
            cards.add(card);
            reply.put("bindCardData", cards);
        } else if ("va.profile.upload.fee".equals(route)) {
            reply.put("businessStatus", reply.getString("status"));
        } else if (route.startsWith("fr.create.quotation")) {
            reply.put("quotationId", "Q" + reply.getString("serialNumber"));
        } else if ("fx.create.quotation".equals(route)) {
            reply.put("token", "T" + reply.getString("serialNumber"));
        } else if (route.startsWith("va.account")) {
            reply.putIfAbsent("accountNo", request.containsKey("accountNo") ? request.getString("accountNo") : "VA" + now);
        }
    }

    /** The request's own JSON, checked: P1 carries an hmac, P2 and P3 are decrypted and verified. */
    public JSONObject open(String format, JSONObject request) throws Exception {
        if ("P1".equals(format)) {
            if (request.getString("merchantId") == null || request.getString("hmac") == null) {
                throw new IllegalArgumentException("merchantId and hmac are required");
            }
            return request;
        }
        String aesKey = new String(rsa(Cipher.DECRYPT_MODE, gatewayKey, Base64.getDecoder().decode(request.getString("encryptKey"))), StandardCharsets.UTF_8);
        JSONObject json = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(request.getString("data"))), StandardCharsets.UTF_8));
        String source = source(json);
        boolean verified;
        if ("P2".equals(format)) {
            verified = hmacMd5(source, json.getString("merchantId")).equals(json.getString("hmac"));
        } else {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(merchantKey);
            signature.update(sha256(source));
            verified = signature.verify(Base64.getDecoder().decode(json.getString("hmac")));
        }
        if (!verified) {
            throw new IllegalArgumentException("hmac does not verify");
        }
        if (request.getString("partnerId") != null) {
            json.put("partnerId", request.getString("partnerId"));
        }
        return json;
    }

    private JSONObject encode(String route, String format, JSONObject reply, boolean tamper) throws Exception {
        String merchantId = reply.getString("merchantId");
        if ("P1".equals(format)) {
            reply.put("hmac", hmacMd5(p1Source(P1_FIELDS.get(route), reply) + (tamper ? "x" : ""), merchantId));
            return reply;
        }
        String source = source(reply) + (tamper ? "x" : "");
        if ("P2".equals(format)) {
            reply.put("hmac", hmacMd5(source, merchantId));
        } else {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(gatewayKey);
            signature.update(sha256(source));
            reply.put("hmac", Base64.getEncoder().encodeToString(signature.sign()));
        }
        StringBuilder aesKey = new StringBuilder();
        while (aesKey.length() < 16) {
            aesKey.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        Key wrapKey = "P2".equals(format) ? gatewayKey : merchantKey;
        JSONObject envelope = new JSONObject();
        envelope.put("data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey.toString(), reply.toJSONString().getBytes(StandardCharsets.UTF_8))));
        envelope.put("encryptKey", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, wrapKey, aesKey.toString().getBytes(StandardCharsets.UTF_8))));
        envelope.put("merchantId", merchantId);
        if (reply.getString("partnerId") != null) {
            envelope.put("partnerId", reply.getString("partnerId"));
        }
        envelope.put("requestId", reply.getString("requestId"));
        return envelope;
    }

    /** Sorted-keys source: keys sorted, hmac and blank values skipped, objects and arrays recursed, each value + "#". */
    static String source(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof JSONObject) {
            List<String> keys = new ArrayList<String>(((JSONObject) value).keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!"hmac".equals(key)) {
                    sb.append(source(((JSONObject) value).get(key)));
                }
            }
        } else if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) {
                sb.append(source(item));
            }
        } else if (value != null && !value.toString().trim().isEmpty()) {
            sb.append(value).append('#');
        }
        return sb.toString();
    }

    private static String p1Source(String[] fields, JSONObject json) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            int bracket = field.indexOf('[');
            if (bracket > 0) {
                String[] items = field.substring(bracket + 1, field.length() - 1).split(",");
                JSONArray array = json.getJSONArray(field.substring(0, bracket));
                for (int i = 0; array != null && i < array.size(); i++) {
                    sb.append(p1Source(items, array.getJSONObject(i)));
                }
                continue;
            }
            Object value = json;
            for (String part : field.split("\\.")) {
                value = value instanceof JSONObject ? ((JSONObject) value).get(part) : null;
            }
            sb.append(value == null ? "" : value);
        }
        return sb.toString();
    }

    public String hmacMd5(String source, String merchantId) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(config.getProperty(merchantId).getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] sha256(String source) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static String error(String message) {
        JSONObject json = new JSONObject();
        json.put("status", "ERROR");
        json.put("errorMsg", message);
        return json.toJSONString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
