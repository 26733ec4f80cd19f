/*
 * Serializable class with no properties, so its serialized form carries no fields.
 */
package com.melretra.qeubee.mobile.login.bean

import kotlinx.serialization.Serializable

@Serializable
class BindMacBean
