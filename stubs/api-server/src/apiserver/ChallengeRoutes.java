/*
 * Stand-in for the challenge part of the app's API: a challenge as one user sees it (joined or
 * not, their own progress), joining and leaving. Data: data/challenges.json, changed in memory.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChallengeRoutes {
    private static final Pattern USER_ID = Pattern.compile("(?:^|&)user_id=(\\d+)");

    static void register(ApiServer server) {
        JsonArray challenges = ApiServer.load("challenges.json").getAsJsonArray();
        server.route("GET", "/challenge/(\\d+)", (m, request) -> {
            JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(m.group(1)));
            if (challenge == null) return notFound();
            String query = request.exchange.getRequestURI().getQuery();
            Matcher user = USER_ID.matcher(query == null ? "" : query);
            return ApiServer.Response.result(view(challenge, user.find() ? Integer.parseInt(user.group(1)) : 0));
        });
        server.route("POST", "/challenge/(\\d+)/participant/(\\d+)", (m, request) -> {
            JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(m.group(1)));
            int userId = Integer.parseInt(m.group(2));
            JsonObject user = ApiServer.find(server.users, "user_id", userId);
            if (challenge == null) return notFound();
            if (user == null) return error(404, "user_not_found", "This user does not exist.");
            if (challenge.get("is_pro").getAsBoolean() && !user.get("is_pro").getAsBoolean()) {
                return error(403, "pro_required", "Only pro members can join this challenge.");
            }
            if (participant(challenge, userId) == null) {
                JsonObject participant = new JsonObject();
                participant.addProperty("user_id", userId);
                participant.addProperty("name", user.get("name").getAsString());
                participant.addProperty("progress", 0);
                challenge.getAsJsonArray("participants").add(participant);
            }
            return ApiServer.Response.result(view(challenge, userId));
        });
        server.route("DELETE", "/challenge/(\\d+)/participant/(\\d+)", (m, request) -> {
            JsonObject challenge = ApiServer.find(challenges, "id", Integer.parseInt(m.group(1)));
            int userId = Integer.parseInt(m.group(2));
            if (challenge == null) return notFound();
            JsonObject participant = participant(challenge, userId);
            if (participant == null) return error(404, "not_a_participant", "You have not joined this challenge.");
            challenge.getAsJsonArray("participants").remove(participant);
            return ApiServer.Response.result(view(challenge, userId));
        });
    }

    /** The challenge with the user's own part: whether they joined and their progress. */
    private static JsonObject view(JsonObject challenge, int userId) {
        JsonObject view = challenge.deepCopy();
        JsonObject participant = participant(challenge, userId);
        view.addProperty("has_joined", participant != null);
        view.addProperty("progress", participant == null ? 0 : participant.get("progress").getAsDouble());
        return view;
    }

    private static JsonObject participant(JsonObject challenge, int userId) {
        return ApiServer.find(challenge.getAsJsonArray("participants"), "user_id", userId);
    }

    private static ApiServer.Response notFound() {
        return error(404, "challenge_not_found", "This challenge does not exist.");
    }

    private static ApiServer.Response error(int status, String error, String statusMessage) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("status_message", statusMessage);
        return new ApiServer.Response(status, body.toString());
    }
}
