/*
 * Stand-in for the tracking hosts: search by consignment number or reference, the second
 * carrier's tracking, the cross-track conversion, and proof of delivery behind security questions.
 * Reads stubs/data/shipments.json and stubs/data/second-carrier.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers tracking requests from shipment and second-carrier records that the constructor loads
 * once from two JSON data files; no handler changes those records afterwards. Search splits its
 * terms on the pipe character and matches each term after removing spaces and upper-casing. A
 * consignment term of nine digits, with an optional two-letter prefix and suffix, is matched by
 * its digits alone. Terms with no match go into notFound, with a carrier link when the second
 * carrier's packages hold that number. Search returns deep copies of the matched shipments, with
 * the pod, account and second-carrier number fields removed. The security-question,
 * confidential-details and proof-of-delivery handlers consider only shipments that have a pod
 * record, and the last two also require the consignment key. A correct security answer yields a
 * podUrl, which proofOfDelivery serves as an HTML page.
 */
final class Tracking {
    /** Fields of the shipment data that only the server reads. */
    private static final String[] SERVER_FIELDS = {"pod", "account", "secondCarrierNumber"};
    private static final String NUMBER_PATTERN = "^([A-Za-z]{2})?\\d{9}([A-Za-z]{2})?$";

    private final List<JsonObject> shipments = new ArrayList<>();
    private final List<JsonObject> packages = new ArrayList<>();
    private final JsonObject secondCarrier;

    Tracking() {
        for (JsonElement element : StandInServer.data("shipments.json").getAsJsonArray()) {
            shipments.add(element.getAsJsonObject());
        }
        JsonObject carrierData = StandInServer.data("second-carrier.json").getAsJsonObject();
        secondCarrier = carrierData.getAsJsonObject("carrier");
        for (JsonElement element : carrierData.getAsJsonArray("packages")) {
            packages.add(element.getAsJsonObject());
        }
    }

    List<JsonObject> shipments() {
        return shipments;
    }

    private static String normalized(String text) {
        return text == null ? "" : text.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    private static JsonObject published(JsonObject shipment) {
        JsonObject copy = shipment.deepCopy();
        for (String field : SERVER_FIELDS) {
            copy.remove(field);
        }
        return copy;
    }

    private JsonObject packageByNumber(String number) {
        for (JsonObject item : packages) {
            if (normalized(StandInServer.string(item, "trackingNbr")).equals(normalized(number))) {
                return item;
            }
        }
        return null;
    }

    /** GET v3/shipment?locale&searchType=CON|REF&con|ref=<terms joined by |> */
    StandInServer.Reply search(StandInServer.Call call) {
        String type = call.param("searchType");
        String terms = type == null ? null : call.param(type.toLowerCase(Locale.ROOT));
        if (!"CON".equals(type) && !"REF".equals(type) || terms == null) {
            return StandInServer.Reply.json(400, StandInServer.error("validation", "searchType CON or REF with its terms is required"));
        }
        JsonArray consignments = new JsonArray();
        JsonArray notFound = new JsonArray();
        for (String term : terms.split("\\|")) {
            if (term.trim().isEmpty()) {
                continue;
            }
            boolean found = false;
            // A number written as a label, its digits between letters (AB123456789CD), is found by its digits.
            String wanted = "CON".equals(type) && term.trim().matches(NUMBER_PATTERN) ? term.trim().replaceAll("[A-Za-z]", "") : term;
            for (JsonObject shipment : shipments) {
                String value = StandInServer.string(shipment, "CON".equals(type) ? "consignmentNumber" : "customerReference");
                if (normalized(value).equals(normalized(wanted))) {
                    consignments.add(published(shipment));
                    found = true;
                }
            }
            if (!found) {
                JsonObject hints = new JsonObject();
                hints.addProperty("invalidInput", "CON".equals(type) && !term.trim().matches(NUMBER_PATTERN));
                if ("CON".equals(type) && packageByNumber(term) != null) {
                    JsonObject carrier = new JsonObject();
                    carrier.addProperty("isTntDomestic", false);
                    carrier.addProperty("name", StandInServer.string(secondCarrier, "name"));
                    carrier.addProperty("url", StandInServer.string(secondCarrier, "url") + term.trim());
                    hints.add("carrier", carrier);
                }
                JsonObject missing = new JsonObject();
                missing.addProperty("input", term.trim());
                missing.add("hints", hints);
                notFound.add(missing);
            }
        }
        JsonObject output = new JsonObject();
        output.add("consignment", consignments);
        output.add("notFound", notFound);
        JsonObject body = new JsonObject();
        body.add("tracker.output", output);
        return StandInServer.Reply.json(200, body);
    }

    /** POST trackingCal/track (form: locale, action trackPackages|bulkTrack, data as JSON, format) */
    StandInServer.Reply secondCarrierTrack(StandInServer.Call call) {
        Map<String, String> form = call.form();
        String action = form.get("action");
        JsonObject data = JsonParser.parseString(form.getOrDefault("data", "{}")).getAsJsonObject();
        JsonArray packageList = new JsonArray();
        if ("trackPackages".equals(action) && data.has("TrackPackagesRequest")) {
            for (JsonElement info : data.getAsJsonObject("TrackPackagesRequest").getAsJsonArray("trackingInfoList")) {
                String number = StandInServer.string(info.getAsJsonObject().getAsJsonObject("trackNumberInfo"), "trackingNumber");
                JsonObject item = packageByNumber(number);
                packageList.add(item != null ? item : unknownPackage(number));
            }
        } else if ("bulkTrack".equals(action) && data.has("BulkTrackRequest")) {
            for (JsonElement info : data.getAsJsonObject("BulkTrackRequest").getAsJsonArray("trkNbrsList")) {
                String number = StandInServer.string(info.getAsJsonObject(), "trkNbr");
                String qualifier = StandInServer.string(info.getAsJsonObject(), "trkQual");
                JsonObject item = packageByNumber(number);
                boolean sameQualifier = item != null && StandInServer.string(item, "trackingQualifier").equals(qualifier);
                packageList.add(sameQualifier ? item : unknownPackage(number));
            }
        } else {
            JsonObject failed = new JsonObject();
            failed.addProperty("successful", false);
            JsonObject body = new JsonObject();
            body.add("TrackPackagesResponse", failed);
            return StandInServer.Reply.json(400, body);
        }
        JsonObject response = new JsonObject();
        response.addProperty("successful", true);
        response.add("packageList", packageList);
        JsonObject body = new JsonObject();
        body.add("TrackPackagesResponse", response);
        return StandInServer.Reply.json(200, body);
    }

    private static JsonObject unknownPackage(String number) {
        JsonObject item = new JsonObject();
        item.addProperty("trackingNbr", number);
        for (String field : new String[]{"trackingQualifier", "shipperCity", "shipperCntryCD", "recipientCity", "recipientCntryCD",
                "shipDt", "totalPieces", "pickupDt", "estDeliveryDt", "actDeliveryDt", "receivedByNm"}) {
            item.addProperty(field, "");
        }
        item.add("scanEventList", new JsonArray());
        item.addProperty("isSuccessful", false);
        return item;
    }

    /** POST v2/search {"search": [{"consignmentNumber", "originCountry", "destinationCountry"}]} */
    StandInServer.Reply crossTrack(StandInServer.Call call) {
        JsonArray results = new JsonArray();
        for (JsonElement element : call.json().getAsJsonArray("search")) {
            JsonObject query = element.getAsJsonObject();
            JsonObject result = query.deepCopy();
            result.remove("fedexNumber");
            for (JsonObject shipment : shipments) {
                if (normalized(StandInServer.string(shipment, "consignmentNumber")).equals(normalized(StandInServer.string(query, "consignmentNumber")))
                        && sameCountry(query, "originCountry", shipment, "originAddress")
                        && sameCountry(query, "destinationCountry", shipment, "destinationAddress")
                        && shipment.has("secondCarrierNumber")) {
                    result.addProperty("fedexNumber", StandInServer.string(shipment, "secondCarrierNumber"));
                }
            }
            results.add(result);
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        return StandInServer.Reply.json(200, body);
    }

    private static boolean sameCountry(JsonObject query, String field, JsonObject shipment, String address) {
        String asked = StandInServer.string(query, field);
        return asked == null || asked.isEmpty()
                || asked.equalsIgnoreCase(StandInServer.string(shipment.getAsJsonObject(address), "country"));
    }

    private JsonObject shipmentWithPod(String id) {
        for (JsonObject shipment : shipments) {
            if (shipment.has("pod") && String.valueOf(shipment.get("shipmentId").getAsLong()).equals(id)) {
                return shipment;
            }
        }
        return null;
    }

    /** GET v1/shipment/securityQuestions?shipmentId */
    StandInServer.Reply securityQuestions(StandInServer.Call call) {
        JsonObject shipment = shipmentWithPod(call.param("shipmentId"));
        if (shipment == null) {
            return StandInServer.Reply.json(404, StandInServer.error("notFound", "no proof of delivery for this shipment"));
        }
        JsonObject pod = shipment.getAsJsonObject("pod");
        JsonObject questions = new JsonObject();
        for (String question : new String[]{"accountNumber", "bookingNumber", "receiverEmailAddress", "receiverPhoneNumber",
                "senderEmailAddress", "senderPhoneNumber"}) {
            questions.addProperty(question, pod.has(question));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("securityQuestions", questions);
        JsonObject body = new JsonObject();
        body.add("securityQuestionsOutput", wrapper);
        return StandInServer.Reply.json(200, body);
    }

    /** GET v1/shipment/confidentialDetails?shipmentId&consignmentKey&securityQuestionType&securityQuestionValue */
    StandInServer.Reply confidentialDetails(StandInServer.Call call) {
        String id = call.param("shipmentId");
        JsonObject shipment = shipmentWithPod(id);
        JsonObject output = new JsonObject();
        output.addProperty("shipmentId", id);
        JsonObject body = new JsonObject();
        body.add("confidentialDetailsOutput", output);
        if (shipment == null || !String.valueOf(call.param("consignmentKey")).equals(StandInServer.string(shipment, "consignmentKey"))) {
            output.add("error", message("Shipment not found"));
            return StandInServer.Reply.json(404, body);
        }
        JsonObject pod = shipment.getAsJsonObject("pod");
        String answer = String.valueOf(call.param("securityQuestionValue"));
        boolean correct;
        switch (String.valueOf(call.param("securityQuestionType"))) {
            case "accountNumber":
            case "bookingNumber":
                correct = normalized(answer).equals(normalized(StandInServer.string(pod, call.param("securityQuestionType"))));
                break;
            case "emailAddress":
                correct = answer.trim().equalsIgnoreCase(String.valueOf(StandInServer.string(pod, "senderEmailAddress")))
                        || answer.trim().equalsIgnoreCase(String.valueOf(StandInServer.string(pod, "receiverEmailAddress")));
                break;
            case "phoneNumber":
                correct = samePhone(answer, StandInServer.string(pod, "senderPhoneNumber"))
                        || samePhone(answer, StandInServer.string(pod, "receiverPhoneNumber"));
                break;
            default:
                output.add("error", message("Unknown security question"));
                return StandInServer.Reply.json(400, body);
        }
        if (!correct) {
            output.add("error", message("The answer does not match our records"));
            return StandInServer.Reply.json(403, body);
        }
        JsonObject details = new JsonObject();
        details.addProperty("signatory", StandInServer.string(shipment, "signatory"));
        details.addProperty("podUrl", call.origin + "/pod/" + id + "?key=" + StandInServer.string(shipment, "consignmentKey"));
        output.add("confidentialData", details);
        return StandInServer.Reply.json(200, body);
    }

    /** Same digits, or the stored number ending in the (at least nine) digits given without country code or leading zeros. */
    private static boolean samePhone(String answer, String stored) {
        String given = answer.replaceAll("\\D", "").replaceFirst("^0+", "");
        String known = stored == null ? "" : stored.replaceAll("\\D", "");
        return !known.isEmpty() && (given.equals(known) || given.length() >= 9 && known.endsWith(given));
    }

    private static JsonObject message(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("message", text);
        return error;
    }

    /** GET pod/<shipmentId>?key=<consignmentKey>: the proof-of-delivery page that podUrl opens. */
    StandInServer.Reply proofOfDelivery(StandInServer.Call call) {
        JsonObject shipment = shipmentWithPod(call.match.group(1));
        if (shipment == null || !String.valueOf(call.param("key")).equals(StandInServer.string(shipment, "consignmentKey"))) {
            return StandInServer.Reply.json(404, StandInServer.error("notFound", "no proof of delivery"));
        }
        JsonObject destination = shipment.getAsJsonObject("destinationAddress");
        return StandInServer.Reply.html("<html><body><h1>Proof of delivery</h1>"
                + "<p>Consignment " + StandInServer.string(shipment, "consignmentNumber") + "</p>"
                + "<p>Delivered " + StandInServer.string(shipment, "destinationDate") + " in "
                + StandInServer.string(destination, "city") + ", " + StandInServer.string(destination, "country") + "</p>"
                + "<p>Signed by " + StandInServer.string(shipment, "signatory") + "</p></body></html>");
    }
}
