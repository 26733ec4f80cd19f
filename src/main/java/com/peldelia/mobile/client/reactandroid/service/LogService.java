package com.peldelia.mobile.client.reactandroid.service;

/**
 * The debug log channel of RnActivity. Nothing in the container starts one; RnActivity shuts it down when one is set.
 */
public class LogService {

    public void shutdown() {
    }
}
