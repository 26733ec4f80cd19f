/*
 * Builds the navigation graph for the UnLoginRoute destinations from the caller's controller and
 * start route. UnLoginHome renders UnLoginNavSingletons.screenLambda and UnLoginInfo renders
 * UnLoginNavSingletons.emptyScreenLambda, and each destination is matched by its serializable
 * route type.
 */
package com.melretra.qeubee.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.navigation2.UnLoginNavSingletons

@Composable
fun UnLoginNavHost(
    navController: NavHostController,
    startDestination: UnLoginRoute,
    modifier: Modifier = Modifier
) {
    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        composable<UnLoginRoute.UnLoginHome>(content = UnLoginNavSingletons.screenLambda)
        composable<UnLoginRoute.UnLoginInfo>(content = UnLoginNavSingletons.emptyScreenLambda)
    }
}
