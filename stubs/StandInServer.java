/*
 * Stand-in for the two servers the SDK talks to, which can't be had here: the pay server that
 * answers order state (a billing service; this plain stand-in never answers paid) and the
 * analytics collector that takes events. It listens on 127.0.0.1 only and prints each request.
 *
 * Run: java stubs/StandInServer.java [port]   (default 8080)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Both handlers share two steps: print reads the whole body and logs the method, path, any sign,
 * version and buriedStr headers, and the body; answer then sends a 200 JSON reply and closes the
 * exchange. The order handler echoes the form field orderId, JSON-escaped, with a fixed unpaid
 * state. The event handler succeeds only when value consumes the whole trimmed body as one object.
 * Headers are never checked, and FAIL_PARAM also goes out with status 200.
 */
public class StandInServer {
    static final String FAIL_PARAM = "{\"code\":\"10001002\",\"msg\":\"参数不合法\"}";
    static final Pattern SCALAR = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?|true|false|null");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/payApi/pay/order/status/", exchange -> {
            String body = print(exchange);
            String orderId = null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("orderId")) {
                    orderId = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
            answer(exchange, orderId == null || orderId.isEmpty() ? FAIL_PARAM
                    : "{\"code\":\"00000000\",\"msg\":\"请求成功\",\"data\":{\"orderId\":\"" + escape(orderId)
                    + "\",\"orderState\":\"0\",\"orderStateName\":\"未支付\"}}");
        });
        server.createContext("/dataProbe/event/", exchange -> {
            String body = print(exchange).trim();
            boolean json;
            try {
                json = body.startsWith("{") && value(body, 0) == body.length();
            } catch (RuntimeException e) {
                json = false;
            }
            answer(exchange, json ? "{\"code\":\"00000000\",\"msg\":\"请求成功\"}" : FAIL_PARAM);
        });
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }

    static String print(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        for (String name : new String[] {"sign", "version", "buriedStr"}) {
            if (exchange.getRequestHeaders().containsKey(name)) {
                System.out.println("  " + name + ": " + exchange.getRequestHeaders().getFirst(name));
            }
        }
        System.out.println("  body: " + body.replace('\n', ' '));
        return body;
    }

    static void answer(HttpExchange exchange, String reply) throws IOException {
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
        System.out.println("  reply: " + reply);
    }

    static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.toString();
    }

    /** Reads one JSON value of s from index i and returns the index after it; throws when there is none. */
    static int value(String s, int i) {
        i = space(s, i);
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) {
                if (s.charAt(i) == '\\') {
                    i++;
                }
            }
            return i + 1;
        }
        if (c == '{' || c == '[') {
            char end = c == '{' ? '}' : ']';
            i = space(s, i + 1);
            if (s.charAt(i) == end) {
                return i + 1;
            }
            while (true) {
                if (c == '{') {
                    if (s.charAt(space(s, i)) != '"') {
                        throw new IllegalArgumentException("key expected at " + i);
                    }
                    i = space(s, value(s, i));
                    if (s.charAt(i++) != ':') {
                        throw new IllegalArgumentException(": expected at " + i);
                    }
                }
                i = space(s, value(s, i));
                char next = s.charAt(i++);
                if (next == end) {
                    return i;
                }
                if (next != ',') {
                    throw new IllegalArgumentException(", expected at " + i);
                }
            }
        }
        Matcher m = SCALAR.matcher(s).region(i, s.length());
        if (!m.lookingAt()) {
            throw new IllegalArgumentException("value expected at " + i);
        }
        return m.end();
    }

    static int space(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }
}
