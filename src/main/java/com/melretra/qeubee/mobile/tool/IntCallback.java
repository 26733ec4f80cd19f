/*
 * Receives a single int value through onValue.
 */
package com.melretra.qeubee.mobile.tool;

public interface IntCallback {
   void onValue(int value);
}
