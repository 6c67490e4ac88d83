// Part of the server stand-in (see StandInServer): the Me side's paths: the Alipay auto-pay agreements, feedback with files and the update check.
package com.pelnemex.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths:
 * - POST .../providers/alipay/getagreementinfo {"user_id"}: the user's agreements (setAgreements),
 *   data null when there are none;
 * - POST .../providers/alipay/unagreementpay {"agreement_id", "agreement_type", "sign_time"}:
 *   cancels that agreement, code "10000"; an unknown one answers code "40004";
 * - POST .../v2/feedbacks (multipart form with "files", or a plain form as crash logs come): stores
 *   the fields and files (feedbacks());
 * - GET .../v2/client/updates/PRO_ID: the release a test set (setRelease), or, when none is set,
 *   the version the client asked with (no newer one).
 * Status codes other than HTTP ones go in the envelope with HTTP 200, as the app reads them.
 */
public final class StandInMe implements StandInAreas.Area {

    /** What one feedback post carried: its form fields and its files by file name. */
    public static final class Feedback {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** User id to its agreements, each {agreement_id, agreement_type, sign_time}. */
    private static final Map<Long, List<String[]>> agreements = new ConcurrentHashMap<>();
    private static final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
    private static volatile JsonObject release;

    /** Gives a user these auto-pay agreements (none: takes them all away). */
    public static void setAgreements(long userId, String... agreementIds) {
        String signTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<String[]> list = new CopyOnWriteArrayList<>();
        for (String id : agreementIds) {
            list.add(new String[]{id, "CYCLE_PAY_AUTH", signTime});
        }
        agreements.put(userId, list);
    }

    /** The ids of a user's agreements that are still in force. */
    public static List<String> agreements(long userId) {
        List<String> ids = new ArrayList<>();
        for (String[] a : agreements.getOrDefault(userId, List.of())) {
            ids.add(a[0]);
        }
        return ids;
    }

    /** The feedback posts received so far, oldest first. */
    public static List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Sets the latest release the update check answers; a null version name clears it. */
    public static void setRelease(String versionName, long versionCode, boolean forced, String changeLog) {
        if (versionName == null) {
            release = null;
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("version", versionName);
        r.addProperty("version_code", String.valueOf(versionCode));
        r.addProperty("install_type", forced ? "enforcement" : "normal");
        JsonArray logs = new JsonArray();
        JsonObject log = new JsonObject();
        log.addProperty("en", changeLog);
        logs.add(log);
        r.add("change_log", logs);
        release = r;
    }

    @Override
    public boolean handle(HttpExchange ex, String method, String path, byte[] body) throws Exception {
        if (path.endsWith("/providers/alipay/getagreementinfo") && method.equals("POST")) {
            long userId = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("user_id").getAsLong();
            JsonArray list = new JsonArray();
            for (String[] a : agreements.getOrDefault(userId, List.of())) {
                JsonObject info = new JsonObject();
                info.addProperty("agreement_id", a[0]);
                info.addProperty("agreement_type", a[1]);
                info.addProperty("sign_time", a[2]);
                list.add(info);
            }
            answer(ex, 200, "success", list.size() == 0 ? JsonNull.INSTANCE : list);
        } else if (path.endsWith("/providers/alipay/unagreementpay") && method.equals("POST")) {
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String[] wanted = {string(request, "agreement_id"), string(request, "agreement_type"), string(request, "sign_time")};
            boolean cancelled = false;
            for (List<String[]> list : agreements.values()) {
                cancelled |= list.removeIf(a -> Arrays.equals(a, wanted));
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", cancelled ? "10000" : "40004");
            result.addProperty("msg", cancelled ? "Success" : "Business Failed");
            result.addProperty("sub_code", cancelled ? "" : "AGREEMENT_NOT_EXIST");
            result.addProperty("sub_msg", cancelled ? "" : "no such agreement");
            answer(ex, 200, "success", result);
        } else if (path.endsWith("/v2/feedbacks") && method.equals("POST")) {
            Feedback feedback = multipart(StandInServer.header(ex, "Content-Type"), body);
            boolean valid = feedback != null && !feedback.fields.getOrDefault("contact", "").isEmpty()
                    && !feedback.fields.getOrDefault("description", "").isEmpty();
            if (valid) {
                feedbacks.add(feedback);
            }
            answer(ex, valid ? 200 : 400, valid ? "success" : "contact and description required", JsonNull.INSTANCE);
        } else if (path.matches(".*/v2/client/updates/[^/]+") && method.equals("GET")) {
            JsonObject latest = release;
            if (latest == null) {
                latest = new JsonObject();
                latest.addProperty("version", query(ex, "version"));
            }
            answer(ex, 200, "success", latest);
        } else {
            return false;
        }
        return true;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        return query == null ? null : StandInServer.form(query).get(name);
    }

    /** The envelope with the status in its body and HTTP 200 (the app reads codes such as -228 from the body). */
    private static void answer(HttpExchange ex, int status, String message, com.google.gson.JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data);
        StandInServer.send(ex, status == 400 ? 400 : 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart/form-data body's fields and files, or null when it is not one. */
    private static Feedback multipart(String contentType, byte[] body) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            Feedback feedback = new Feedback();
            feedback.fields.putAll(StandInServer.form(new String(body, StandardCharsets.UTF_8)));
            return feedback;
        }
        if (!contentType.startsWith("multipart/form-data") || !m.find()) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Feedback feedback = new Feedback();
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 > data.length || (data[partStart] == '-' && data[partStart + 1] == '-')) {
                break;
            }
            partStart += 2; // the CRLF after the delimiter
            int end = indexOf(data, delimiter, partStart);
            if (end < 0) {
                return null;
            }
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(data, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headersEnd + 4, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                feedback.files.put(file.group(1), content);
            } else if (name.find()) {
                feedback.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            start = end;
        }
        return feedback;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
