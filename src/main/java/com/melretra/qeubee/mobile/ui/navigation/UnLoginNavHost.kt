package com.melretra.qeubee.mobile.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

@Composable
fun UnLoginNavHost(
    navController: NavHostController,
    startDestination: UnLoginRoute,
    modifier: Modifier = Modifier
) {
    NavHost(navController = navController, startDestination = startDestination, modifier = modifier) {
        // Routes match by type, so each UnLoginRoute object maps to one screen; startDestination
        // should be one of these.
        composable<UnLoginRoute.UnLoginHome> {
            WelcomeContent()
        }
        composable<UnLoginRoute.UnLoginInfo> {
            HelloContent()
        }
    }
}
