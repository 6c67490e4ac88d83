// Stand-in for the Aliyun SLS Android producer, which is not served: buffers logs and POSTs them as JSON to the configured endpoint.
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Logs are sent in packets to {endpoint}/logstores/{logstore}/track, the JSON form of the log
 * service. An endpoint without a scheme is a region host, reached as https://{project}.{endpoint};
 * one with a scheme is used as it is. A packet goes out when addLog asks for a flush, when it
 * reaches the configured count or size, or after the packet timeout.
 */
public class LogProducerClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final ScheduledExecutorService executor;

    private final List<Log> buffer = new ArrayList<>();
    private int bufferBytes;
    private ScheduledFuture<?> pendingFlush;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
        this.executor = Executors.newScheduledThreadPool(Math.max(1, config.sendThreadCount));
    }

    /**
     * @param flush 1 sends the buffered logs now
     */
    public LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        int bytes = sizeOf(log);
        List<Log> packet = null;
        synchronized (this) {
            if (bufferBytes + bytes > config.maxBufferLimit) {
                return LogProducerResult.LOG_PRODUCER_DROP_ERROR;
            }
            buffer.add(log);
            bufferBytes += bytes;
            if (flush != 0 || buffer.size() >= config.packetLogCount || bufferBytes >= config.packetLogBytes) {
                packet = takeBuffer();
            } else if (pendingFlush == null) {
                pendingFlush = executor.schedule(this::flushBuffer, config.packetTimeout, TimeUnit.MILLISECONDS);
            }
        }
        if (packet != null) {
            List<Log> logs = packet;
            executor.execute(() -> send(logs));
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void flushBuffer() {
        List<Log> packet;
        synchronized (this) {
            packet = takeBuffer();
        }
        if (!packet.isEmpty()) {
            send(packet);
        }
    }

    private List<Log> takeBuffer() {
        List<Log> packet = new ArrayList<>(buffer);
        buffer.clear();
        bufferBytes = 0;
        if (pendingFlush != null) {
            pendingFlush.cancel(false);
            pendingFlush = null;
        }
        return packet;
    }

    private void send(List<Log> packet) {
        String body;
        try {
            body = buildBody(packet).toString();
        } catch (Exception e) {
            notifyResult(LogProducerResult.LOG_PRODUCER_INVALID, null, e.getMessage(), 0);
            return;
        }
        int rawBytes = body.getBytes(StandardCharsets.UTF_8).length;
        Request request = new Request.Builder()
                .url(baseUrl() + "/logstores/" + config.logstore + "/track")
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", String.valueOf(rawBytes))
                .post(RequestBody.create(body, JSON))
                .build();
        try (Response response = httpClient.newCall(request).execute()) {
            String reqId = response.header("x-log-requestid");
            if (response.isSuccessful()) {
                notifyResult(LogProducerResult.LOG_PRODUCER_OK, reqId, null, rawBytes);
            } else if (response.code() == 401 || response.code() == 403) {
                notifyResult(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED, reqId, response.message(), rawBytes);
            } else {
                notifyResult(LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR, reqId, response.message(), rawBytes);
            }
        } catch (IOException e) {
            notifyResult(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR, null, e.getMessage(), rawBytes);
        }
    }

    private JSONObject buildBody(List<Log> packet) throws Exception {
        JSONArray logs = new JSONArray();
        for (Log log : packet) {
            JSONObject item = new JSONObject();
            item.put("__time__", String.valueOf(log.getLogTime()));
            for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
                item.put(entry.getKey(), entry.getValue());
            }
            logs.put(item);
        }
        JSONObject body = new JSONObject();
        body.put("__topic__", config.topic);
        body.put("__tags__", new JSONObject(config.tags));
        body.put("__logs__", logs);
        return body;
    }

    private String baseUrl() {
        String endpoint = config.endpoint;
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        if (endpoint.startsWith("http://") || endpoint.startsWith("https://")) {
            return endpoint;
        }
        return "https://" + config.project + "." + endpoint;
    }

    private void notifyResult(LogProducerResult result, String reqId, String errorMessage, int logBytes) {
        if (callback != null) {
            // Packets go out as plain JSON, so the callback gets the raw body size as the
            // compressed size too; the library's producer compresses each packet and reports the
            // two sizes apart.
            callback.onCall(result.getCode(), reqId, errorMessage, logBytes, logBytes);
        }
    }

    private static int sizeOf(Log log) {
        int bytes = 0;
        for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
            bytes += length(entry.getKey()) + length(entry.getValue());
        }
        return bytes;
    }

    private static int length(String text) {
        return text == null ? 0 : text.length();
    }
}
