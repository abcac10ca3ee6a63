/*
 * Stand-in for the app's intake API: the goals, and each user's intake (main goal, description,
 * mandatory questionnaire state); a saved main goal is kept while the server runs.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class IntakeRoutes {
    static void register(ApiServer server) {
        JsonArray goals = ApiServer.load("goals.json").getAsJsonArray();
        JsonArray intakes = ApiServer.load("intakes.json").getAsJsonArray();
        server.route("GET", "/goals", (m, request) -> ApiServer.Response.result(goals));
        server.route("GET", "/user/(\\d+)/intake", (m, request) -> {
            JsonObject intake = ApiServer.find(intakes, "user_id", Integer.parseInt(m.group(1)));
            return intake == null ? ApiServer.Response.error(404, "intake_not_found") : answer(intake, goals);
        });
        server.route("PUT", "/user/(\\d+)/intake", (m, request) -> {
            JsonObject intake = ApiServer.find(intakes, "user_id", Integer.parseInt(m.group(1)));
            if (intake == null) return ApiServer.Response.error(404, "intake_not_found");
            int goalId = JsonParser.parseString(request.body).getAsJsonObject().get("goal_id").getAsInt();
            if (ApiServer.find(goals, "goal_id", goalId) == null) return ApiServer.Response.error(400, "goal_not_found");
            intake.addProperty("goal_id", goalId);
            return answer(intake, goals);
        });
    }

    /** The intake with its main goal looked up from its goal id (null when none is set). */
    private static ApiServer.Response answer(JsonObject intake, JsonArray goals) {
        JsonObject result = intake.deepCopy();
        result.remove("goal_id");
        boolean hasGoal = !intake.get("goal_id").isJsonNull();
        result.add("main_goal", hasGoal ? ApiServer.find(goals, "goal_id", intake.get("goal_id").getAsInt()) : null);
        return ApiServer.Response.result(result);
    }
}
