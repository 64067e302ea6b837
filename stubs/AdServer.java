// A stand-in for the ad server, not the real service: it answers the SDK's two requests from a
// JSON file so that the SDK's code can run here.
// Run after the build: java -cp target/classes stubs/AdServer.java 8080 stubs/ad-server.json

import com.ad.sdk.request.ParamCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdServer {

    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        String initUser = "{\"code\":0,\"data\":{\"appInfo\":" + member(json, "appInfo") + "}}";
        String reqAd = "{\"code\":0,\"data\":{\"advert\":" + member(json, "advert") + "}}";
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/api/v1/orange/initUser", exchange -> answer(exchange, initUser));
        server.createContext("/api/v1/orange/reqAd", exchange -> answer(exchange, reqAd));
        server.start();
        System.out.println("ad server stand-in on port " + args[0]);
    }

    private static void answer(HttpExchange exchange, String response) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            System.out.println(exchange.getRequestURI() + " " + ParamCipher.decode(body));
        } catch (Exception e) {
            System.out.println(exchange.getRequestURI() + " undecodable body: " + e);
        }
        byte[] bytes = ParamCipher.encode(response).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The text of the object that the file gives under the name.
     */
    private static String member(String json, String name) {
        int start = json.indexOf('{', json.indexOf("\"" + name + "\""));
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        throw new IllegalArgumentException("no object \"" + name + "\" in the file");
    }
}
