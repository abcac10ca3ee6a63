/* The club search (see ApiServer): the clubs inside the asked bounds that offer every asked service. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

final class ClubRoutes {
    static void register(ApiServer server) {
        JsonArray clubs = ApiServer.load("clubs.json").getAsJsonArray();
        server.route("GET", "/club/search", (m, request) -> {
            Map<String, Double> query = new HashMap<>();
            JsonArray services = new JsonArray();
            for (String pair : request.exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("services")) services.add(kv[1]);
                else query.put(kv[0], Double.parseDouble(kv[1]));
            }
            JsonArray result = new JsonArray();
            for (JsonElement club : clubs) {
                double lat = club.getAsJsonObject().get("latitude").getAsDouble(), lng = club.getAsJsonObject().get("longitude").getAsDouble();
                boolean offered = true;
                for (JsonElement s : services) offered &= club.getAsJsonObject().getAsJsonArray("services").contains(s);
                if (lat >= query.get("lat_sw") && lat <= query.get("lat_ne") && lng >= query.get("lng_sw") && lng <= query.get("lng_ne") && offered) {
                    result.add(club);
                }
            }
            return ApiServer.Response.result(result);
        });
    }
}
