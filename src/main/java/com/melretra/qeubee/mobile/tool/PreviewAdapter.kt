/*
 * Shows one zoomable PhotoView per image URL in a RecyclerView, loading each image with Glide when
 * its row is bound.
 */
package com.melretra.qeubee.mobile.tool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.melretra.qeubee.mobile.R

class PreviewAdapter(private val images: List<String>) : RecyclerView.Adapter<PreviewAdapter.ImageViewHolder>() {

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: PhotoView = itemView.findViewById(R.id.image_view)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ImageViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies layout params.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_image_preview, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: ImageViewHolder,
        position: Int,
    ) {
        val imageUrl = images[position]
        // Loading into the holder's view replaces any earlier request on a recycled holder with
        // this one.
        Glide.with(holder.itemView.context).load(imageUrl).into(holder.photoView)
    }

    override fun getItemCount(): Int = images.size
}
