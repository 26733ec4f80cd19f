/*
 * Callback through which an activity passes its activity results on to a registered listener.
 */
package com.peldelia.mobile.client.reactandroid.activity;

import android.content.Intent;

public interface ActivityResultInterface {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
