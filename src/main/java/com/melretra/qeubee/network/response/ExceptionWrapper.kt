/*
 * Holds one Exception, exposed through the read-only exception property.
 */
package com.melretra.qeubee.network.response

class ExceptionWrapper(val exception: Exception)
