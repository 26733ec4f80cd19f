package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.pluginapi.config.GlobalConfigProvider
import org.robolectric.util.inject.Injector
import java.io.File
import java.time.Duration

/**
 * The program's start under Robolectric (README): the Application from the manifest, then the launcher, then each
 * Activity named in -Dstart.activity (comma-separated class names) with the extras of -Dstart.extras ("key=value;...").
 * Saves a PNG of each screen under target/start/ and prints its visible texts. Not a test: surefire runs it only
 * when named with -Dtest=Start. -Dstart.application names an Application class to run instead of the manifest's.
 */
@RunWith(Start.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        // An installed package carries its signing certificate; this one is signed with a key of this machine.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)?.let {
            it.signatures = arrayOf(Signature("3082".repeat(16)))
        }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val names = listOfNotNull(launcher?.component?.className) +
            System.getProperty("start.activity").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (launcher == null) println("the manifest names no launcher")
        if (names.isEmpty()) println("no Activity of the program is in the build yet")
        names.forEachIndexed { i, name -> show(i, name, if (i == 0 && launcher != null) null else extras()) }
    }

    private fun extras(): Map<String, String> = System.getProperty("start.extras").orEmpty().split(';')
        .filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=') }

    private fun show(index: Int, name: String, extras: Map<String, String>?) {
        val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) {
            println("$name is not in the build yet"); return
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.forEach { (k, v) -> intent.putExtra(k, v) }
        println("== $name ${extras.orEmpty()}")
        @Suppress("UNCHECKED_CAST")
        val activity = try {
            Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
        } catch (t: Throwable) {
            println("$name stopped: $t"); t.cause?.let { println("  cause: $it") }; return
        } finally { idle() }
        val decor = activity.window.decorView
        save(decor, "$index-${cls.simpleName}")
        val texts = mutableListOf<String>()
        collect(decor, texts)
        println("texts: $texts")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== lastDialog }?.also { lastDialog = it }?.window?.let { w ->
            val dialogTexts = mutableListOf<String>()
            collect(w.decorView, dialogTexts)
            println("dialog: $dialogTexts")
            save(w.decorView, "$index-${cls.simpleName}-dialog")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        if (activity.isFinishing) println("$name finished itself")
    }

    private var lastDialog: android.app.Dialog? = null

    private fun save(view: View, name: String) {
        if (view.width <= 0 || view.height <= 0) return
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File("target/start/$name.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $out")
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass, injector()) {
        companion object {
            fun injector(): Injector {
                val name = System.getProperty("start.application").orEmpty()
                if (name.isEmpty()) return defaultInjector().build()
                @Suppress("UNCHECKED_CAST")
                val config = Config.Builder().setApplication(Class.forName(name) as Class<out Application>).build()
                return defaultInjector().bind(GlobalConfigProvider::class.java, GlobalConfigProvider { config }).build()
            }
        }
    }

    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
}
