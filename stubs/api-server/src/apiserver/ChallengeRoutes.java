/* Stand-in for the app's challenge API: showing, joining and leaving. Data: data/challenges.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class ChallengeRoutes {
    static void register(ApiServer server) {
        JsonArray challenges = ApiServer.load("challenges.json").getAsJsonArray();
        server.route("GET", "/challenge/(\\d+)", (m, request) -> view(challenges, m.group(1),
                Integer.parseInt(request.exchange.getRequestURI().getQuery().replaceAll(".*user_id=(\\d+).*", "$1"))));
        server.route("POST", "/challenge/(\\d+)/participant/(\\d+)", (m, request) -> {
            JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(m.group(1)));
            int userId = Integer.parseInt(m.group(2));
            if (participant(challenge, userId) == null) {
                JsonObject participant = new JsonObject();
                participant.addProperty("user_id", userId);
                participant.addProperty("name", ApiServer.find(server.users, "user_id", userId).get("name").getAsString());
                participant.addProperty("progress", 0);
                challenge.getAsJsonArray("participants").add(participant);
            }
            return view(challenges, m.group(1), userId);
        });
        server.route("DELETE", "/challenge/(\\d+)/participant/(\\d+)", (m, request) -> {
            JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(m.group(1)));
            int userId = Integer.parseInt(m.group(2));
            challenge.getAsJsonArray("participants").remove(participant(challenge, userId));
            return view(challenges, m.group(1), userId);
        });
    }

    private static ApiServer.Response view(JsonArray challenges, String id, int userId) {
        JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(id));
        if (challenge == null) {
            return new ApiServer.Response(404, "{\"status_message\":\"This challenge does not exist.\"}");
        }
        JsonObject view = challenge.deepCopy();
        JsonObject participant = participant(challenge, userId);
        view.addProperty("has_joined", participant != null);
        view.addProperty("progress", participant == null ? 0 : participant.get("progress").getAsDouble());
        return ApiServer.Response.result(view);
    }

    private static JsonObject participant(JsonObject challenge, int userId) {
        return ApiServer.find(challenge.getAsJsonArray("participants"), "user_id", userId);
    }
}
