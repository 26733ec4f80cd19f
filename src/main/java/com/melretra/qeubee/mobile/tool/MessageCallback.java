/*
 * Listener told of a new message's parameters, or that messages were cleared.
 */
package com.melretra.qeubee.mobile.tool;

public interface MessageCallback {
   void onCleared();

   void onMessage(MessageParams params);
}
