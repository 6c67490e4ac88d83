/*
 * Binds third-party login items into a multi-type RecyclerView list. Each row inflates the item
 * layout and shows the item's icon resource. Taps on the whole row go to the listener given at
 * construction, together with the tapped view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.dratalor.accountui.databinding.WxaccountThirdLoginItemBinding
import com.dratalor.accountui.model.ThirdLoginItem

/**
 * Shows a third-party login icon and reports taps on it.
 */
class ThirdLoginAdapter(private val listener: ItemClickListener) :
    ItemViewBinder<ThirdLoginItem, ThirdLoginAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(item: ThirdLoginItem, view: View)
    }

    class ViewHolder(val binding: WxaccountThirdLoginItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(WxaccountThirdLoginItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ThirdLoginItem) {
        holder.binding.ivImg.setImageResource(item.icon)
        // A new click listener is set on every bind, so a recycled row always reports the item it
        // was bound to last.
        holder.binding.root.setOnClickListener { listener.onItemClick(item, it) }
    }
}
