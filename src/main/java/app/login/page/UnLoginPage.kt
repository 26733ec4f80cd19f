/*
 * Builds the signed-out screen as a Scaffold whose bottom bar drives a shared nav controller
 * between two routes of UnLoginNavHost, plus a third item that opens login through PdfRouter. The
 * highlighted tab lives in its own remembered state, which only tab clicks change; nothing here
 * reads it back from the nav controller.
 */
package app.login.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.misalor.PdfRouter
import app.theme2.ThemeColors
import com.melretra.qeubee.mobile.ui.navigation.UnLoginNavHost
import com.melretra.qeubee.mobile.ui.navigation.UnLoginRoute

/**
 * 未登录页：首页与资讯两个页签，另有登录入口。
 */
@Composable
fun UnLoginPage() {
    // Remembered across recompositions; the tab clicks and UnLoginNavHost must use this same
    // instance for navigation to reach the shown host.
    val navController = rememberNavController()
    // The labels are the theme's light text, so they sit on its dark surface.
    val itemColors = NavigationBarItemDefaults.colors(
        selectedTextColor = ThemeColors.swatch24,
        unselectedTextColor = ThemeColors.swatch25
    )
    // Starts at UnLoginHome to match the start destination given to UnLoginNavHost; if one
    // changes, the other must too or the wrong tab lights up at launch.
    var current by remember { mutableStateOf<UnLoginRoute>(UnLoginRoute.UnLoginHome) }
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = ThemeColors.swatch17) {
                // launchSingleTop keeps a click on the tab already on top from stacking a second
                // copy of its destination.
                listOf<Pair<UnLoginRoute, String>>(UnLoginRoute.UnLoginHome to "首页", UnLoginRoute.UnLoginInfo to "资讯").forEach { (route, label) ->
                    NavigationBarItem(
                        selected = current == route,
                        onClick = {
                            current = route
                            navController.navigate(route) { launchSingleTop = true }
                        },
                        icon = {},
                        label = { Text(label) },
                        colors = itemColors
                    )
                }
                // Never marked selected and never touches current or the nav controller, so the
                // highlight stays on the last content tab.
                NavigationBarItem(selected = false, onClick = { PdfRouter.openLogin() }, icon = {}, label = { Text("登录") }, colors = itemColors)
            }
        }
    ) { padding ->
        UnLoginNavHost(navController, UnLoginRoute.UnLoginHome, Modifier.padding(padding))
    }
}
