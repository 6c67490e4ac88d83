/*
 * Abstract accessor for object fields at raw offsets, with two shared instances, one unsafe and
 * one safe, built once when the class loads; subclasses supply the two offset-based field
 * operations.
 */
package unnamed;

public abstract class MemoryAccessor {
    public static final MemoryAccessor unsafeInstance = new UnsafeMemoryAccessor(null);
    public static final MemoryAccessor safeInstance = new SafeMemoryAccessor(null);

    public static MemoryAccessor getUnsafeInstance() {
        return unsafeInstance;
    }

    public static MemoryAccessor getSafeInstance() {
        return safeInstance;
    }

    public MemoryAccessor(AccessorToken token) {
    }

    public abstract void readLongField(Object host, long offset);

    public abstract void writeObjectField(Object host, Object value, long offset);
}
