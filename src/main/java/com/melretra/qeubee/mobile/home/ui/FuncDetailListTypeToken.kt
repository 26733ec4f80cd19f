/*
 * Gson type token for parsing a JSON list of FuncDetailBean items.
 */
package com.melretra.qeubee.mobile.home.ui

import com.google.gson.reflect.TypeToken
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean

internal class FuncDetailListTypeToken : TypeToken<MutableList<FuncDetailBean>>() {}
