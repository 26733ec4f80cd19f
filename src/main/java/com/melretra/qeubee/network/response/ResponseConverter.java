/*
 * Runtime-visible annotation carrying one network route value, readable by reflection.
 */
package com.melretra.qeubee.network.response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.network.route.NetworkRoute;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseConverter {
   NetworkRoute value();
}
