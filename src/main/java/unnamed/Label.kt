/*
 * Holds one text string in a field exposed directly to Java.
 */
package unnamed

class Label(@JvmField val text: String)
