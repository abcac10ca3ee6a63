// Stand-in for the API's login, sign-up and OAuth (authorize, token) endpoints.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccessRoutes {
    private final Map<String, JsonObject> codes = new HashMap<>(), accessTokens = new HashMap<>();

    AccessRoutes(ApiServer server, ClubMemberRoutes clubMembers) {
        server.route("POST", "/login", (m, request) -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            JsonObject user = body.has("access_token") ? accessTokens.get(body.get("access_token").getAsString())
                    : findUser(server, body.get("email").getAsString());
            if (user == null || !body.has("access_token") && !user.get("password").equals(body.get("password"))) {
                return ApiServer.Response.error(401, "Wrong e-mail or password");
            }
            JsonObject result = new JsonObject();
            result.add("user", user);
            result.addProperty("token", UUID.randomUUID().toString());
            result.add("memberships", clubMembers.memberships(user.get("user_id").getAsInt()));
            return ApiServer.Response.result(result);
        });
        server.route("POST", "/signup", (m, request) -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            if (findUser(server, body.get("email").getAsString()) != null) {
                return ApiServer.Response.error(409, "This e-mail address is already in use");
            }
            return ApiServer.Response.result(createUser(server, body.get("email").getAsString(), body.get("password").getAsString()));
        });
        // Here the credentials come from the query, and the code and state are returned as JSON.
        // An OAuth authorization endpoint instead sends the browser to the client's redirect URI
        // with them.
        server.route("GET", "/oauth/authorize", (m, request) -> {
            Map<String, String> query = form(request.exchange.getRequestURI().getRawQuery());
            JsonObject user = findUser(server, query.getOrDefault("email", ""));
            if (user == null || !user.get("password").getAsString().equals(query.get("password"))) {
                return ApiServer.Response.error(401, "access_denied");
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, user);
            JsonObject result = new JsonObject();
            result.addProperty("code", code);
            result.addProperty("state", query.get("state"));
            return ApiServer.Response.result(result);
        });
        server.route("POST", "/oauth/token", (m, request) -> {
            Map<String, String> form = form(request.body);
            JsonObject user = codes.remove(form.getOrDefault("code", ""));
            // Only grant_type and the one-time code are checked. Unlike an OAuth token endpoint,
            // no client_id or redirect_uri is compared with the authorization request.
            if (!"authorization_code".equals(form.get("grant_type")) || user == null) return ApiServer.Response.error(400, "invalid_grant");
            String token = UUID.randomUUID().toString();
            accessTokens.put(token, user);
            return new ApiServer.Response(200, "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\"}");
        });
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : String.valueOf(text).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) values.put(URLDecoder.decode(parts[0]), URLDecoder.decode(parts[1]));
        }
        return values;
    }

    static JsonObject findUser(ApiServer server, String email) {
        for (JsonElement user : server.users) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return user.getAsJsonObject();
        }
        return null;
    }

    static JsonObject createUser(ApiServer server, String email, String password) {
        JsonObject user = JsonParser.parseString("{\"timezone\":\"UTC\",\"language\":\"en\",\"is_pro\":false,\"name\":\"\"}").getAsJsonObject();
        user.addProperty("user_id", 1001 + server.users.size());
        user.addProperty("email", email);
        user.addProperty("password", password);
        server.users.add(user);
        return user;
    }
}
