/*
 * Holds two composable navigation destination lambdas as shared values, each showing a fixed
 * logged-out screen. The back stack entry and animation scope are passed through but never read.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.login.page.UnLoginHomeScreen
import app.login.page.UnLoginInfoScreen

internal object UnLoginNavSingletons {

    /**
     * Stored once in the object, so every reader gets the same lambda instance; it shows the home
     * screen.
     */
    val screenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry: NavBackStackEntry ->

        composeFirstScreen(backStackEntry)

    }

    /**
     * Shows the info screen, not an empty one, whatever the property name says.
     */
    val emptyScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry: NavBackStackEntry ->

        composeSecondScreen(backStackEntry)
    }

    @Composable
    private fun AnimatedContentScope.composeFirstScreen(backStackEntry: NavBackStackEntry) {
        UnLoginHomeScreen()
    }

    @Composable
    private fun AnimatedContentScope.composeSecondScreen(backStackEntry: NavBackStackEntry) {
        UnLoginInfoScreen()
    }

}
