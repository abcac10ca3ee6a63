/*
 * Stand-in for the API's club member connect and for the IP look-up host (api.ipify.org): the
 * look-up answers the caller's own address; a connect decrypts the credentials with the key the
 * app shares, finds the member by its identifiers in the club's chain and joins it to a new
 * account, or to the existing one when the e-mail is in use and the connect is allowed.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ClubMemberRoutes {
    /** The body of the last connect request, as the stand-in got it. */
    public static volatile JsonObject lastConnect;

    private final JsonObject data = ApiServer.load("club_members.json").getAsJsonObject();
    private final ApiServer server;

    ClubMemberRoutes(ApiServer server) {
        this.server = server;
        server.route("GET", "/ip", (m, request) ->
                new ApiServer.Response(200, request.exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.route("POST", "/club/(\\d+)/member/connect", (m, request) ->
                connect(Integer.parseInt(m.group(1)), JsonParser.parseString(request.body).getAsJsonObject()));
    }

    private ApiServer.Response connect(int chainId, JsonObject body) {
        lastConnect = body;
        String email = decrypt(body.get("email").getAsString());
        String password = decrypt(body.get("password").getAsString());
        JsonObject member = null;
        for (JsonElement m : data.getAsJsonArray("members")) {
            for (JsonElement id : body.getAsJsonArray("identifiers")) {
                JsonObject identifier = id.getAsJsonObject();
                if (m.getAsJsonObject().get("chain_id").getAsInt() == chainId
                        && identifier.get("type").getAsString().equals("member_number")
                        && identifier.get("value").getAsString().equals(m.getAsJsonObject().get("member_number").getAsString())) {
                    member = m.getAsJsonObject();
                }
            }
        }
        if (member == null) return errors(404, "member_not_found", null);
        JsonObject user = AccessRoutes.findUser(server, email);
        if (user != null && !body.get("connect_allowed").getAsBoolean()) {
            return errors(409, "email_in_use_connect_allowed", email);
        }
        if (user != null && !user.get("password").getAsString().equals(password)) {
            return ApiServer.Response.error(401, "Wrong e-mail or password");
        }
        if (user == null) user = AccessRoutes.createUser(server, email, password);
        JsonArray memberships = data.getAsJsonArray("memberships");
        int memberId = 0;
        for (JsonElement m : memberships) memberId = Math.max(memberId, m.getAsJsonObject().get("member_id").getAsInt());
        JsonObject membership = new JsonObject();
        membership.addProperty("member_id", memberId + 1);
        membership.addProperty("user_id", user.get("user_id").getAsInt());
        membership.addProperty("club_id", member.get("club_id").getAsInt());
        membership.addProperty("disabled", false);
        memberships.add(membership);
        return ApiServer.Response.result(membership);
    }

    /** The user's memberships, each with its club. */
    JsonArray memberships(int userId) {
        JsonArray result = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("memberships")) {
            JsonObject membership = m.getAsJsonObject();
            if (membership.get("user_id").getAsInt() != userId) continue;
            JsonObject item = ApiServer.find(data.getAsJsonArray("clubs"), "club_id", membership.get("club_id").getAsInt()).deepCopy();
            item.add("member_id", membership.get("member_id"));
            item.add("disabled", membership.get("disabled"));
            result.add(item);
        }
        return result;
    }

    private static ApiServer.Response errors(int status, String type, String email) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        if (email != null) {
            JsonObject information = new JsonObject();
            information.addProperty("key", "email");
            information.addProperty("value", email);
            JsonArray informationArray = new JsonArray();
            informationArray.add(information);
            error.add("information", informationArray);
        }
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new ApiServer.Response(status, body.toString());
    }

    private String decrypt(String text) {
        try {
            byte[] bytes = Base64.getDecoder().decode(text);
            byte[] key = MessageDigest.getInstance("SHA-256")
                    .digest(data.get("crypt_key").getAsString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(bytes, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(bytes, 16, bytes.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
