/*
 * A c0_2 subclass that passes its message straight to the parent.
 */
package app.serialization

import app.serialization.c0_2

class MessageException(message: String) : c0_2(message)
