/*
 * Stand-in for the app's API server (and the other hosts the app calls), which can't be reached
 * from here: one small HTTP server on this machine. It answers from its own data folder
 * (stubs/api-server/data, on the classpath as api-server/) and computes each answer from the
 * request. Tests start it in-process; the start command starts it too.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final int PORT = 8089;

    private static ApiServer running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    final JsonArray users = load("users.json").getAsJsonArray();

    public static synchronized ApiServer start() throws IOException {
        if (running == null) running = new ApiServer();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        running = null;
    }

    private ApiServer() throws IOException {
        route("GET", "/user/(\\d+)", (m, request) -> {
            JsonObject user = find(users, "user_id", Integer.parseInt(m.group(1)));
            return user == null ? Response.error(404, "user_not_found") : Response.result(user);
        });
        ChallengeRoutes.register(this);
        CoachRoutes.register(this);
        IntakeRoutes.register(this);
        ClubRoutes.register(this);
        new AccessRoutes(this, new ClubMemberRoutes(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response = Response.error(404, "not_found");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (Route route : routes) {
            Matcher m = route.path.matcher(exchange.getRequestURI().getPath());
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                synchronized (this) {
                    response = route.handler.handle(m, new Request(exchange, body));
                }
                break;
            }
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject find(JsonArray items, String key, int value) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsInt() == value) return item.getAsJsonObject();
        }
        return null;
    }

    static JsonElement load(String name) {
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/api-server/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Request {
        final HttpExchange exchange;
        final String body;

        Request(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.body = body;
        }
    }

    static class Response {
        final int status;
        final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Response result(JsonElement result) {
            JsonObject body = new JsonObject();
            body.add("result", result);
            return new Response(200, new Gson().toJson(body));
        }

        static Response error(int status, String error) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            return new Response(status, new Gson().toJson(body));
        }
    }

    interface Handler {
        Response handle(Matcher path, Request request);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }
}
