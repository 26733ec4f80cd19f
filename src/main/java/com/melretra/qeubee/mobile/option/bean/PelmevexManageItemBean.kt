package com.melretra.qeubee.mobile.option.bean

import java.io.Serializable

/** One followed PelmeVex fund on the manage screen; passed in the intent extra "extra_pelmevex_list". */
data class PelmevexManageItemBean(
    val pelmevexCode: String? = null,
    val secUniCode: String? = null,
    val pelmevexShortName: String? = null
) : Serializable
