/*
 * Builds the home title bar and makes each of its icons and its search field launch a screen. The
 * avatar opens MineActivity with a custom enter animation. The search field behaves like a button
 * and opens SearchActivity through the application context. The message icon opens
 * MessageCenterActivity. The more icon runs a caller-supplied callback if one is set, and
 * otherwise opens HomeGridMoreActivity. Those four handlers drop taps while ThrottleGate reports
 * it is within its interval. The scan icon checks camera permission and either starts
 * ScanQrCodeActivity for a result or shows a prompt dialog. That path casts the context to
 * Activity, so this view must be hosted directly by an Activity.
 */
package com.melretra.qeubee.mobile.home.ui.card

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import ui.dialog.OptionDialog
import app.resources.AttrIds
import resources.ResourceIds
import app.resources.ResourceIdsLayout
import app.live.util.ToastHelper
import app.util.AppContextHolder
import app.util.ThrottleGate

import com.google.zxing.integration.android.IntentIntegrator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.melretra.qeubee.mobile.home.HomeGridMoreActivity
import com.melretra.qeubee.mobile.home.MessageCenterActivity
import com.melretra.qeubee.mobile.mine.MineActivity
import com.melretra.qeubee.mobile.qr.ScanQrCodeActivity
import com.melretra.qeubee.mobile.search.SearchActivity

class HomeTitleCard(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * Inside this class, plain `context` means this property, while getContext() is View's
     * accessor. Both hold the object passed to the constructor.
     */
    private val context: Context = context

    private var funcClickListener: (() -> Unit)? = null

    private var iconClickListener: OnIconClickListener? = null

    /**
     * The dialog is built once per view and reshown on every scan tap that lacks permission.
     * Cancel does nothing, and confirm asks the system for the camera permission.
     */
    private var permissionDialog: OptionDialog =
        OptionDialog(
            context,
            title = "权限申请提示",
            content =
            "该功能需要您同意我们访问您的相机权限，如您拒绝授权，您可能无法正常使用扫一扫功能进行扫码登录。您可在手机系统设置中更改相应的权限。",
            "",
            maskContent = false,
            listener =
            object : OptionDialog.OptionListener {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    XXPermissions.with(context)
                        // 申请单个权限
                        .permission(Permission.CAMERA)
                        .request(
                            object : OnPermissionCallback {

                                override fun onGranted(
                                    permissions: MutableList<String>,
                                    allGranted: Boolean,
                                ) {
                                    // On success, the scan result reaches the hosting Activity's
                                    // onActivityResult under IntentIntegrator.REQUEST_CODE.
                                    if (allGranted) {
                                        val intent = Intent(context, ScanQrCodeActivity::class.java)
                                        (context as Activity).startActivityForResult(intent, IntentIntegrator.REQUEST_CODE)
                                    }
                                }

                                override fun onDenied(
                                    permissions: MutableList<String>,
                                    doNotAskAgain: Boolean,
                                ) {
                                    // The same toast is shown whether or not the user chose not to
                                    // be asked again.
                                    ToastHelper.showToast("权限申请未通过")
                                }
                            },
                        )
                }
            },
        )

    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(ResourceIdsLayout.home_title_card, this, false)

        // The view must be added before the findViewById calls below, because those calls search
        // this layout's children.
        addView(view)

        // 头像icon
        val mineIcon = findViewById<ImageView>(ResourceIds.iv_mine)
        mineIcon.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            val simpleOptionsView: ActivityOptions =
                ActivityOptions.makeCustomAnimation(context, AttrIds.enter_anim, 0)
            context.startActivity(
                Intent(context, MineActivity::class.java),
                simpleOptionsView.toBundle(),
            )
        }

        // 搜索框
        val editText = findViewById<EditText>(ResourceIds.et_search)
        // Making the field unfocusable keeps it from taking input or raising the keyboard. A tap
        // therefore only triggers the click handler.
        editText.isFocusable = false
        editText.isClickable = true
        editText.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            val appContextHolder = AppContextHolder.getInstance(getContext())
            val searchIntent: Intent = Intent(
                appContextHolder.appContext,
                SearchActivity::class.java,
            )
            // Starting an activity from the application context, which is not an Activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContextHolder.appContext.startActivity(searchIntent)
        }

        // 扫一扫
        val scanIcon = findViewById<ImageView>(ResourceIds.iv_scan)
        scanIcon.setOnClickListener {
            // The scan icon has no throttle check. The icon listener is notified first, on every
            // tap, whatever the permission state.
            iconClickListener?.onIconClick()
            if (XXPermissions.isGranted(getContext(), Manifest.permission.CAMERA)) {
                // 已授权
                val intent = Intent(getContext(), ScanQrCodeActivity::class.java)
                (getContext() as Activity).startActivityForResult(intent, IntentIntegrator.REQUEST_CODE)
            } else {
                permissionDialog.show()
            }
        }
        // 消息中心
        val msgCenterIcon = findViewById<ImageView>(ResourceIds.iv_message)
        msgCenterIcon.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            val msgCenterIntent = Intent(getContext(), MessageCenterActivity::class.java)
            getContext().startActivity(msgCenterIntent)
        }

        // 更多
        val moreIcon = findViewById<ImageView>(ResourceIds.iv_more)
        moreIcon.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) {
                return@setOnClickListener
            }
            // A registered callback replaces the default navigation; HomeGridMoreActivity opens
            // only when none is set.
            funcClickListener?.let {
                it.invoke()
                return@setOnClickListener
            }
            val moreIntent = Intent(context, HomeGridMoreActivity::class.java)
            context.startActivity(moreIntent)
        }
    }

    fun setOnFuncClickListener(listener: () -> Unit) {
        funcClickListener = listener
    }

    fun setOnIconClickListener(listener: OnIconClickListener) {
        iconClickListener = listener
    }

    interface OnIconClickListener {
        fun onIconClick()
    }
}
