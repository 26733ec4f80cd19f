/*
 * Holds the application Context that initialize stores; it stays null until then.
 */
package appcontext

import android.content.Context

/**
 * 持有应用级 Context
 */
internal object AppContext {

    @Volatile
    var appContext: Context? = null

    fun initialize(context: Context) {
        this.appContext = context.applicationContext
    }

}
