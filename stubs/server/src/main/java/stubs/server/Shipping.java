/*
 * Stand-in for the shipping hosts: address search (places and the towns of a postcode) from
 * stubs/data/locations.json, country profiles from stubs/data/countries.json, quotes priced from
 * stubs/data/tariff.json, and invite data stored under a new id.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Shipping {
    private final JsonObject countries = new JsonObject();
    private final JsonObject locations = StandInServer.data("locations.json").getAsJsonObject();
    private final JsonObject tariff = StandInServer.data("tariff.json").getAsJsonObject();
    private final Map<String, String> bookingData = new LinkedHashMap<>();

    Shipping() {
        for (JsonElement element : StandInServer.data("countries.json").getAsJsonArray()) {
            JsonObject country = element.getAsJsonObject();
            countries.add(StandInServer.string(country, "countrycode"), country);
        }
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    /** GET service/address-search-v2/location?q&countryCode&locale&limit: every comma-separated part of q must appear in the place. */
    StandInServer.Reply locations(StandInServer.Call call) {
        String countryCode = call.query.getOrDefault("countryCode", "");
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "10"));
        JsonArray found = new JsonArray();
        for (JsonElement element : locations.getAsJsonArray("locations")) {
            JsonObject place = element.getAsJsonObject();
            String code = StandInServer.string(place, "countryCode");
            if (found.size() >= limit || !countryCode.isEmpty() && !countryCode.equalsIgnoreCase(code)) {
                continue;
            }
            // A place in a country without a profile carries its own country name.
            JsonObject country = countries.getAsJsonObject(code);
            String countryName = country != null ? StandInServer.string(country, "name") : StandInServer.string(place, "countryName");
            String text = lower(StandInServer.string(place, "city") + " " + StandInServer.string(place, "region") + " " + countryName);
            boolean matches = !call.query.getOrDefault("q", "").trim().isEmpty();
            for (String part : lower(call.param("q")).split(",")) {
                matches &= text.contains(part.trim());
            }
            if (matches) {
                JsonObject location = place.deepCopy();
                location.addProperty("countryName", countryName);
                location.addProperty("isCollection", false);
                location.addProperty("lastUsed", 0);
                found.add(location);
            }
        }
        return StandInServer.Reply.json(200, found);
    }

    /** GET service/address-search-v2/towns?countryCode&locale&postCode: the towns whose postcode area the postcode starts with. */
    StandInServer.Reply towns(StandInServer.Call call) {
        String postCode = call.query.getOrDefault("postCode", "").replace(" ", "").toUpperCase(Locale.ROOT);
        JsonArray towns = new JsonArray();
        for (JsonElement element : locations.getAsJsonArray("towns")) {
            JsonObject town = element.getAsJsonObject();
            if (StandInServer.string(town, "countryCode").equalsIgnoreCase(call.param("countryCode"))
                    && !postCode.isEmpty() && postCode.startsWith(StandInServer.string(town, "postCode"))) {
                JsonObject item = new JsonObject();
                item.addProperty("name", StandInServer.string(town, "name"));
                item.addProperty("province", StandInServer.string(town, "province"));
                towns.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("towns", towns);
        return StandInServer.Reply.json(200, body);
    }

    /** GET countryprofile?channel&countrycode */
    StandInServer.Reply countryProfile(StandInServer.Call call) {
        JsonObject country = countries.getAsJsonObject(String.valueOf(call.param("countrycode")).toUpperCase(Locale.ROOT));
        if (country == null || call.param("channel") == null) {
            return StandInServer.Reply.json(404, new JsonObject());
        }
        JsonObject profile = country.deepCopy();
        profile.remove("name");
        profile.remove("vatrate");
        JsonObject body = new JsonObject();
        body.add("countryprofile", profile);
        return StandInServer.Reply.json(200, body);
    }

    private static JsonObject quoteError(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorcode", code);
        error.addProperty("clientmessage", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }

    /**
     * POST quote {"quote": request}: every product of the tariff that carries the package type on the
     * route's zone (domestic, within one group of countries, or international) is offered, priced
     * base + per kg x chargeable weight (the greater of the weight and the volume's weight), in the
     * asked currency; on domestic offers the price includes the VAT of the collection country, also
     * given apart as vat.
     */
    StandInServer.Reply quote(StandInServer.Call call) {
        JsonObject request = call.json().getAsJsonObject("quote");
        if (request == null) {
            return StandInServer.Reply.json(400, quoteError("GCP_E_0004", "no quote request"));
        }
        String from = String.valueOf(StandInServer.string(request, "collectioncountry")).toUpperCase(Locale.ROOT);
        String to = String.valueOf(StandInServer.string(request, "deliverycountry")).toUpperCase(Locale.ROOT);
        JsonObject groups = tariff.getAsJsonObject("groups");
        if (!groups.has(from)) {
            return StandInServer.Reply.json(400, quoteError("MAL_V_0148", "We do not collect in " + from));
        }
        if (!groups.has(to)) {
            return StandInServer.Reply.json(400, quoteError("MAL_V_0248", "We do not deliver to " + to));
        }
        try {
            LocalDate.parse(String.valueOf(StandInServer.string(request, "collectiondate")));
        } catch (DateTimeParseException e) {
            return StandInServer.Reply.json(400, quoteError("GP_V_0001", "Invalid collection date"));
        }
        String packageType = String.valueOf(StandInServer.string(request, "packagetype"));
        String currency = String.valueOf(StandInServer.string(request, "currencycode"));
        JsonObject rates = tariff.getAsJsonObject("rates");
        if (!rates.has(currency)) {
            return StandInServer.Reply.json(400, quoteError("GCP_E_0004", "Unknown currency " + currency));
        }
        String zone = from.equals(to) ? "domestic"
                : StandInServer.string(groups, from).equals(StandInServer.string(groups, to)) ? "region" : "international";
        double weight = request.has("totalweight") ? request.get("totalweight").getAsDouble() : 0;
        double volume = request.has("totalvolume") ? request.get("totalvolume").getAsDouble() : 0;
        double chargeable = Math.max(weight, volume * tariff.get("kgPerCubicMetre").getAsDouble());
        double rate = rates.get(currency).getAsDouble();
        double vatRate = from.equals(to) ? countries.getAsJsonObject(from).get("vatrate").getAsDouble() : 0;
        JsonArray orders = new JsonArray();
        for (JsonElement element : tariff.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject price = product.getAsJsonObject("zones").getAsJsonObject(zone);
            if (price == null || !product.getAsJsonArray("packagetypes").toString().contains("\"" + packageType + "\"")) {
                continue;
            }
            double net = (price.get("base").getAsDouble() + price.get("perKg").getAsDouble() * chargeable) * rate;
            JsonObject order = new JsonObject();
            order.addProperty("productname", StandInServer.string(product, "name"));
            order.addProperty("productid", StandInServer.string(product, "id"));
            order.addProperty("transitdaysexcludingholidays", price.get("days").getAsInt());
            order.addProperty("price", round(net * (1 + vatRate)));
            order.addProperty("vat", round(net * vatRate));
            order.addProperty("orderhashcode", Integer.toHexString((product + request.toString()).hashCode()));
            orders.add(order);
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        JsonObject body = new JsonObject();
        body.add("quote", data);
        return StandInServer.Reply.json(200, body);
    }

    private static double round(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** POST v1/booking-data {"data", "id"}: stores the data under a new id, answered as a JSON string. */
    synchronized StandInServer.Reply storeBookingData(StandInServer.Call call) {
        String data = StandInServer.string(call.json(), "data");
        if (data == null) {
            return StandInServer.Reply.json(400, StandInServer.error("validation", "data is required"));
        }
        String id = UUID.randomUUID().toString();
        bookingData.put(id, data);
        return StandInServer.Reply.json(200, id);
    }

    /** GET v1/booking-data/{id}: the data stored under the id, as the invite link's page reads it. */
    synchronized StandInServer.Reply readBookingData(StandInServer.Call call) {
        String data = bookingData.get(call.match.group(1));
        return data == null ? StandInServer.Reply.json(404, StandInServer.error("request", "no such id")) : StandInServer.Reply.json(200, data);
    }
}
