/*
 * Shows extra feature entries as icon-and-title rows and reports taps to one registered listener.
 * updateFeatures fills the list, onCreateViewHolder inflates each row, and onBindViewHolder picks
 * the icon by entry type and wires the click.
 */
package app.share

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ThrottleGate
import com.bumptech.glide.Glide
import res.R

class MoreFeaturesAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * Adapter-owned list whose whole content updateFeatures replaces; bind positions index
     * straight into it.
     */
    private val features = mutableListOf<QbMoreFeaturesBean>()

    fun updateFeatures(newFeatures: List<QbMoreFeaturesBean>) {
        features.clear()
        features.addAll(newFeatures)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feature = features[position]
        if (holder is FeatureViewHolder) {
            holder.title.text = feature.title
            // Favorite rows ignore the icon field and pick one of two drawables by isCollected, so
            // a flipped flag shows only after a rebind; the other two types use the icon field.
            val iconRes = when (feature.type) {
                MoreFeatureType.FAVORITE -> if (feature.isCollected) R.drawable.shareui_home_item_collect else R.drawable.menu_item_collect
                MoreFeatureType.PIP,
                MoreFeatureType.BACKGROUND -> feature.icon
            }
            Glide.with(holder.icon).load(iconRes).into(holder.icon)

            // The entry is captured at bind time but the listener is read at tap time, so a
            // listener set after binding still gets taps.
            holder.itemView.setOnClickListener {
                // Ignore rapid repeated clicks
                if (!ThrottleGate.instance.isWithinInterval()) {
                    listener?.onClick(activity, feature.type)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_function_item, parent, false)
        return FeatureViewHolder(view)
    }

    override fun getItemCount(): Int = features.size

    private var listener: OnFeatureClickListener? = null

    fun setOnFeatureClickListener(listener: OnFeatureClickListener) {
        this.listener = listener
    }

    fun interface OnFeatureClickListener {
        fun onClick(activity: Activity, type: MoreFeatureType)
    }

    class FeatureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_share_item)
        val title: TextView = itemView.findViewById(R.id.tv_share_item)
    }
}
