// Stand-in for the remote chat-completions API the mod's Director calls.
package launch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChatCompletionsServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ChatCompletionsServer::handle);
        server.start();
        print("chat-completions stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = userContent(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // Any non-blank bearer token passes here, where the real service checks the key; a body
        // without a string system message gets 400.
        int status = !ex.getRequestMethod().equals("POST") ? 405
                : auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank() ? 401
                : user == null ? 400 : 200;
        byte[] out = new byte[0];
        if (status == 200) {
            Map<String, String> message = Map.of("role", "assistant", "content", reply(user));
            out = new Gson().toJson(Map.of("choices", List.of(Map.of("message", message))))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
        print(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status);
    }

    // The user message's text, or null without string system and user messages.
    private static String userContent(String body) {
        try {
            boolean system = false;
            String user = null;
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!(m.get("content") instanceof JsonPrimitive c && c.isString())) continue;
                String role = m.get("role").getAsString();
                system |= role.equals("system");
                if (role.equals("user")) user = c.getAsString();
            }
            return system ? user : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // "i heard" and up to ten of the player's words, lowercased without punctuation.
    private static String reply(String user) {
        // The reply echoes the user's words and is not generated: "Player says: Hi, there!" keeps
        // " Hi, there!", which becomes "hi there" and then "i heard hi there.".
        int says = user.indexOf("says:");
        String[] words = (says < 0 ? user : user.substring(says + 5)).toLowerCase()
                .replaceAll("[^\\p{L}\\p{N}\\s]", "").trim().split("\\s+");
        String said = String.join(" ", Arrays.copyOf(words, Math.min(words.length, 10)));
        return ("i heard " + said).trim() + ".";
    }

    private static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
