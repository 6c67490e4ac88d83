/*
 * Stores distinct non-null objects in an open-addressed table with linear probing, sized to a
 * power of two so a bit mask takes the place of modulo. add inserts and doubles the table through
 * rehash once size reaches maxSize. remove finds the element and hands its slot to removeAt, which
 * closes the gap instead of leaving a marker. Every lookup hashes through mix, so insert, rehash
 * and delete all compute the same home slot.
 */
package unnamed;

public final class ObjectHashSet<T> {
    public final float loadFactor;
    /**
     * Size at which add triggers rehash: capacity times loadFactor, e.g. 16 * 0.75 = 12.
     */
    public int maxSize;
    public int mask;
    public int size;
    public T[] keys;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    // Spreads the hash bits using the golden-ratio multiplier.
    public static int mix(int hash) {
        int scrambled = -1640531527 * hash;
        return scrambled ^ (scrambled >>> 16);
    }

    public boolean add(T element) {
        T[] keys = this.keys;
        int mask = this.mask;
        // A null element fails here on hashCode. Probing stops at the first empty slot or at an
        // equal element, so a duplicate returns false without changing size.
        int index = mix(element.hashCode()) & mask;
        T current = keys[index];
        if (current == null) {
            keys[index] = element;
            int newSize = this.size + 1;
            this.size = newSize;
            if (newSize >= this.maxSize) {
                rehash();
            }
            return true;
        } else if (current.equals(element)) {
            return false;
        } else {
            while (true) {
                index = (index + 1) & mask;
                Object probed = keys[index];
                if (probed == null) {
                    keys[index] = element;
                    int newSize = this.size + 1;
                    this.size = newSize;
                    if (newSize >= this.maxSize) {
                        rehash();
                    }
                    return true;
                } else if (probed.equals(element)) {
                    return false;
                }
            }
        }
    }

    /**
     * Returns the backing table itself, with empty slots as null, not a compact copy.
     */
    public Object[] toArray() {
        return this.keys;
    }

    public void rehash() {
        T[] oldKeys = this.keys;
        int length = oldKeys.length;
        int newCapacity = length << 1;
        int newMask = newCapacity - 1;
        T[] newKeys = (T[]) new Object[newCapacity];
        // Exactly size occupied slots are moved: the loop scans the old table downward from its
        // end, skipping nulls, and stops when remaining reaches zero.
        int remaining = this.size;
        while (true) {
            int next = remaining - 1;
            if (remaining == 0) {
                this.mask = newMask;
                this.maxSize = (int) (newCapacity * this.loadFactor);
                this.keys = newKeys;
                return;
            }
            do {
                length--;
            } while (oldKeys[length] == null);
            int index = mix(oldKeys[length].hashCode()) & newMask;
            if (newKeys[index] != null) {
                while (true) {
                    index = (index + 1) & newMask;
                    if (newKeys[index] == null) {
                        break;
                    }
                }
            }
            newKeys[index] = oldKeys[length];
            remaining = next;
        }
    }

    public boolean remove(T element) {
        T[] keys = this.keys;
        int mask = this.mask;
        int index = mix(element.hashCode()) & mask;
        T current = keys[index];
        if (current == null) {
            return false;
        }
        if (current.equals(element)) {
            return removeAt(index, keys, mask);
        }
        while (true) {
            index = (index + 1) & mask;
            T probed = keys[index];
            if (probed == null) {
                return false;
            }
            if (probed.equals(element)) {
                return removeAt(index, keys, mask);
            }
        }
    }

    // Backward-shift deletion: moves following entries into the hole so probe chains stay intact.
    public boolean removeAt(int index, T[] keys, int mask) {
        this.size--;
        int start = index;
        while (true) {
            int next = (start + 1) & mask;
            while (true) {
                T entry = keys[next];
                if (entry == null) {
                    keys[index] = null;
                    return true;
                }
                int home = mix(entry.hashCode()) & mask;
                // Moves the entry at next into the hole only if its home slot lies cyclically
                // outside (index, next]. E.g. with mask 7 and a hole at 2, an entry at 3 whose
                // home is 2 moves, but one whose home is 3 stays and scanning continues.
                if (index <= next ? index >= home || home > next : index >= home && home > next) {
                    break;
                }
                next = (next + 1) & mask;
            }
            keys[index] = keys[next];
            index = next;
            start = next;
        }
    }

    /**
     * mask = capacity - 1 only works as a modulo because the capacity is rounded up to a power of
     * two.
     */
    public ObjectHashSet(int initialCapacity, float loadFactor) {
        this.loadFactor = loadFactor;
        int capacity = CapacityUtil.roundUpToPowerOfTwo(initialCapacity);
        this.mask = capacity - 1;
        this.maxSize = (int) (loadFactor * capacity);
        this.keys = (T[]) new Object[capacity];
    }
}
