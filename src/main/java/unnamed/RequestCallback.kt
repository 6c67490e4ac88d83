/*
 * Declares a callback that receives a Graph request, which may be null.
 */
package unnamed

import com.facebook.GraphRequest

interface RequestCallback {
    fun handleRequest(request: GraphRequest?)
}
