/*
 * Hash-table entry for typed constant values: setIntValue or setStrings fills the fields a type
 * uses and computes a non-negative hash, next links entries that share a bucket, and matches
 * compares a candidate on the fields its type uses. The copy constructor clones every value field
 * and the hash under a new index.
 */
package unnamed;

public final class TypedValueNode {
    public TypedValueNode next;

    public int index;

    public int type;

    public int intValue;

    public long longValue;

    public String firstText;

    public String secondText;

    public String thirdText;

    public int hash;

    /**
     * Compares only the fields this node's type uses, never type, index or hash, so two nodes of
     * different types whose compared fields agree still match; types 3 and 4 compare intValue, and
     * types 5, 6 and 15 compare longValue.
     */
    public boolean matches(TypedValueNode other) {
        boolean result;
        switch (this.type) {
            case 1:
                result = other.firstText.equals(this.firstText);
                break;
            case 3:
            case 4:
                result = other.intValue == this.intValue;
                break;
            case 12:
                result = other.firstText.equals(this.firstText) && other.secondText.equals(this.secondText);
                break;
            case 13:
                result = other.firstText.equals(this.firstText);
                break;
            case 15:
                result = other.longValue == this.longValue;
                break;
            case 5:
            case 6:
                result = other.longValue == this.longValue;
                break;
            case 7:
            case 8:
                result = other.firstText.equals(this.firstText);
                break;
            default:
                // Every other type compares all three strings, which must be non-null on the other
                // node.
                result = other.firstText.equals(this.firstText) && other.secondText.equals(this.secondText) && other.thirdText.equals(this.thirdText);
                break;
        }
        return result;
    }

    public void setIntValue(int value) {
        this.type = 3;
        this.intValue = value;
        // Addition binds tighter than &, so the sum type + value is masked: with value -4, -1 &
        // Integer.MAX_VALUE gives 2147483647, which keeps the hash non-negative.
        this.hash = (this.type + value & Integer.MAX_VALUE);
    }

    public void setStrings(int type, String o1, String o2, String o3) {
        this.type = type;
        this.firstText = o1;
        this.secondText = o2;
        this.thirdText = o3;
        switch (type) {
            case 1:
                this.hash = (type + o1.hashCode() & Integer.MAX_VALUE);
                break;
            case 7:
            case 8:
            case 13:
                this.hash = (type + o1.hashCode() & Integer.MAX_VALUE);
                break;
            case 12:
                // Type 12 multiplies the first two hashes, so o1 and o2 must be non-null; the
                // default case also calls o3.hashCode, so it must be non-null there too.
                this.hash = (type + o1.hashCode() * o2.hashCode() & Integer.MAX_VALUE);
                break;
            default:
                this.hash = (type + o1.hashCode() * o2.hashCode() * o3.hashCode() & Integer.MAX_VALUE);
                break;
        }
    }

    /**
     * next is not copied, so the copy starts unlinked from any bucket chain.
     */
    public TypedValueNode(int index, TypedValueNode rhs) {
        this.index = index;
        this.type = rhs.type;
        this.intValue = rhs.intValue;
        this.longValue = rhs.longValue;
        this.firstText = rhs.firstText;
        this.secondText = rhs.secondText;
        this.thirdText = rhs.thirdText;
        this.hash = rhs.hash;
    }

    public TypedValueNode() {
    }
}
