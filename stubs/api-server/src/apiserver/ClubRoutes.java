/* The club search of the app's API (see ApiServer): the clubs inside the asked bounds that offer every asked service. */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClubRoutes {
    static void register(ApiServer server) {
        JsonArray clubs = ApiServer.load("clubs.json").getAsJsonArray();
        server.route("GET", "/club/search", (m, request) -> {
            Map<String, List<String>> query = new HashMap<>();
            String raw = request.exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            double latNe = Double.parseDouble(query.get("lat_ne").get(0)), latSw = Double.parseDouble(query.get("lat_sw").get(0));
            double lngNe = Double.parseDouble(query.get("lng_ne").get(0)), lngSw = Double.parseDouble(query.get("lng_sw").get(0));
            List<String> services = query.getOrDefault("services", List.of());
            JsonArray result = new JsonArray();
            for (JsonElement element : clubs) {
                JsonObject club = element.getAsJsonObject();
                double lat = club.get("latitude").getAsDouble(), lng = club.get("longitude").getAsDouble();
                List<String> offered = new ArrayList<>();
                club.getAsJsonArray("services").forEach(s -> offered.add(s.getAsString()));
                if (lat >= latSw && lat <= latNe && lng >= lngSw && lng <= lngNe && offered.containsAll(services)) {
                    result.add(club);
                }
            }
            return ApiServer.Response.result(result);
        });
    }
}
