/*
 * Lets the user pick between the dev and release environments and applies the switch only when the
 * screen closes. Taps update selectedEnv and restyle the two options. finish applies the switch
 * once through EnvironmentSwitcher and returns the environment current after that attempt as the
 * activity result.
 */
package com.melretra.qeubee.mobile

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import app.base.BaseBindingActivity
import com.melretra.qeubee.mobile.databinding.ActivityChangeEnvBinding
import app.config.EnvironmentSwitcher
import app.util.AppEnvConfig
import app.live.util.ToastHelper

class ChangeEnvActivity : BaseBindingActivity<ActivityChangeEnvBinding>() {
    /**
     * The default is overwritten with the current environment in initView.
     */
    private var selectedEnv: String = "qeubee_release"
    /**
     * Guards finishWithResult so the switch and result happen at most once, even if finish is
     * called repeatedly.
     */
    private var resultSent = false

    /**
     * The result is set before super.finish so it reaches the caller.
     */
    override fun finish() {
        finishWithResult()
        super.finish()
    }

    override fun initView() {
        requireBinding().titleBar.setTitle("切换环境")
        selectedEnv = currentEnv()
        // isInit makes the label read as the current environment rather than a new selection.
        applyEnvUi(selectedEnv, true)
        requireBinding().thirdText.setOnClickListener {
            selectEnv("qeubee_release")
        }
        requireBinding().firstText.setOnClickListener {
            selectEnv("qeubee_dev")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityChangeEnvBinding =
        ActivityChangeEnvBinding.inflate(inflater)

    private fun selectEnv(env: String) {
        selectedEnv = env
        applyEnvUi(env)
    }

    private fun applyEnvUi(
        env: String,
        isInit: Boolean = false,
    ) {
        val selectedBg = R.drawable.bg_env_selected
        val normalBg = R.drawable.bg_env_normal
        val selectedText = getColor(android.R.color.white)
        // Any value other than qeubee_dev is styled and labeled as release.
        val isDev = env == "qeubee_dev"
        // 修改tab样式
        if (isInit) {
            requireBinding().secondText.setText("当前环境： ${envLabel(env)}")
        } else {
            requireBinding().secondText.setText("你选择了： ${envLabel(env)}")
        }
        requireBinding().thirdText.setBackgroundResource(
            if (isDev) {
                normalBg
            } else {
                selectedBg
            },
        )
        requireBinding().firstText.setBackgroundResource(
            if (isDev) {
                selectedBg
            } else {
                normalBg
            },
        )
        // Both options get white text regardless of selection, so only the background marks the
        // choice.
        requireBinding().thirdText.setTextColor(selectedText)
        requireBinding().firstText.setTextColor(selectedText)
    }

    private fun finishWithResult() {
        if (resultSent) return
        resultSent = true
        // The toast shows only when switchEnv returns true, but the result is set either way.
        if (EnvironmentSwitcher.switchEnv(selectedEnv)) {
            ToastHelper.showToast("环境切换成功")
        }
        // Reports currentEnv() after the switch attempt, not selectedEnv.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_SELECTED_ENV, currentEnv()))
    }

    private fun currentEnv(): String = AppEnvConfig.getCurrentEnv()

    private fun envLabel(env: String): String =
        when (env) {
            "qeubee_dev" -> "测试环境"
            else -> "正式环境"
        }

    companion object {
        const val EXTRA_SELECTED_ENV = "extra_selected_env"
    }
}
