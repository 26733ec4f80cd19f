/*
 * Full-screen image viewer. onCreate reads a "params" bundle holding a URL list, a starting index
 * and a download flag, fills a ViewPager2 and wires the back and download buttons. A download
 * loads the current page's image as a bitmap through Glide on the IO dispatcher, then asks for
 * storage permission, then saves it to the album as PNG. The coroutine scope lives until onDestroy
 * cancels it.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.PermissionHelper
import app.resources.ImageRes
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.live.util.ToastHelper
import v6.ViewCapture

/**
 * 图片预览Activity
 */
class PhotoViewActivity : BaseActivity() {
    companion object {
        /**
         * Callers put the URL list under "imgList" in the bundle, and may add "index" and
         * "canDownload".
         */
        fun start(context: Context, params: Bundle) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }

    private var imageUrls: List<String> = emptyList()

    private lateinit var viewPager: ViewPager2

    private val scope = MainScope()

    fun downloadImage() {
        scope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    Glide.with(this@PhotoViewActivity)
                        .asBitmap()
                        .load(imageUrls[viewPager.currentItem])
                        .submit()
                        .get()
                }
                PermissionHelper.requestStoragePermission(
                    this@PhotoViewActivity,
                    { saveBitmapToAlbum(bitmap) },
                    { ToastHelper.showToast("权限申请未通过") }
                )
            } catch (e: CancellationException) {
                // The page closed while the image loaded: nothing is saved or shown.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                ToastHelper.showToast("图片保存失败")
            }
        }
    }

    override fun onDestroy() {
        // Cancelling first abandons a pending download instead of letting it run on past the
        // page's life.
        scope.cancel()
        super.onDestroy()
    }

    private fun saveBitmapToAlbum(bitmap: Bitmap) {
        // The success toast appears only when saveToAlbum returns a non-null result; otherwise
        // nothing is shown.
        ViewCapture.saveToAlbum(bitmap, "qeubee", Bitmap.CompressFormat.PNG)?.let {
            ToastUtils.showShort("图片已保存至相册")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsLayout.photoViewActivity)
        val params = intent.getBundleExtra("params")
        imageUrls = params?.getStringArrayList("imgList") ?: emptyList()
        // A missing index reads as 0; for example, index 2 with five URLs shows "3/5" in the hint.
        val currentIndex = params?.getInt("index") ?: 0
        val canDownload = params?.getBoolean("canDownload", false) ?: false
        val back: ImageView = findViewById(ResourceIds2.backButton)
        val download: ImageView = findViewById(ResourceIds2.downloadButton)
        val indexHint: TextView = findViewById(ResourceIds2.indexText)
        indexHint.text = String.format("%s", "${currentIndex + 1}/${imageUrls.size}")
        download.setImageResource(ImageRes.downloadIcon)
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        download.visibility = if (canDownload) View.VISIBLE else View.INVISIBLE
        back.setOnClickListener {
            finish()
        }
        viewPager = findViewById(ResourceIds2.viewPager)
        viewPager.adapter = PreviewAdapter(imageUrls)
        viewPager.setCurrentItem(currentIndex)
        download.setOnClickListener {
            downloadImage()
        }
    }
}
