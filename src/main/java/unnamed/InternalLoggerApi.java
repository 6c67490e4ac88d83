/*
 * Script object "internal.logger" that writes through a LogSink: it exposes a log function plus
 * "silent" and "unmonitored" sub-objects, each with its own log function differing only in two
 * boolean flags.
 */
package unnamed;

import java.util.List;

public final class InternalLoggerApi extends ApiObject {
    public final LogSink logger;

    public InternalLoggerApi(LogSink logSink) {
        super("internal.logger");
        this.logger = logSink;
        this.members.put("log", new LogFunction(this, false, true));
        this.members.put("silent", new SilentLoggerApi(this, "silent"));
        ((ApiObject) this.members.get("silent")).setMember("log", new LogFunction(this, true, true));
        this.members.put("unmonitored", new UnmonitoredLoggerApi(this, "unmonitored"));
        ((ApiObject) this.members.get("unmonitored")).setMember("log", new LogFunction(this, false, false));
    }

    public static LogSink getLogger(InternalLoggerApi api) {
        return api.logger;
    }

    @Override
    public final ScriptValue invoke(ScriptContext context, List list) {
        // Calling the object itself does nothing and yields NONE; the work happens through its
        // members.
        return ScriptValue.NONE;
    }
}
