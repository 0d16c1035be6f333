/*
 * Stand-in for the fusion platform's HTTP API (the maker's server, which can't be had here): a small
 * JDK HTTP server on 127.0.0.1 answering "login", "pay" and "activation" from what each request
 * holds. Start it in-process with start(port, aesKey), or from the command line with main(port [aesKey]).
 */
package com.oblelio.fusionsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FsApiStubServer implements HttpHandler {
    public static final int CODE_ACCOUNT_REFUSED = 1001;
    public static final int CODE_BAD_AMOUNT = 1002;
    public static final int CODE_BAD_DEVICE = 1003;
    public static final int CODE_NEED_RELOGIN = 1018;

    private final HttpServer server;
    private final String aesKey;
    private final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, List<Map<String, String>>> requests = Collections.synchronizedMap(new HashMap<String, List<Map<String, String>>>());
    private final AtomicLong billCounter = new AtomicLong(System.currentTimeMillis());

    private FsApiStubServer(int port, String aesKey) throws IOException {
        this.aesKey = aesKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Port 0 takes a free one; a non-null aesKey sends pay_args AES-encrypted with enc_type "AES".
     */
    public static FsApiStubServer start(int port, String aesKey) throws IOException {
        return new FsApiStubServer(port, aesKey);
    }

    public static void main(String[] args) throws IOException {
        FsApiStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("fusion API stand-in at " + stub.getUrl());
    }

    /**
     * The base URL to put in JyMiYue.FS_SDK_URL.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The form fields of each request received for that action, oldest first.
     */
    public List<Map<String, String>> getRequests(String action) {
        List<Map<String, String>> list = requests.get(action);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        List<Map<String, String>> list = requests.get(action);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<Map<String, String>>());
            requests.put(action, list);
        }
        list.add(params);
        int status = 200;
        String reply;
        try {
            if ("login".equals(action)) {
                reply = login(params).toString();
            } else if ("pay".equals(action)) {
                reply = pay(params).toString();
            } else if ("activation".equals(action)) {
                reply = activation(params).toString();
            } else {
                status = 404;
                reply = "no such action: " + action;
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String uid = params.get("uid");
        String channelToken = params.get("token");
        if (isEmpty(uid) || isEmpty(channelToken)) {
            return result(CODE_ACCOUNT_REFUSED, "账号验证失败");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        issuedTokens.add(token);
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("fs_uid", params.get("fs_app_id") + "_" + uid);
        data.put("uid", uid);
        data.put("user_name", params.get("userName"));
        return result(0, "ok").put("data", data);
    }

    private JSONObject pay(Map<String, String> params) throws Exception {
        if (!issuedTokens.contains(params.get("token"))) {
            return result(CODE_NEED_RELOGIN, "登录已失效,请重新登录").put("pay_args", new JSONObject().put("need_relogin", 1));
        }
        double money;
        try {
            money = Double.parseDouble(params.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            return result(CODE_BAD_AMOUNT, "充值金额错误");
        }
        String fsBillNo = "FS" + billCounter.incrementAndGet();
        JSONObject payArgs = new JSONObject().put("fs_notify_url", getUrl() + "notify?fs_bill_no=" + fsBillNo);
        JSONObject reply = result(0, "ok").put("fs_bill_no", fsBillNo).put("pay_type", 1);
        if (aesKey != null) {
            return reply.put("enc_type", "AES").put("pay_args", encrypt(payArgs.toString()));
        }
        return reply.put("pay_args", payArgs);
    }

    private JSONObject activation(Map<String, String> params) throws JSONException {
        if (isEmpty(params.get("device_id"))) {
            return result(CODE_BAD_DEVICE, "设备ID为空");
        }
        return result(0, "ok");
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes cut or zero-padded to 16, then Base64.
     */
    private String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String readBody(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
