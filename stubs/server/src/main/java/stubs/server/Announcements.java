/*
 * Stand-in for the announcements host: the announcements of stubs/data/announcements.json meant
 * for the asking platform and app version, each with the content of the asked locale's language
 * or for all locales.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads announcements.json once, when the object is built. list keeps each announcement whose
 * platform prefix matches and whose inclusive min/max version range, checked with compareVersions,
 * contains the asked version. It then keeps only the content entries for the asked locale or its
 * language, and drops any announcement left with no content.
 */
final class Announcements {
    private final JsonArray announcements = StandInServer.data("announcements.json").getAsJsonArray();

    /** Compares the leading numbers of two versions, e.g. "2.11.7-23-Aug" against "2.5". */
    private static int compareVersions(String left, String right) {
        // Keeps the text before the first character that is neither a digit nor a dot:
        // "2.11.7-23-Aug" gives [2, 11, 7] and "2.5" gives [2, 5], so 11 > 5 makes the result
        // positive.
        String[] a = left.split("[^0-9.]", 2)[0].split("\\.");
        String[] b = right.split("[^0-9.]", 2)[0].split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing or empty parts count as 0, so "2.5" equals "2.5.0".
            int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /** GET v1/announcements?platform&version&locale */
    StandInServer.Reply list(StandInServer.Call call) {
        String platform = call.query.getOrDefault("platform", "");
        // Without a version the asker counts as "0", which is below any minVersion above zero.
        String version = call.query.getOrDefault("version", "0");
        String locale = call.query.getOrDefault("locale", "");
        // Language is the part before the first "-": "fr-BE" gives "fr".
        String language = locale.split("-")[0];
        JsonArray found = new JsonArray();
        for (JsonElement element : announcements) {
            JsonObject announcement = element.getAsJsonObject();
            String minVersion = StandInServer.string(announcement, "minVersion");
            String maxVersion = StandInServer.string(announcement, "maxVersion");
            // Prefix test: an asked platform "android-tablet" matches an announcement for
            // "android"; an absent bound does not limit.
            if (!platform.startsWith(StandInServer.string(announcement, "platform"))
                    || minVersion != null && compareVersions(version, minVersion) < 0
                    || maxVersion != null && compareVersions(version, maxVersion) > 0) {
                continue;
            }
            JsonArray content = new JsonArray();
            for (JsonElement entry : announcement.getAsJsonArray("content")) {
                String entryLocale = StandInServer.string(entry.getAsJsonObject(), "locale");
                // An entry "fr-FR" or "fr" also serves an asker with "fr-BE" through the shared
                // language.
                if (entryLocale.equals("all") || entryLocale.equals(locale) || entryLocale.split("-")[0].equals(language)) {
                    content.add(entry);
                }
            }
            if (content.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("issuedAt", StandInServer.string(announcement, "issuedAt"));
                item.add("content", content);
                found.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("announcements", found);
        return StandInServer.Reply.json(200, body);
    }
}
