/*
 * Stand-in for the API's login and sign-up: a login checks the e-mail and password against the
 * users and answers the user, a new token and the user's memberships; a sign-up creates the user.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public class AccessRoutes {
    private final ApiServer server;
    private final ClubMemberRoutes clubMembers;

    AccessRoutes(ApiServer server, ClubMemberRoutes clubMembers) {
        this.server = server;
        this.clubMembers = clubMembers;
        server.route("POST", "/login", (m, request) -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            JsonObject user = findUser(server, body.get("email").getAsString());
            if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                return ApiServer.Response.error(401, "Wrong e-mail or password");
            }
            return loggedIn(user);
        });
        server.route("POST", "/signup", (m, request) -> {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            if (findUser(server, body.get("email").getAsString()) != null) {
                return ApiServer.Response.error(409, "This e-mail address is already in use");
            }
            return ApiServer.Response.result(publicUser(createUser(server, body.get("email").getAsString(), body.get("password").getAsString())));
        });
    }

    private ApiServer.Response loggedIn(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("user", publicUser(user));
        result.addProperty("token", UUID.randomUUID().toString());
        result.add("memberships", clubMembers.memberships(user.get("user_id").getAsInt()));
        return ApiServer.Response.result(result);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject result = user.deepCopy();
        result.remove("password");
        return result;
    }

    static JsonObject findUser(ApiServer server, String email) {
        for (JsonElement user : server.users) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return user.getAsJsonObject();
        }
        return null;
    }

    static JsonObject createUser(ApiServer server, String email, String password) {
        int userId = 0;
        for (JsonElement user : server.users) userId = Math.max(userId, user.getAsJsonObject().get("user_id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId + 1);
        user.addProperty("timezone", "UTC");
        user.addProperty("language", "en");
        user.addProperty("is_pro", false);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("name", "");
        server.users.add(user);
        return user;
    }
}
