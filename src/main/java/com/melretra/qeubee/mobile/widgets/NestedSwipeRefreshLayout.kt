package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh container of the matrix detail screen ([ActivityHomeMatrixDetailBinding]);
 * the screen switches it on only while its app bar is fully expanded.
 */
class NestedSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs)
