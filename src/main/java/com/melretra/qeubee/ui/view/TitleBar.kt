/*
 * Inflates a title bar layout into this RelativeLayout and wires its back, search, share, close
 * and capture icons to handlers that forward to optional listeners. The styling and mode setters
 * return this, so calls can be chained. The mode methods only switch visibility. They do not add
 * or remove views, so listeners and click wiring stay in place across mode changes. Back finishes
 * the hosting Activity when no back listener is set, while close always tries to finish it.
 */
package com.melretra.qeubee.ui.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.LayoutIds
import app.ui.ViewIds

class TitleBar(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    interface OnBackClickListener {
        fun onBack()
    }

    interface SearchShareListener{
        fun onShare()
        fun onSearch()
    }

    interface CaptureListener{
        fun onCapture()
    }

    private var rootLayout:ConstraintLayout ? = null
    private lateinit var mTvTitle:TextView
    private var searchButton:ImageView ? = null
    private var shareButton:ImageView ? = null
    private var captureButton:ImageView ? = null
    private var backButton:ImageView ? = null
    private var closeButton:TextView ? = null
    private var rightContainer:LinearLayout ? = null


    private var onBackClickListener: OnBackClickListener ? = null
    private var searchShareListener: SearchShareListener ? = null
    private var captureListener: CaptureListener ? = null

    init {
        initViews()
    }

    private fun initViews(){
        // With attachToRoot false, the inflated view gets layout params from this parent but is
        // not attached yet. It is added explicitly at the end, after every lookup and listener is
        // set up.
        val contentView = LayoutInflater.from(context).inflate(LayoutIds.title_bar, this, false)
        rootLayout = contentView.findViewById(ViewIds.title_bar_root)
        captureButton = contentView.findViewById(ViewIds.iv_capture)
        // The click lambdas call companion functions that read the listener fields at click time.
        // Listeners set after construction therefore still take effect.
        captureButton?.setOnClickListener { onCaptureClick(this, it) }

        backButton = contentView.findViewById<ImageView>(ViewIds.iv_back).apply {
            setOnClickListener { onBackClick(this@TitleBar, it) }
        }

        mTvTitle = contentView.findViewById(ViewIds.tv_title)

        rightContainer = contentView.findViewById<LinearLayout>(ViewIds.ll_right)

        searchButton = contentView.findViewById<ImageView>(ViewIds.iv_search).apply {
            setOnClickListener { onSearchClick(this@TitleBar, it) }
        }

        shareButton = contentView.findViewById<ImageView>(ViewIds.iv_share).apply {
            setOnClickListener { onShareClick(this@TitleBar, it) }
        }

        closeButton = contentView.findViewById<TextView>(ViewIds.tv_close).apply {
            setOnClickListener { onCloseClick(this@TitleBar, it) }
        }

        addView(contentView)
    }

    fun setTitle(title:String):TitleBar{
        mTvTitle.text = title
        return this
    }

    fun setBarBackground(bg:Int):TitleBar{
        // bg is a color resource id, not an ARGB value. It is resolved through getColor with no
        // theme.
        rootLayout?.setBackgroundColor(resources.getColor(bg, null))
        return this
    }

    fun setTitleColor(color:Int):TitleBar{
        mTvTitle.setTextColor(resources.getColor(color, null))
        return this
    }

    fun setTitleSize(textSize:Float):TitleBar{
        // The size is read in dp, so 18f gives an 18dp title.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        return this
    }

    fun setTitleTypeface(typeface:Int):TitleBar{
        // typeface is a style constant such as bold or italic. A null Typeface applies that style
        // to the default family.
        mTvTitle.setTypeface(null, typeface)
        return this
    }

    /**
     * Hides the whole right container and the close text, then shows the capture icon.
     */
    fun showCaptureMode():TitleBar{
        rightContainer?.visibility = View.GONE
        closeButton?.visibility = View.GONE
        captureButton?.visibility = View.VISIBLE

        return this
    }

    /**
     * Leaves captureButton's visibility unchanged. A bar first put into capture mode keeps its
     * capture icon.
     */
    fun showSearchMode():TitleBar{
        rightContainer?.visibility = View.VISIBLE
        shareButton?.visibility = View.VISIBLE
        searchButton?.visibility = View.GONE
        closeButton?.visibility = View.GONE

        return this
    }

    fun showSearchModeHidden():TitleBar{
        rightContainer?.visibility = View.VISIBLE
        // INVISIBLE keeps the share icon's space, so the layout matches showSearchMode without the
        // icon being visible.
        shareButton?.visibility = View.INVISIBLE
        searchButton?.visibility = View.GONE
        closeButton?.visibility = View.GONE

        return this
    }

    /**
     * Takes a nullable listener, so passing null clears it and capture clicks do nothing.
     */
    fun setCaptureListener(listener: CaptureListener?) {
        captureListener = listener
    }

    fun setOnBackClickListener(listener: OnBackClickListener) {
        onBackClickListener = listener
    }

    fun setSearchShareListener(listener: SearchShareListener) {
        searchShareListener = listener
    }

    companion object{
        private fun onBackClick(self: TitleBar, view: View){
            // A set back listener replaces the default behaviour entirely. The Activity is then
            // not finished.
            val backClickListener = self.onBackClickListener
            if(backClickListener != null){
                backClickListener.onBack()
            }else{
                // Safe cast: if the view's context is not an Activity, the back click does
                // nothing.
                val activity: Activity? = self.context as? Activity
                activity?.finish()
            }
        }

        private fun onSearchClick(self: TitleBar, view: View){
            // With no search/share listener set, search and share clicks are ignored.
            self.searchShareListener?.onSearch()
        }

        private fun onShareClick(self: TitleBar, view: View){
            self.searchShareListener?.onShare()
        }

        private fun onCloseClick(self:TitleBar, view: View){
            val activity: Activity? = self.context as? Activity
            activity?.finish()
        }

        private fun onCaptureClick(self:TitleBar, view: View){
            self.captureListener?.onCapture()
        }
    }
}
