// Stand-in for the app's servers, which are not reachable here: one HTTP server on 127.0.0.1 serving the OSS gateway (authorization, object upload and download), the gateway cipher, the photo tasks (enhance, cartoon, eraser, face detect, face age), the device trial quota, the count packs, the other areas' paths (StandInAreas) and the JSON envelope endpoints the tests use.
package com.pelnemex.standin;

import com.pelnemex.common.business.cache.CommonTestConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths:
 * - POST .../authorizations/oss {"product_id", "filenames":[...]}: issues a temporary credential
 *   and an object key per file name, for the bucket below on this server as the OSS endpoint;
 * - PUT /BUCKET/KEY: an OSS PutObject (path-style, as the OSS SDK sends it to an IP endpoint),
 *   checked against the issued credential and signature, stored; its x-oss-callback is answered
 *   as OSS does, by the callback below with the callback body's variables filled in;
 * - GET /BUCKET/KEY: the stored bytes;
 * - POST /oss/callback: the upload callback, answering the file's resource in the envelope;
 * - GET /base/support/ip: the caller's address;
 * - POST .../tasks/scale, .../tasks/faces/cartoon {"source_resource_id", ...}: a new task id;
 *   GET .../tasks/scale/ID, .../tasks/faces/cartoon/ID: {"task_id", "state", "progress", "image"},
 *   state pending (0) for the first PENDING_POLLS polls, then 1 with the URL of the result computed
 *   from the uploaded source (enhance: scaled up 2x; cartoon: colours posterised), or -1 (failed)
 *   for an unknown task, a missing source or one that is not an image;
 * - POST .../tasks/faces/detect {"source_resource_id"}, .../tasks/faces/age {"source_resource_id",
 *   "face_age": "[{\"Age\", \"FaceRect\": {\"X\", \"Y\", \"Width\", \"Height\"}}]"}: a new task id;
 *   GET .../tasks/faces/detect/ID, .../tasks/faces/age/ID: pending for PENDING_POLLS polls, then the
 *   faces found in the source (the regions that stand out from its background) or the URL of the
 *   source with the chosen faces aged (greyer and lighter by Age), or failed (-1) for an unknown
 *   task, a source that is not an image or a face outside it;
 * - POST .../tasks/watermarks/image {"source_resource_id", "mask_resource_id", ...}: a new task id;
 *   GET .../tasks/watermarks/image/ID: the same answer, the result being the source with the area
 *   under the mask's light pixels filled from the unmasked pixels of its row (the eraser), or failed
 *   for an unknown task, a missing source or mask, or a mask of another size;
 * - GET and PUT .../license/devices/HASH {"function_type", "times"}: the device's free trial: the
 *   uses taken of each function ("services") and the free uses each has (FREE_TIMES); PUT takes
 *   uses of one function, refused (403) past FREE_TIMES;
 * - PUT .../client/activations/deduct {"device_hash"}: takes one
 *   from the device's count pack and answers {"remaining_time"} with the new balance, or refuses
 *   (403) at 0; a device has none unless a test sets it (setCountPack).
 * Then the paths of StandInAreas (StandInAccounts: the sign-in server; StandInPay: the payment gateway
 * and the VIP state; ...); other paths answer 404. JSON answers use the envelope {"status", "message", "data"}.
 */
public final class StandInServer {

    private static final String BUCKET = "standin";
    /** Polls a task answers pending before it is done. */
    private static final int PENDING_POLLS = 1;
    /** Free uses of each function per device. */
    private static final int FREE_TIMES = 3;
    /** The trial's function types (as ShareViewModel maps the screens' types) to their services. */
    private static final Map<Integer, String> TRIAL_SERVICES = Map.of(2004, "restore_times", 2003, "colorize_times",
            2001, "enhance_times", 2002, "cutout_times", 306, "cartoon_times", 304, "reshape_times");
    private static StandInServer instance;

    private final HttpServer server;
    private final String url;
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    /** Task path (".../tasks/KIND/ID") to {source resource id, result path or null}. */
    private final Map<String, String[]> tasks = new ConcurrentHashMap<>();
    private final Map<String, Integer> polls = new ConcurrentHashMap<>();
    /** "device hash/service" to the free uses taken. */
    private final Map<String, Integer> trialUsed = new ConcurrentHashMap<>();
    /** Device hash to its count-pack balance; only setCountPack puts one. */
    private static final Map<String, Integer> countPacks = new ConcurrentHashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server once per process on an ephemeral port; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        return instance.url;
    }

    /** Sets a device's count-pack balance (for tests). */
    public static void setCountPack(String deviceHash, int n) {
        countPacks.put(deviceHash, n);
    }

    /** A device's count-pack balance, 0 when none was set. */
    public static int countPack(String deviceHash) {
        return countPacks.getOrDefault(deviceHash, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/" + BUCKET + "/") && method.equals("PUT")) {
                putObject(ex, path, body);
            } else if (path.startsWith("/" + BUCKET + "/") && method.equals("GET")) {
                byte[] data = objects.get(path);
                if (data == null) {
                    send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, types.get(path), data);
                }
            } else if (path.endsWith("/authorizations/oss") && method.equals("POST")) {
                authorize(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/oss/callback") && method.equals("POST")) {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                envelope(ex, 200, "success", callback(form));
            } else if (path.equals("/base/support/ip")) {
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                send(ex, 200, "application/json", ip.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches(".*/tasks/(scale|faces/cartoon)") && method.equals("POST")) {
                createTask(ex, path, new String(body, StandardCharsets.UTF_8));
            } else if (path.matches(".*/tasks/scale/[^/]+") && method.equals("GET")) {
                taskResult(ex, path, fromSource(StandInServer::scaled));
            } else if (path.matches(".*/tasks/faces/cartoon/[^/]+") && method.equals("GET")) {
                taskResult(ex, path, fromSource(StandInServer::posterised));
            } else if (path.matches(".*/tasks/faces/(detect|age)") && method.equals("POST")) {
                createFaceTask(ex, path, new String(body, StandardCharsets.UTF_8));
            } else if (path.matches(".*/tasks/faces/detect/[^/]+") && method.equals("GET")) {
                faceDetectResult(ex, path);
            } else if (path.matches(".*/tasks/faces/age/[^/]+") && method.equals("GET")) {
                taskResult(ex, path, this::agedFaces);
            } else if (path.endsWith("/tasks/watermarks/image") && method.equals("POST")) {
                createEraserTask(ex, path, new String(body, StandardCharsets.UTF_8));
            } else if (path.matches(".*/tasks/watermarks/image/[^/]+") && method.equals("GET")) {
                taskResult(ex, path, this::erasedSource);
            } else if (path.matches(".*/license/devices/[^/]+") && (method.equals("GET") || method.equals("PUT"))) {
                trial(ex, path.substring(path.lastIndexOf('/') + 1), method.equals("PUT") ? new String(body, StandardCharsets.UTF_8) : null);
            } else if (path.endsWith("/client/activations/deduct") && method.equals("PUT")) {
                deduct(ex, new String(body, StandardCharsets.UTF_8));
            } else if (!StandInAreas.handle(ex, method, path, body)) {
                envelope(ex, 404, "no such path: " + method + " " + path, null);
            }
        } catch (Exception e) {
            envelope(ex, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private void authorize(HttpExchange ex, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonElement names = request.get("filenames");
        if (!request.has("product_id") || names != null && !names.isJsonArray()) {
            envelope(ex, 400, "product_id is required, filenames must be a list", null);
            return;
        }
        JsonObject objectKeys = new JsonObject();
        for (JsonElement name : names == null ? new JsonArray() : names.getAsJsonArray()) {
            objectKeys.addProperty(name.getAsString(), "uploads/" + UUID.randomUUID() + "/" + name.getAsString());
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        secrets.put(keyId, UUID.randomUUID().toString());
        tokens.put(keyId, UUID.randomUUID().toString());

        JsonObject credential = new JsonObject();
        credential.addProperty("access_key_id", keyId);
        credential.addProperty("access_key_secret", secrets.get(keyId));
        credential.addProperty("expiration", (int) (System.currentTimeMillis() / 1000) + 3600);
        credential.addProperty("security_token", tokens.get(keyId));
        JsonObject callback = new JsonObject();
        callback.addProperty("url", url + "/oss/callback");
        callback.addProperty("body", "filename=${object}&size=${size}&mimeType=${mimeType}");
        callback.addProperty("type", "application/x-www-form-urlencoded");
        JsonObject data = new JsonObject();
        data.addProperty("accelerate", "");
        data.addProperty("bucket", BUCKET);
        data.add("callback", callback);
        data.add("credential", credential);
        data.addProperty("endpoint", url);
        data.add("objects", names == null ? null : objectKeys);
        data.addProperty("region", "stand-in");
        envelope(ex, 200, "success", data);
    }

    /** OSS PutObject: the header signature "OSS keyId:HMAC-SHA1(secret, string to sign)". */
    private void putObject(HttpExchange ex, String path, byte[] body) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth != null && auth.startsWith("OSS ") ? auth.substring(4, auth.lastIndexOf(':')) : "";
        String secret = secrets.get(keyId);
        // The credential's expiration is never checked in this stub, so a key issued by authorize
        // stays valid for the life of the process; OSS refuses an STS token once it has expired.
        if (secret == null || !tokens.get(keyId).equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            send(ex, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey().toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(h.getKey().toLowerCase(), h.getValue().get(0).trim());
            }
        }
        // The Date header is only signed, never compared with the clock in this stub, unlike OSS,
        // which refuses a request whose Date is more than 15 minutes off.
        StringBuilder toSign = new StringBuilder("PUT\n")
                .append(header(ex, "Content-MD5")).append('\n')
                .append(header(ex, "Content-Type")).append('\n')
                .append(header(ex, "Date")).append('\n');
        ossHeaders.forEach((k, v) -> toSign.append(k).append(':').append(v).append('\n'));
        // The resource signed here is the path alone; OSS also signs sub-resources from the query
        // string, which this stub ignores.
        toSign.append(path);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        if (!auth.equals("OSS " + keyId + ":" + signature)) {
            send(ex, 403, "application/xml", "<Error><Code>SignatureDoesNotMatch</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String md5 = header(ex, "Content-MD5");
        if (!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body)))) {
            send(ex, 400, "application/xml", "<Error><Code>InvalidDigest</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = header(ex, "Content-Type").isEmpty() ? "application/octet-stream" : header(ex, "Content-Type");
        objects.put(path, body);
        types.put(path, type);
        ex.getResponseHeaders().add("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"");

        String callbackHeader = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callbackHeader == null) {
            send(ex, 200, "application/xml", new byte[0]);
            return;
        }
        JsonObject callback = JsonParser.parseString(new String(Base64.getDecoder().decode(callbackHeader), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only these four system variables are filled in this stub; OSS also fills others, such as
        // ${etag} and the image variables, and custom ${x:...} variables from x:-prefixed headers,
        // which stay here as written.
        String callbackBody = callback.get("callbackBody").getAsString()
                .replace("${bucket}", BUCKET)
                .replace("${object}", path.substring(BUCKET.length() + 2))
                .replace("${size}", String.valueOf(body.length))
                .replace("${mimeType}", type);
        // Unlike OSS, which POSTs the callback body to callbackUrl and relays that server's
        // answer, this stub sends no request: it answers the callback itself, and only for its own
        // callback URL.
        if (!callback.get("callbackUrl").getAsString().equals(url + "/oss/callback")) {
            send(ex, 203, "application/xml", "<Error><Code>CallbackFailed</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "success");
        answer.add("data", callback(form(callbackBody)));
        send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The stored file as the upload callback reports it. */
    private JsonObject callback(Map<String, String> form) {
        String key = "/" + BUCKET + "/" + form.get("filename");
        JsonObject data = new JsonObject();
        data.addProperty("filename", form.get("filename"));
        data.addProperty("resource_id", objects.containsKey(key) ? resourceId(key) : null);
        data.addProperty("size", objects.containsKey(key) ? objects.get(key).length : 0);
        data.addProperty("type", String.valueOf(form.get("mimeType")).startsWith("image/") ? 1 : 0);
        data.addProperty("url", url + key);
        return data;
    }

    private static String resourceId(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private void createTask(HttpExchange ex, String path, String body) throws IOException {
        JsonElement source = JsonParser.parseString(body).getAsJsonObject().get("source_resource_id");
        if (source == null || source.getAsString().isEmpty()) {
            envelope(ex, 400, "source_resource_id is required", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        tasks.put(path + "/" + id, new String[]{source.getAsString(), null});
        JsonObject data = new JsonObject();
        data.addProperty("task_id", id);
        envelope(ex, 200, "success", data);
    }

    /** What makes a task's result once: stores it in task[1] (storeResult), or throws why it failed. */
    private interface TaskWork {
        void run(String id, String[] task) throws IOException, TaskFailed;
    }

    /** A task that failed, with the reason the answer gives. */
    private static final class TaskFailed extends Exception {
        TaskFailed(String reason) {
            super(reason);
        }
    }

    /**
     * Pending for PENDING_POLLS polls, then done with the URL of the result the work made once, or
     * failed (-1) for an unknown task or what the work answers.
     */
    private void taskResult(HttpExchange ex, String path, TaskWork work) throws IOException {
        String id = path.substring(path.lastIndexOf('/') + 1);
        String[] task = tasks.get(path);
        int poll = task == null ? PENDING_POLLS : polls.merge(path, 1, Integer::sum) - 1;
        String failure = task == null ? "no such task: " + id : null;
        if (task != null && poll >= PENDING_POLLS && task[1] == null) {
            try {
                work.run(id, task);
            } catch (TaskFailed e) {
                failure = e.getMessage();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("task_id", id);
        data.addProperty("state", failure != null ? -1 : poll < PENDING_POLLS ? 0 : 1);
        data.addProperty("progress", failure != null || poll < PENDING_POLLS ? 0 : 100);
        data.addProperty("image", failure == null && poll >= PENDING_POLLS ? url + task[1] : null);
        envelope(ex, 200, failure == null ? "success" : failure, data);
    }

    /** Work on the task's source image alone: the result is op applied to it. */
    private TaskWork fromSource(UnaryOperator<BufferedImage> op) {
        return (id, task) -> task[1] = storeResult(id, op.apply(sourceImage(task[0])));
    }

    /** A task's source as an image; fails when it was not uploaded or is no image. */
    private BufferedImage sourceImage(String resourceId) throws IOException, TaskFailed {
        BufferedImage image = uploadedImage(resourceId);
        if (image == null) {
            throw new TaskFailed(uploadedKey(resourceId) == null ? "source image not found: " + resourceId : "source is not an image");
        }
        return image;
    }

    /** Stores a task's result as a PNG object; answers its path. */
    private String storeResult(String id, BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        String result = "/" + BUCKET + "/results/" + id + ".png";
        objects.put(result, out.toByteArray());
        types.put(result, "image/png");
        return result;
    }

    /** The enhance: twice the size, bilinear. */
    private static BufferedImage scaled(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth() * 2, image.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return out;
    }

    /** The cartoon: each colour channel posterised to 4 levels (0, 85, 170, 255). */
    private static BufferedImage posterised(BufferedImage image) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int poster = argb & 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    poster |= ((argb >> shift & 0xFF) + 42) / 85 * 85 << shift;
                }
                out.setRGB(x, y, poster);
            }
        }
        return out;
    }

    /** A face detect or age task; the age task keeps its face_age, a JSON list of {"Age", "FaceRect"}. */
    private void createFaceTask(HttpExchange ex, String path, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonElement source = request.get("source_resource_id");
        JsonElement faces = request.get("face_age");
        boolean age = path.endsWith("/age");
        if (source == null || source.getAsString().isEmpty()
                || age && (faces == null || !JsonParser.parseString(faces.getAsString()).isJsonArray())) {
            envelope(ex, 400, age ? "source_resource_id and a face_age list are required" : "source_resource_id is required", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        tasks.put(path + "/" + id, new String[]{source.getAsString(), null, age ? faces.getAsString() : null});
        JsonObject data = new JsonObject();
        data.addProperty("task_id", id);
        envelope(ex, 200, "success", data);
    }

    /**
     * Pending for PENDING_POLLS polls, then done with {"face_info": {"faces": [{"X", "Y", "Width",
     * "Height"}]}} found in the source; or failed (-1) for an unknown task or a source that is not
     * an image.
     */
    private void faceDetectResult(HttpExchange ex, String path) throws IOException {
        String id = path.substring(path.lastIndexOf('/') + 1);
        String[] task = tasks.get(path);
        int poll = task == null ? PENDING_POLLS : polls.merge(path, 1, Integer::sum) - 1;
        String failure = task == null ? "no such task: " + id : null;
        JsonObject data = new JsonObject();
        data.addProperty("task_id", id);
        if (task != null && poll >= PENDING_POLLS) {
            try {
                JsonObject info = new JsonObject();
                info.add("faces", faces(sourceImage(task[0])));
                data.add("face_info", info);
            } catch (TaskFailed e) {
                failure = e.getMessage();
            }
        }
        data.addProperty("state", failure != null ? -1 : poll < PENDING_POLLS ? 0 : 1);
        data.addProperty("progress", failure != null || poll < PENDING_POLLS ? 0 : 100);
        envelope(ex, 200, failure == null ? "success" : failure, data);
    }

    /** The age task's work: the source with the chosen faces aged, or failed for a face outside it. */
    private void agedFaces(String id, String[] task) throws IOException, TaskFailed {
        BufferedImage aged = aged(sourceImage(task[0]), JsonParser.parseString(task[2]).getAsJsonArray());
        if (aged == null) {
            throw new TaskFailed("a face lies outside the image");
        }
        task[1] = storeResult(id, aged);
    }

    /**
     * The faces: bounding boxes of the connected regions (at least 1/400 of the image) whose colour
     * differs from the background, the most common colour of the image's border, in scan order.
     */
    private static JsonArray faces(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        Map<Integer, Integer> border = new HashMap<>();
        for (int i = 0; i < 2 * (w + h); i++) {
            int x = i < w ? i : i < 2 * w ? i - w : i < 2 * w + h ? 0 : w - 1;
            int y = i < w ? 0 : i < 2 * w ? h - 1 : i < 2 * w + h ? i - 2 * w : i - 2 * w - h;
            border.merge(image.getRGB(x, y) & 0xFFFFFF, 1, Integer::sum);
        }
        int background = border.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        boolean[] seen = new boolean[w * h];
        int[] queue = new int[w * h];
        JsonArray faces = new JsonArray();
        for (int start = 0; start < w * h; start++) {
            if (seen[start] || !differs(image.getRGB(start % w, start / w), background)) {
                continue;
            }
            int head = 0;
            int tail = 0;
            int minX = w, minY = h, maxX = 0, maxY = 0;
            seen[start] = true;
            queue[tail++] = start;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w;
                int y = p / w;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                for (int n : new int[]{x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1}) {
                    if (n >= 0 && !seen[n] && differs(image.getRGB(n % w, n / w), background)) {
                        seen[n] = true;
                        queue[tail++] = n;
                    }
                }
            }
            if (tail * 400 >= w * h) {
                JsonObject face = new JsonObject();
                face.addProperty("X", minX);
                face.addProperty("Y", minY);
                face.addProperty("Width", maxX - minX + 1);
                face.addProperty("Height", maxY - minY + 1);
                faces.add(face);
            }
        }
        return faces;
    }

    private static boolean differs(int rgb, int background) {
        int d = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            d = Math.max(d, Math.abs((rgb >> shift & 0xFF) - (background >> shift & 0xFF)));
        }
        return d > 48;
    }

    /**
     * The age: in each chosen face, every pixel turned towards its grey by Age/100 and then
     * lightened by Age/200 of the way to white; null when a face lies outside the image.
     */
    private static BufferedImage aged(BufferedImage image, JsonArray faces) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        out.createGraphics().drawImage(image, 0, 0, null);
        for (JsonElement item : faces) {
            float age = Math.max(0, Math.min(100, item.getAsJsonObject().get("Age").getAsInt())) / 100f;
            JsonObject rect = item.getAsJsonObject().getAsJsonObject("FaceRect");
            int x0 = Math.round(rect.get("X").getAsFloat());
            int y0 = Math.round(rect.get("Y").getAsFloat());
            int x1 = x0 + Math.round(rect.get("Width").getAsFloat());
            int y1 = y0 + Math.round(rect.get("Height").getAsFloat());
            if (x0 < 0 || y0 < 0 || x1 > image.getWidth() || y1 > image.getHeight() || x1 <= x0 || y1 <= y0) {
                return null;
            }
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    int argb = out.getRGB(x, y);
                    int grey = ((argb >> 16 & 0xFF) * 299 + (argb >> 8 & 0xFF) * 587 + (argb & 0xFF) * 114) / 1000;
                    int aged = argb & 0xFF000000;
                    for (int shift = 0; shift < 24; shift += 8) {
                        float c = (argb >> shift & 0xFF) * (1 - age) + grey * age;
                        aged |= Math.round(c + (255 - c) * age / 2) << shift;
                    }
                    out.setRGB(x, y, aged);
                }
            }
        }
        return out;
    }

    /** An eraser task {"source_resource_id", "mask_resource_id", ...}: a new task id. */
    private void createEraserTask(HttpExchange ex, String path, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonElement source = request.get("source_resource_id");
        JsonElement mask = request.get("mask_resource_id");
        if (source == null || source.getAsString().isEmpty() || mask == null || mask.getAsString().isEmpty()) {
            envelope(ex, 400, "source_resource_id and mask_resource_id are required", null);
            return;
        }
        String id = UUID.randomUUID().toString();
        tasks.put(path + "/" + id, new String[]{source.getAsString(), null, mask.getAsString()});
        JsonObject data = new JsonObject();
        data.addProperty("task_id", id);
        envelope(ex, 200, "success", data);
    }

    /** The eraser task's work: the source with its masked area filled (erased), or failed. */
    private void erasedSource(String id, String[] task) throws IOException, TaskFailed {
        BufferedImage image = uploadedImage(task[0]);
        BufferedImage mask = uploadedImage(task[2]);
        BufferedImage erased = image == null || mask == null ? null : erased(image, mask);
        if (erased == null) {
            throw new TaskFailed(image == null ? "source image not found: " + task[0] : mask == null ? "mask image not found: " + task[2]
                    : "mask does not fit the source or leaves nothing to fill from");
        }
        task[1] = storeResult(id, erased);
    }

    /** The uploaded file of a resource id as an image, or null when there is none or it is no image. */
    private BufferedImage uploadedImage(String resourceId) throws IOException {
        String key = uploadedKey(resourceId);
        return key == null ? null : ImageIO.read(new ByteArrayInputStream(objects.get(key)));
    }

    /** The object key of an uploaded resource id, or null. */
    private String uploadedKey(String resourceId) {
        return objects.keySet().stream().filter(k -> resourceId(k).equals(resourceId)).findFirst().orElse(null);
    }

    /**
     * The eraser: each pixel under a light mask pixel is filled from its row, interpolated between
     * the nearest unmasked pixels left and right of it (or the one side there is); a row that is
     * masked throughout takes the average of all unmasked pixels. Null when the mask's size differs
     * from the source's or nothing is left unmasked.
     */
    private static BufferedImage erased(BufferedImage image, BufferedImage mask) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (mask.getWidth() != w || mask.getHeight() != h) {
            return null;
        }
        boolean[][] masked = new boolean[h][w];
        long[] sum = new long[4];
        long kept = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = mask.getRGB(x, y);
                masked[y][x] = ((m >> 16 & 0xFF) + (m >> 8 & 0xFF) + (m & 0xFF)) / 3 > 127;
                if (!masked[y][x]) {
                    int argb = image.getRGB(x, y);
                    for (int c = 0; c < 4; c++) {
                        sum[c] += argb >>> (c * 8) & 0xFF;
                    }
                    kept++;
                }
            }
        }
        if (kept == 0) {
            return null;
        }
        int average = 0;
        for (int c = 0; c < 4; c++) {
            average |= (int) (sum[c] / kept) << (c * 8);
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!masked[y][x]) {
                    out.setRGB(x, y, image.getRGB(x, y));
                    continue;
                }
                int left = x - 1;
                while (left >= 0 && masked[y][left]) {
                    left--;
                }
                int right = x + 1;
                while (right < w && masked[y][right]) {
                    right++;
                }
                if (left < 0 && right >= w) {
                    out.setRGB(x, y, average);
                } else if (left < 0 || right >= w) {
                    out.setRGB(x, y, image.getRGB(left < 0 ? right : left, y));
                } else {
                    int a = image.getRGB(left, y);
                    int b = image.getRGB(right, y);
                    float t = (x - left) / (float) (right - left);
                    int mixed = 0;
                    for (int c = 0; c < 4; c++) {
                        int ca = a >>> (c * 8) & 0xFF;
                        int cb = b >>> (c * 8) & 0xFF;
                        mixed |= Math.round(ca + (cb - ca) * t) << (c * 8);
                    }
                    out.setRGB(x, y, mixed);
                }
            }
        }
        return out;
    }

    /** Takes one from the device's count pack; refuses when it is 0. */
    private void deduct(HttpExchange ex, String body) throws IOException {
        JsonElement hash = JsonParser.parseString(body).getAsJsonObject().get("device_hash");
        int[] left = {-1};
        if (hash != null) {
            countPacks.computeIfPresent(hash.getAsString(), (k, n) -> n > 0 ? (left[0] = n - 1) : n);
        }
        if (left[0] < 0) {
            envelope(ex, 403, "no remaining balance", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("remaining_time", left[0]);
        envelope(ex, 200, "success", data);
    }

    /** A device's free trial count; a PUT {"times"} takes that many, never below 0. */
    private void trial(HttpExchange ex, String deviceHash, String body) throws IOException {
        if (body != null) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonElement times = request.get("times");
            String service = request.has("function_type") ? TRIAL_SERVICES.get(request.get("function_type").getAsInt()) : null;
            if (times == null || times.getAsInt() < 1 || service == null) {
                envelope(ex, 400, "times must be at least 1 and function_type known", null);
                return;
            }
            String key = deviceHash + "/" + service;
            if (trialUsed.getOrDefault(key, 0) + times.getAsInt() > FREE_TIMES) {
                envelope(ex, 403, "the free trial of " + service + " is used up", null);
                return;
            }
            trialUsed.merge(key, times.getAsInt(), Integer::sum);
        }
        JsonObject services = new JsonObject();
        for (String name : TRIAL_SERVICES.values()) {
            services.addProperty(name, trialUsed.getOrDefault(deviceHash + "/" + name, 0));
        }
        JsonObject data = new JsonObject();
        data.add("services", services);
        data.addProperty("device_id", Math.abs((long) deviceHash.hashCode()));
        data.addProperty("device_hash", deviceHash);
        data.addProperty("free_times", FREE_TIMES);
        envelope(ex, 200, "success", data);
    }

    /**
     * A request made through GatewayApi (OrderApiHelper.apply*Encryption): the X-Encrypt header
     * "keyid=ID,timestamp=TS,signature=HEX" is HMAC-SHA256, under the gateway key, of method, path
     * and query, timestamp and body joined by newlines; the body is Base64(IV + AES-CBC). The
     * key is the one the app is given, CommonTestConfig's gateway key. Returns the decrypted body,
     * or null when the signature does not match.
     */
    static String gatewayRequest(HttpExchange ex, String body) throws Exception {
        Map<String, String> sig = new HashMap<>();
        for (String part : header(ex, "X-Encrypt").split(",")) {
            int eq = part.indexOf('=');
            sig.put(part.substring(0, Math.max(eq, 0)), part.substring(eq + 1));
        }
        String query = ex.getRequestURI().getRawQuery();
        String signed = ex.getRequestMethod() + "\n" + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query)
                + "\n" + sig.get("timestamp") + "\n" + body;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(gatewayKey(), "HmacSHA256"));
        if (!CommonTestConfig.gatewayKeyId().equals(sig.get("keyid"))
                || !hex(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(sig.get("signature"))) {
            return null;
        }
        if (body.isEmpty()) {
            return body;
        }
        byte[] data = Base64.getMimeDecoder().decode(body);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(gatewayKey(), "AES"), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    /** An answer as OrderApiHelper.decryptResponse reads it: Base64(random IV + AES-CBC). */
    static String gatewayEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(gatewayKey(), "AES"));
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static byte[] gatewayKey() {
        return Base64.getDecoder().decode(CommonTestConfig.gatewaySecret());
    }

    static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b));
        }
        return s.toString();
    }

    static void envelope(HttpExchange ex, int status, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data);
        send(ex, status, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
