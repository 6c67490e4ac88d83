/*
 * A base for item binders used with a MultiTypeAdapter. Subclasses must create and bind view
 * holders, and the attach, detach and recycle hooks do nothing by default. The payload form of
 * onBindViewHolder ignores its payloads and does a full bind unless it is overridden.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

abstract class MultiTypeItemBinder<T, VH : RecyclerView.ViewHolder> {
    var adapter: MultiTypeAdapter? = null

    open fun getItemId(item: T): Long {
        // -1 matches RecyclerView.NO_ID, meaning the item has no stable id.
        return -1
    }

    abstract fun onBindViewHolder(holder: VH, item: T)

    open fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) {
        onBindViewHolder(holder, item)
    }

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    open fun onViewRecycled(holder: VH) {}
}
