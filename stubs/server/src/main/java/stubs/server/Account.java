/*
 * Stand-in for the sign-in service and the account's shipment history: the users of
 * stubs/data/users.json sign in with their passwords and get the session cookies token2 and
 * csrf2; any other sign-in is refused with the attempts left (none once locked). A user marked
 * "otherAccountType" is refused with errorCode 1001. The organisation and the shipment history
 * need the session cookie.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Loads the users of users.json once, when the Account is built, then answers sign-in, password
 * reset, organisation and shipment-history calls from that list. authenticate keeps two in-memory
 * maps: wrong-attempt counters per typed username, and sessions from a random token2 value to the
 * signed-in user. organization and shipments find the caller by looking up the token2 cookie in
 * that sessions map. shipments takes the shipments that Tracking holds and keeps the signed-in
 * user's own. Every request method is synchronized because all of them share these maps.
 */
final class Account {
    /**
     * Wrong attempts allowed per username before sign-in is locked; a right password resets the
     * count.
     */
    private static final int ATTEMPTS = 5;
    private static final int OTHER_ACCOUNT_TYPE = 1001;
    private static final int WRONG_CREDENTIALS = 1000;

    private final Tracking tracking;
    private final List<JsonObject> users = new ArrayList<>();
    /**
     * Keyed by the trimmed, lowercased username as typed, so unknown names also get a counter; no
     * entry means ATTEMPTS remain.
     */
    private final Map<String, Integer> attemptsLeft = new HashMap<>();
    /**
     * Token from the token2 cookie to its user; filled only by authenticate.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    Account(Tracking tracking) {
        this.tracking = tracking;
        for (JsonElement element : StandInServer.data("users.json").getAsJsonArray()) {
            users.add(element.getAsJsonObject());
        }
    }

    private JsonObject user(String username) {
        for (JsonObject user : users) {
            // Case-insensitive match against the trimmed input; a null input is compared as the
            // empty string.
            if (StandInServer.string(user, "username").equalsIgnoreCase(username == null ? "" : username.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject sessionUser(StandInServer.Call call) {
        String token = call.cookies.get("token2");
        return token == null ? null : sessions.get(token);
    }

    private static StandInServer.Reply unauthorised() {
        return StandInServer.Reply.json(401, StandInServer.error("unauthorised", "no valid session"));
    }

    /** POST authenticate {"username", "password", "locale"} */
    synchronized StandInServer.Reply authenticate(StandInServer.Call call) {
        JsonObject body = call.json();
        // A missing username is turned into the text "null" by String.valueOf, and it then gets
        // its own attempt counter.
        String username = String.valueOf(StandInServer.string(body, "username")).trim().toLowerCase(Locale.ROOT);
        JsonObject user = user(username);
        // Example: the first wrong password stores 4 and replies attemptsRemaining 4; after five
        // failures the count is 0, and then even the right password is refused because left > 0
        // fails.
        int left = attemptsLeft.getOrDefault(username, ATTEMPTS);
        if (left > 0 && user != null && StandInServer.string(user, "password").equals(StandInServer.string(body, "password"))) {
            // Clears the counter before the account-type check, so a refused other-type user also
            // starts again from 5.
            attemptsLeft.remove(username);
            if (user.has("otherAccountType")) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("attemptsRemaining", left);
                refusal.addProperty("errorCode", OTHER_ACCOUNT_TYPE);
                return StandInServer.Reply.json(401, refusal);
            }
            // The token is the only key to the session; csrf2 is random and is not recorded
            // anywhere here.
            String token = UUID.randomUUID().toString();
            sessions.put(token, user);
            JsonObject account = new JsonObject();
            account.addProperty("id", StandInServer.string(user, "id"));
            account.addProperty("username", StandInServer.string(user, "username"));
            account.addProperty("isActive", true);
            StandInServer.Reply reply = StandInServer.Reply.json(200, account);
            reply.cookies.add("token2=" + token + "; Path=/; HttpOnly");
            reply.cookies.add("csrf2=" + UUID.randomUUID() + "; Path=/");
            return reply;
        }
        // Math.max keeps a locked name at 0 instead of counting below zero.
        left = Math.max(0, left - 1);
        attemptsLeft.put(username, left);
        JsonObject refusal = new JsonObject();
        refusal.addProperty("attemptsRemaining", left);
        refusal.addProperty("errorCode", WRONG_CREDENTIALS);
        return StandInServer.Reply.json(401, refusal);
    }

    /** POST service/identity-service/v1/authentication/forgot-password {"locale", "username"} */
    synchronized StandInServer.Reply forgotPassword(StandInServer.Call call) {
        // An unknown user gets 422; a known one gets an empty 204, and nothing is stored.
        if (user(StandInServer.string(call.json(), "username")) == null) {
            return StandInServer.Reply.json(422, StandInServer.error("notFound", "no such user"));
        }
        return StandInServer.Reply.empty(204);
    }

    /** GET service/identity-service/v1/organizations/authenticated */
    synchronized StandInServer.Reply organization(StandInServer.Call call) {
        JsonObject user = sessionUser(call);
        return user == null ? unauthorised() : StandInServer.Reply.json(200, user.getAsJsonObject("organization"));
    }

    /** GET service/shipments-history/v2/shipments?offset&limit&q&channel&locale&orderBy&order: the user's shipments. */
    synchronized StandInServer.Reply shipments(StandInServer.Call call) {
        JsonObject user = sessionUser(call);
        if (user == null) {
            return unauthorised();
        }
        // q is matched as a case-insensitive substring of the consignment number, the reference
        // and the city joined by spaces, e.g. "lyon" finds a shipment to Lyon.
        String query = call.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shipment : tracking.shipments()) {
            // Exact, case-sensitive match between the session user's username and the shipment's
            // account, unlike the case-insensitive sign-in.
            if (!StandInServer.string(user, "username").equals(StandInServer.string(shipment, "account"))) {
                continue;
            }
            JsonObject destination = shipment.getAsJsonObject("destinationAddress");
            JsonObject item = new JsonObject();
            item.addProperty("consignmentNumber", StandInServer.string(shipment, "consignmentNumber"));
            item.addProperty("destinationCity", StandInServer.string(destination, "city"));
            item.addProperty("destinationCountry", StandInServer.string(destination, "country"));
            item.addProperty("collectionDate", StandInServer.string(shipment, "originDate"));
            // A missing customerReference becomes the text "null", which a query for "null" then
            // matches.
            item.addProperty("shipmentReference", String.valueOf(StandInServer.string(shipment, "customerReference")));
            String text = (StandInServer.string(item, "consignmentNumber") + " " + StandInServer.string(item, "shipmentReference")
                    + " " + StandInServer.string(item, "destinationCity")).toLowerCase(Locale.ROOT);
            if (query.isEmpty() || text.contains(query)) {
                found.add(item);
            }
        }
        String orderBy = call.query.getOrDefault("orderBy", "collectionDate");
        // Sorts by the named field as text, so numbers compare character by character ("10" comes
        // before "9").
        Comparator<JsonObject> order = Comparator.comparing(item -> String.valueOf(StandInServer.string(item, orderBy)));
        found.sort("desc".equalsIgnoreCase(call.param("order")) ? order.reversed() : order);
        // Example: with 45 matches, offset 20 and limit 20 give items 20–39; offset -5 starts at 0
        // but still ends at offset+limit, giving items 0–14.
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        return StandInServer.Reply.json(200, page);
    }
}
