// Stand-in for the API's club member connect and the IP look-up host.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ClubMemberRoutes {
    public static volatile JsonObject lastConnect;

    private final JsonObject data = ApiServer.load("club_members.json").getAsJsonObject();

    ClubMemberRoutes(ApiServer server) {
        server.route("GET", "/ip", (m, request) ->
                new ApiServer.Response(200, request.exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.route("POST", "/club/(\\d+)/member/connect", (m, request) -> {
            JsonObject body = lastConnect = JsonParser.parseString(request.body).getAsJsonObject();
            String email = decrypt(body.get("email")), password = decrypt(body.get("password"));
            JsonObject member = null, id = body.getAsJsonArray("identifiers").get(0).getAsJsonObject();
            for (JsonElement e : data.getAsJsonArray("members")) {
                JsonObject candidate = e.getAsJsonObject();
                if (candidate.get("chain_id").getAsString().equals(m.group(1)) && id.get("value").equals(candidate.get("member_number"))) member = candidate;
            }
            if (member == null) return errors(404, "{\"type\":\"member_not_found\"}");
            JsonObject user = AccessRoutes.findUser(server, email);
            if (user != null && !body.get("connect_allowed").getAsBoolean()) {
                return errors(409, "{\"type\":\"email_in_use_connect_allowed\",\"information\":[{\"key\":\"email\",\"value\":\"" + email + "\"}]}");
            }
            if (user != null && !user.get("password").getAsString().equals(password)) return ApiServer.Response.error(401, "Wrong e-mail or password");
            if (user == null) user = AccessRoutes.createUser(server, email, password);
            JsonArray memberships = data.getAsJsonArray("memberships");
            JsonObject membership = new JsonObject();
            membership.addProperty("member_id", memberships.size() + 1);
            membership.add("user_id", user.get("user_id"));
            membership.add("club_id", member.get("club_id"));
            membership.addProperty("disabled", false);
            memberships.add(membership);
            return ApiServer.Response.result(membership);
        });
    }

    JsonArray memberships(int userId) {
        JsonArray result = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("memberships")) {
            if (m.getAsJsonObject().get("user_id").getAsInt() != userId) continue;
            JsonObject item = ApiServer.find(data.getAsJsonArray("clubs"), "club_id", m.getAsJsonObject().get("club_id").getAsInt()).deepCopy();
            item.add("member_id", m.getAsJsonObject().get("member_id"));
            item.add("disabled", m.getAsJsonObject().get("disabled"));
            result.add(item);
        }
        return result;
    }

    private static ApiServer.Response errors(int status, String error) {
        return new ApiServer.Response(status, "{\"errors\":[" + error + "]}");
    }

    private String decrypt(JsonElement text) {
        try {
            byte[] bytes = Base64.getDecoder().decode(text.getAsString());
            byte[] key = MessageDigest.getInstance("SHA-256").digest(data.get("crypt_key").getAsString().getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(bytes, 16, bytes.length)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
