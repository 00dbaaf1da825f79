/*
 * Stand-in for the push-token and subscription hosts: tokens and the shipments subscribed under
 * them are kept in memory and read back by id.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

final class Notifications {
    private final Map<UUID, JsonObject> tokens = new LinkedHashMap<>();
    private final Map<UUID, JsonObject> subscriptions = new LinkedHashMap<>();

    private static UUID id(StandInServer.Call call) {
        return UUID.fromString(call.match.group(1));
    }

    private static StandInServer.Reply notFound(String what) {
        return StandInServer.Reply.json(404, StandInServer.error("notFound", "no such " + what));
    }

    /** POST v1/token {"token", "channel"}: the same token on the same channel keeps its id. */
    synchronized StandInServer.Reply registerToken(StandInServer.Call call) {
        JsonObject body = call.json();
        String token = StandInServer.string(body, "token");
        String channel = StandInServer.string(body, "channel");
        if (token == null || token.isEmpty() || channel == null || channel.isEmpty()) {
            return StandInServer.Reply.json(400, StandInServer.error("validation", "token and channel are required"));
        }
        for (JsonObject known : tokens.values()) {
            if (token.equals(StandInServer.string(known, "token")) && channel.equals(StandInServer.string(known, "channel"))) {
                return StandInServer.Reply.json(200, known);
            }
        }
        UUID id = UUID.randomUUID();
        JsonObject stored = new JsonObject();
        stored.addProperty("tokenId", id.toString());
        stored.addProperty("token", token);
        stored.addProperty("channel", channel);
        tokens.put(id, stored);
        return StandInServer.Reply.json(201, stored);
    }

    synchronized StandInServer.Reply readToken(StandInServer.Call call) {
        JsonObject stored = tokens.get(id(call));
        return stored == null ? notFound("token") : StandInServer.Reply.json(200, stored);
    }

    /** PUT v1/token/{id} {"token", "channel"}: a refreshed token replaces the old one under the same id. */
    synchronized StandInServer.Reply updateToken(StandInServer.Call call) {
        JsonObject stored = tokens.get(id(call));
        if (stored == null) {
            return notFound("token");
        }
        JsonObject body = call.json();
        for (String field : new String[]{"token", "channel"}) {
            String value = StandInServer.string(body, field);
            if (value != null && !value.isEmpty()) {
                stored.addProperty(field, value);
            }
        }
        return StandInServer.Reply.json(200, stored);
    }

    /** DELETE v1/token/{id}: the token's subscriptions go with it. */
    synchronized StandInServer.Reply deleteToken(StandInServer.Call call) {
        UUID id = id(call);
        if (tokens.remove(id) == null) {
            return notFound("token");
        }
        subscriptions.values().removeIf(subscription -> id.toString().equals(StandInServer.string(subscription, "tokenId")));
        return StandInServer.Reply.empty(204);
    }

    /** Stores one subscription of a registered token; the same shipment under the same token keeps its id. */
    private JsonObject store(String tokenId, JsonObject item) {
        String key = StandInServer.string(item, "consignmentKey");
        String number = StandInServer.string(item, "consignmentNumber");
        if (key == null && number == null) {
            throw new IllegalArgumentException("consignmentKey or consignmentNumber is required");
        }
        for (JsonObject known : subscriptions.values()) {
            if (tokenId.equals(StandInServer.string(known, "tokenId")) && Objects.equals(key, StandInServer.string(known, "consignmentKey"))
                    && Objects.equals(number, StandInServer.string(known, "consignmentNumber"))) {
                return known;
            }
        }
        UUID id = UUID.randomUUID();
        JsonObject stored = new JsonObject();
        stored.addProperty("subscriptionId", id.toString());
        stored.addProperty("tokenId", tokenId);
        stored.addProperty("consignmentKey", key);
        stored.addProperty("consignmentNumber", number);
        subscriptions.put(id, stored);
        return stored;
    }

    private boolean registered(String tokenId) {
        return tokenId != null && tokens.containsKey(UUID.fromString(tokenId));
    }

    /** POST v1/subscription {"tokenId", "consignmentKey", "consignmentNumber"} */
    synchronized StandInServer.Reply subscribe(StandInServer.Call call) {
        JsonObject body = call.json();
        String tokenId = StandInServer.string(body, "tokenId");
        if (!registered(tokenId)) {
            return notFound("token");
        }
        return StandInServer.Reply.json(201, store(tokenId, body));
    }

    /** POST v1/subscriptions {"tokenId", "items": [{"consignmentKey", "consignmentNumber"}]}: answered in the same shape. */
    synchronized StandInServer.Reply subscribeAll(StandInServer.Call call) {
        JsonObject body = call.json();
        String tokenId = StandInServer.string(body, "tokenId");
        if (!registered(tokenId)) {
            return notFound("token");
        }
        JsonArray items = new JsonArray();
        if (body.has("items") && body.get("items").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("items")) {
                JsonObject item = store(tokenId, element.getAsJsonObject()).deepCopy();
                item.remove("tokenId");
                items.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("tokenId", tokenId);
        reply.add("items", items);
        return StandInServer.Reply.json(201, reply);
    }

    synchronized StandInServer.Reply readSubscription(StandInServer.Call call) {
        JsonObject stored = subscriptions.get(id(call));
        return stored == null ? notFound("subscription") : StandInServer.Reply.json(200, stored);
    }

    synchronized StandInServer.Reply unsubscribe(StandInServer.Call call) {
        return subscriptions.remove(id(call)) == null ? notFound("subscription") : StandInServer.Reply.empty(204);
    }
}
