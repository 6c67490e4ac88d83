/*
 * Encodes characters in a scheme where each character becomes one or more small values, each at
 * most 39, and every three buffered values are packed into two codewords. encode reads characters
 * from the context and appends their values to a local buffer, estimating codeword use and
 * remaining capacity after each one. At the end of the input it backtracks characters whose values
 * would leave a partial triplet. When the buffer holds whole triplets, a look-ahead test may
 * choose another mode and end the loop early. finish then writes the whole triplets, pads or
 * rewinds what is left, may write codeword 254, and signals an encoder change with 0.
 */
package unnamed;

public class TextEncoder implements Encoder {
    // packs three values of the buffer into two output characters
    public static String packTriplet(CharSequence chunk, int offset) {
        // Example: values 14, 15 and 16 give 1600*14 + 40*15 + 16 + 1 = 23017, which splits into
        // 89 and 233 (89*256 + 233); with every value at most 39 the sum stays at or below 64000,
        // so both halves fit in one byte.
        int value = 1600 * chunk.charAt(offset) + 40 * chunk.charAt(offset + 1) + chunk.charAt(offset + 2) + 1;
        char c0 = (char)(value / 256);
        char c1 = (char)(value % 256);
        return new String(new char[] {c0, c1});
    }

    /**
     * The buffer must hold at least three values, since the first three are read and then removed.
     */
    public static void writeTriplet(EncoderContext state, StringBuilder builder) {
        state.writeCodewords(packTriplet(builder, 0));
        builder.delete(0, 3);
    }

    @Override
    public void encode(EncoderContext state) {
        StringBuilder builder = new StringBuilder();

        while (true) {
            if (state.hasMoreCharacters()) {
                char c = state.getCurrentChar();
                state.pos = state.pos + 1;

                int i = encodeChar(c, builder);
                // Codewords the output would use if flushed now, counting only whole triplets:
                // with 10 written and 7 buffered values, 10 + 7/3*2 = 14.
                int j = state.getCodewordCount() + builder.length() / 3 * 2;
                state.updateSymbolInfo(j);
                int k = state.getSymbolInfo().getDataCapacity() - j;


                if (!state.hasMoreCharacters()) {
                    StringBuilder sb = new StringBuilder();
                    // Two values are left over and remaining capacity is not exactly 2, so the
                    // last character is taken back once.
                    if (builder.length() % 3 == 2 && (k < 2 || k > 2)) {
                        i = backtrack(state, builder, sb, i);
                    }

                    // One value is left over: keep backtracking while the count from the previous
                    // step is above 3, or is at most 3 with remaining capacity other than 1; each
                    // pass feeds the count it returns into the next.
                    while (builder.length() % 3 == 1 && (i <= 3 && k != 1 || i > 3)) {
                        i = backtrack(state, builder, sb, i);
                    }
                    break;
                }

                // The mode test runs only when the buffer holds whole triplets, so leaving for
                // another mode never strands a partial triplet.
                if (builder.length() % 3 == 0) {
                    int mode = HighLevelEncoder.lookAheadTest(state.getMessage(), state.pos, getMode());
                    if (mode != getMode()) {
                        state.signalEncoderChange(0);
                        break;
                    }
                }
            } else {
                break;
            }
        }

        finish(state, builder);
    }

    /**
     * Deletes the last lastCount values from the buffer and steps pos back one, so the next
     * encoder reads that character again; it re-encodes the character at pos into tempBuffer only
     * to learn its value count, and resets the symbol info because the codeword estimate has
     * shrunk.
     */
    public final int backtrack(EncoderContext state, StringBuilder buffer, StringBuilder tempBuffer, int lastCount) {
        int unwriteCount = buffer.length();
        buffer.delete(unwriteCount - lastCount, unwriteCount);
        state.pos--;
        int c = encodeChar(state.getCurrentChar(), tempBuffer);
        state.resetSymbolInfo();
        return c;
    }

    /**
     * Appends one character's values and returns how many it appended: 1 for space, digits and
     * capitals, and 2 when a shift value of 0, 1 or 2 comes first; for example, 'a' appends 2 then
     * 1 and returns 2.
     */
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\003');
            return 1;
        }

        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
            return 1;
        }

        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
            return 1;
        }

        if (c < ' ') {
            sb.append('\000');
            sb.append(c);
            return 2;
        }

        if (c >= '!' && c <= '/') {
            sb.append('\001');
            sb.append((char) (c - 33));
            return 2;
        }

        if (c >= ':' && c <= '@') {
            sb.append('\001');
            sb.append((char) (c - 58 + 15));
            return 2;
        }

        if (c >= '[' && c <= '_') {
            sb.append('\001');
            sb.append((char) (c - 91 + 22));
            return 2;
        }

        if (c >= '`' && c <= '\177') {
            sb.append('\002');
            sb.append((char) (c - 96));
            return 2;
        }

        // Characters from 128 upward get shift 1 and value 30, then the encoding of c - 128; for
        // example, 'é' (233) appends 1, 30, 2, 9 and returns 4.
        sb.append("\001\036");
        return 2 + encodeChar((char) (c - 128), sb);
    }

    public int getMode() {
        return 1;
    }

    /**
     * The buffer's remainder past whole triplets decides the case: 2 is padded, 1 is accepted only
     * when exactly one codeword of capacity is left, 0 is written as is, and any other combination
     * throws.
     */
    public void finish(EncoderContext state, StringBuilder buffer) {

        int unwritten = buffer.length() / 3 * 2;
        int rest = buffer.length() % 3;

        int curCodewordCount = state.getCodewordCount() + unwritten;
        state.updateSymbolInfo(curCodewordCount);
        int available = state.getSymbolInfo().getDataCapacity() - curCodewordCount;

        if (rest == 2) {
            // A zero value completes the leftover pair into a full triplet.
            buffer.append('\000');

            while (buffer.length() >= 3) {
                writeTriplet(state, buffer);
            }


            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }
        } else if (available == 1 && rest == 1) {

            while (buffer.length() >= 3) {
                writeTriplet(state, buffer);
            }

            if (state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }

            // The single leftover value is not written; stepping pos back makes the next encoder
            // read its character again.
            state.pos--;
        } else if (rest == 0) {

            while (buffer.length() >= 3) {
                writeTriplet(state, buffer);
            }


            // Writes 254 when capacity remains or input continues, so a symbol filled exactly at
            // the end of the input gets nothing more.
            if (available > 0 || state.hasMoreCharacters()) {
                state.writeCodeword('\u00fe');
            }

        } else {

            throw new IllegalStateException("Unexpected case. Please report!");
        }

        state.signalEncoderChange(0);
    }
}
