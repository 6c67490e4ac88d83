/*
 * Keeps a working EventRecord, a separate snapshot of it and an ordered list of records pushed
 * since; reset starts over with a new record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BackStack {
    public EventRecord current;
    public EventRecord original;
    public final List history;

    public BackStack(EventRecord record) {
        this.current = record;
        // Cloning makes the snapshot a separate object from current.
        this.original = record.clone();
        this.history = new ArrayList<>();
    }

    public BackStack() {
        this.current = new EventRecord("", 0L, null);
        this.original = new EventRecord("", 0L, null);
        this.history = new ArrayList<>();
    }

    public final EventRecord getCurrent() {
        return this.current;
    }

    public final EventRecord getOriginal() {
        return this.original;
    }

    public final List getHistory() {
        return this.history;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The copy's original comes from this constructor, so it is cloned from the current
        // record, not from this stack's original; each history entry is cloned one by one.
        BackStack copy = new BackStack(this.current.clone());
        for (EventRecord record : (List<EventRecord>) this.history) {
            copy.history.add(record.clone());
        }
        return copy;
    }

    public final void push(String str, long j, Map map) {
        this.history.add(new EventRecord(str, j, map));
    }

    public final void reset(EventRecord record) {
        this.current = record;
        this.original = record.clone();
        this.history.clear();
    }

    public final void setOriginal(EventRecord record) {
        // Stored as given, without cloning, so the caller and this stack share the object.
        this.original = record;
    }
}
