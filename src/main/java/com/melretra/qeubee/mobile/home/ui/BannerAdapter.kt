/*
 * Binds each BannerBean to the banner's image holder: it logs the icon value and sets the title as
 * the image's content description. It then loads the picture with Glide, with 5-pixel rounded
 * corners and disk caching of the transformed resource.
 */
package com.melretra.qeubee.mobile.home.ui

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melretra.qeubee.mobile.home.bean.BannerBean
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import app.log.Logger

class BannerAdapter(datas: MutableList<BannerBean>?) :
    BannerImageAdapter<BannerBean>(datas) {
    override fun onBindView(
        holder: BannerImageHolder,
        data: BannerBean?,
        position: Int,
        size: Int
    ) {
        Logger.logInfo("onBindView: ${data?.bicon}")
        // The picture is described by the banner's title.
        holder.imageView.contentDescription = data?.title
        // A bicon starting with "http" is loaded as it is. A null item, a null bicon or any other
        // value falls back to the fixed product background image.
        val url = data?.bicon?.let {
            if (it.startsWith("http")) {
                it
            } else
                "https://images.example/app/images/product/product_bg.png"
        } ?: "https://images.example/app/images/product/product_bg.png"
        Glide.with(holder.itemView)
            .load(url)
            .apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(5)
                )
            )
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(holder.imageView)
    }
}
