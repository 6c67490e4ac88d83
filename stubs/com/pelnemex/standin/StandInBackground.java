// Part of the server stand-in (see StandInServer): what the app sends by itself, kept so that a test can read it: the attribution posts and events, and the log service's packets.
package com.pelnemex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Paths:
 * - POST /base/flyer/attributions/client {"proid", "apptype", "device": {"hash"}, ...}: kept; answers
 *   the device's attribution: an id made from the product and the device hash, and the app type it
 *   was sent (no ad click is known here, so the install keeps its own channel), state 1;
 * - POST /base/flyer/attributions/client/ID {"action", "data"}: an event of a known attribution,
 *   kept; an unknown id answers 402 as an attribution that does not exist;
 * - POST /logstores/NAME/track {"__logs__": [...]}: a log packet, kept.
 */
public final class StandInBackground implements StandInAreas.Area {

    private static final List<JsonObject> attributions = new ArrayList<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static final List<JsonObject> logPackets = new ArrayList<>();

    @Override
    public boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.equals("/base/flyer/attributions/client") && method.equals("POST")) {
            JsonObject request = JsonParser.parseString(text).getAsJsonObject();
            JsonElement device = request.get("device");
            if (!request.has("proid") || device == null || !device.getAsJsonObject().has("hash")) {
                StandInServer.envelope(ex, 400, "proid and device.hash are required", null);
                return true;
            }
            synchronized (attributions) {
                attributions.add(request);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", attributionId(request));
            data.add("result", request.get("apptype"));
            data.addProperty("state", 1);
            StandInServer.envelope(ex, 200, "success", data);
        } else if (path.startsWith("/base/flyer/attributions/client/") && method.equals("POST")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            boolean known;
            synchronized (attributions) {
                known = attributions.stream().anyMatch(a -> attributionId(a).equals(id));
            }
            if (!known) {
                StandInServer.envelope(ex, 402, "attribution does not exist", null);
                return true;
            }
            JsonObject event = JsonParser.parseString(text).getAsJsonObject();
            event.addProperty("attribution_id", id);
            synchronized (events) {
                events.add(event);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("state", 1);
            StandInServer.envelope(ex, 200, "success", data);
        } else if (path.startsWith("/logstores/") && path.endsWith("/track") && method.equals("POST")) {
            synchronized (logPackets) {
                logPackets.add(JsonParser.parseString(text).getAsJsonObject());
            }
            StandInServer.send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else {
            return false;
        }
        return true;
    }

    private static String attributionId(JsonObject request) {
        String key = request.get("proid").getAsString() + "/" + request.getAsJsonObject("device").get("hash").getAsString();
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The attribution posts received so far, oldest first, as JSON text (tests load Gson in another class loader). */
    public static List<String> attributions() {
        synchronized (attributions) {
            return attributions.stream().map(JsonObject::toString).collect(Collectors.toList());
        }
    }

    /** The log packets received so far, oldest first, as JSON text. */
    public static List<String> logPackets() {
        synchronized (logPackets) {
            return logPackets.stream().map(JsonObject::toString).collect(Collectors.toList());
        }
    }
}
