package unnamed

import org.json.JSONObject

/**
 * Parameters of a logged event, written as one JSON object string.
 */
object EventParams {
    /**
     * When a key is repeated, the later pair wins, as with mapOf.
     */
    fun of(vararg params: Pair<String, String>): String {
        return JSONObject(mapOf(*params)).toString()
    }
}
