/*
 * Parses JVM type and method descriptors. Primitives map to nine shared constants, while array and
 * object types keep the descriptor buffer with the offset and length of their part instead of
 * copying text. getTypeAt does the parsing; the other methods build on it or walk descriptors
 * directly.
 */
package unnamed;

public class JvmType {

    public static final JvmType VOID = new JvmType(0, null, 1443168256, 1);

    public static final JvmType BOOLEAN = new JvmType(1, null, 1509950721, 1);

    public static final JvmType CHAR = new JvmType(2, null, 1124075009, 1);

    public static final JvmType BYTE = new JvmType(3, null, 1107297537, 1);

    public static final JvmType SHORT = new JvmType(4, null, 1392510721, 1);

    public static final JvmType INT = new JvmType(5, null, 1224736769, 1);

    public static final JvmType FLOAT = new JvmType(6, null, 1174536705, 1);

    public static final JvmType LONG = new JvmType(7, null, 1241579778, 1);

    public static final JvmType DOUBLE = new JvmType(8, null, 1141048066, 1);

    /**
     * 0 to 8 are the primitives in the order of the constants above, 9 is an array and 10 is an
     * object type.
     */
    public final int sort;

    public final char[] buf;

    public final int offset;

    public final int length;

    public JvmType(int sort, char[] buf, int offset, int len) {
        this.sort = sort;
        this.buf = buf;
        this.offset = offset;
        this.length = len;
    }

    public String getDescriptor() {
        return new String(buf, offset, length);
    }

    public static JvmType getType(final String typeDescriptor) {
        return getTypeAt(typeDescriptor.toCharArray(), 0);
    }

    /**
     * Counts the leading '[' of an array type; starting at 1 relies on the first char being '['.
     * For "[[I" it returns 2.
     */
    public final int countDimensions() {
        int len = 1;
        while (buf[offset + len] == '[') {
            ++len;
        }
        return len;
    }

    public String getClassName() {
        switch (sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9:
                // The element type starts after the brackets and each dimension adds "[]", so
                // "[[I" becomes "int[][]".
                final StringBuilder stringBuilder = new StringBuilder(getTypeAt(buf, offset + countDimensions()).getClassName());
                for (int i = countDimensions(); i > 0; --i) {
                    stringBuilder.append("[]");
                }
                return stringBuilder.toString();
            default:
                // Object types turn their internal name into a dotted one, e.g. java/lang/String
                // into java.lang.String.
                return new String(buf, offset, length).replace('/', '.');
        }
    }

    public String getInternalName() {
        return new String(buf, offset, length);
    }

    /**
     * Makes two passes over a descriptor such as "(I[JLjava/lang/Object;)V". The first counts 3
     * arguments, with a '[' adding nothing because its element is counted. The second parses each
     * argument and advances by its length, plus 2 for an object's 'L' and ';', so the offsets go
     * 1, 2, 4, and then 22 reaches ')'.
     */
    public static JvmType[] argumentTypes(final String method) {
        final char[] buf = method.toCharArray();
        int off = 1;
        int size = 0;
        for (;;) {
            char car = buf[off++];
            if (car == ')') {
                break;
            } else if (car == 'L') {
                while (buf[off++] != ';') {
                }
                ++size;
            } else if (car != '[') {
                ++size;
            }
        }
        final JvmType[] args = new JvmType[size];
        off = 1;
        size = 0;
        while (buf[off] != ')') {
            args[size] = getTypeAt(buf, off);
            off += args[size].length + (args[size].sort == 10 ? 2 : 0);
            size += 1;
        }
        return args;
    }

    /**
     * Packs the argument slot count into the upper bits; the count starts at 1 for the receiver,
     * and long and double take 2 slots. The return slot count (0, 1 or 2) goes into the low 2
     * bits. For "(IJ)D" the slots are 1+1+2 = 4, giving 4<<2 | 2 = 18.
     */
    public static int argumentsSize(final String method) {
        int size = 1;
        int off = 1;
        for (;;) {
            char car = method.charAt(off++);
            if (car == ')') {
                car = method.charAt(off);
                return size << 2
                        | (car == 'V' ? 0 : (car == 'D' || car == 'J' ? 2 : 1));
            } else if (car == 'L') {
                while (method.charAt(off++) != ';') {
                }
                ++size;
            } else if (car == '[') {
                while (method.charAt(off) == '[') {
                    ++off;
                }
                if (method.charAt(off++) == 'L') {
                    while (method.charAt(off++) != ';') {
                    }
                }
                ++size;
            } else if (car == 'D' || car == 'J') {
                size += 2;
            } else {
                ++size;
            }
        }
    }

    public static JvmType getTypeAt(final char[] buf, final int off) {
        switch (buf[off]) {
            case 'V':
                return VOID;
            case 'Z':
                return BOOLEAN;
            case 'C':
                return CHAR;
            case 'B':
                return BYTE;
            case 'S':
                return SHORT;
            case 'I':
                return INT;
            case 'F':
                return FLOAT;
            case 'J':
                return LONG;
            case 'D':
                return DOUBLE;
            case '[': {
                int len = 1;
                while (buf[off + len] == '[') {
                    ++len;
                }
                if (buf[off + len] == 'L') {
                    ++len;
                    while (buf[off + len] != ';') {
                        ++len;
                    }
                }
                // The length covers the brackets and the element descriptor, including 'L' and ';'
                // for object elements.
                return new JvmType(9, buf, off, len + 1);
            }
            default: {
                int len = 1;
                while (buf[off + len] != ';') {
                    ++len;
                }
                // Offset and length leave out the leading 'L' and the trailing ';':
                // "Ljava/lang/String;" gives offset 1 and length 16, the text java/lang/String.
                return new JvmType(10, buf, off + 1, len - 1);
            }
        }
    }
}
