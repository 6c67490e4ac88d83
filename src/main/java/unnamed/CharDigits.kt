/*
 * Converts decimal digit characters to their values and compares characters, optionally ignoring
 * case.
 */
package unnamed

object CharDigits : RadixDigits() {
    @JvmStatic
    fun digitValue(char: Char): Int {
        val decimalDigit = digitOf(char, 10)
        // A negative result from digitOf is rejected with IllegalArgumentException.
        require(decimalDigit >= 0) { "Char $char is not a decimal digit" }
        return decimalDigit
    }

    @JvmStatic
    fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
        if (first == second) return true
        if (!ignoreCase) return false
        val char1ToUpper = Character.toUpperCase(first)
        val char2ToUpper = Character.toUpperCase(second)
        // Lowercasing the uppercased forms also matches characters whose uppercase forms differ
        // but share a lowercase form.
        return char1ToUpper == char2ToUpper || Character.toLowerCase(char1ToUpper) == Character.toLowerCase(char2ToUpper)
    }

}
