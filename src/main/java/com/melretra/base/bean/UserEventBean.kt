/*
 * Wraps any nullable content; equality uses the content's own equals, and two null contents count
 * as equal.
 */
package com.melretra.base.bean

data class UserEventBean(val content: Any?)
