/* Stand-in for the app's coach API: a club's coaches and the user's chosen coach. Data: data/coaches.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class CoachRoutes {
    static void register(ApiServer server) {
        JsonArray coaches = ApiServer.load("coaches.json").getAsJsonArray();
        server.route("GET", "/club/(\\d+)/coaches", (m, request) -> {
            JsonArray result = new JsonArray();
            for (JsonElement coach : coaches) {
                if (coach.getAsJsonObject().get("club_id").getAsInt() == Integer.parseInt(m.group(1))) result.add(coach);
            }
            return ApiServer.Response.result(result);
        });
        server.route("POST", "/user/(\\d+)/coach", (m, request) -> {
            JsonObject user = ApiServer.find(server.users, "user_id", Integer.parseInt(m.group(1)));
            int coachId = JsonParser.parseString(request.body).getAsJsonObject().get("coach_id").getAsInt();
            user.addProperty("coach_id", coachId);
            return ApiServer.Response.result(ApiServer.find(coaches, "coach_id", coachId));
        });
    }
}
