/* Stand-in for the app's intake API: the goals and each user's intake. Data: data/goals.json, data/intakes.json. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class IntakeRoutes {
    static void register(ApiServer server) {
        JsonArray goals = ApiServer.load("goals.json").getAsJsonArray();
        JsonArray intakes = ApiServer.load("intakes.json").getAsJsonArray();
        server.route("GET", "/goals", (m, request) -> ApiServer.Response.result(goals));
        server.route("GET", "/user/(\\d+)/intake", (m, request) ->
                ApiServer.Response.result(ApiServer.find(intakes, "user_id", Integer.parseInt(m.group(1)))));
        server.route("PUT", "/user/(\\d+)/intake", (m, request) -> {
            JsonObject intake = ApiServer.find(intakes, "user_id", Integer.parseInt(m.group(1)));
            int goalId = JsonParser.parseString(request.body).getAsJsonObject().get("goal_id").getAsInt();
            intake.add("main_goal", ApiServer.find(goals, "goal_id", goalId));
            return ApiServer.Response.result(intake);
        });
    }
}
