package start

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.Signature
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runner.notification.RunNotifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.pluginapi.config.GlobalConfigProvider
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.inject.Injector
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * The program's start under Robolectric (README), doing the host's part and no more. Before the Application is
 * created, the runner starts the backend's stand-in (stubs/backend) on this machine and points the app at it. Then:
 * the Application from the manifest and its launcher; -Dstart.login=ACCOUNT:PASSWORD signs in on LoginActivity as a
 * user does (a phone number with its SMS code); then each Activity named in -Dstart.activity (comma-separated class
 * names) starts with the extras of -Dstart.extras ("key=value;...", "bundle/key=value" into a Bundle extra); -Dstart.tap="text;text" taps, in turn, the view
 * that shows each text, a "hint=text" step types the text into the field that shows that hint (or its label), "swipe:text"
 * swipes the list that shows the text until its item stands whole, a step "back" presses
 * the back key; -Dstart.link=URI
 * delivers a link and -Dstart.wechat=messageExt a message from WeChat. Every Activity
 * the app starts is started in turn, as Android would; each screen's PNG is saved under target/start/ and its visible
 * texts (Compose ones too) are printed. Not a test: surefire runs it only when named with -Dtest=Start.
 * -Dstart.application names an Application class to run instead of the manifest's (then the manifest's launcher,
 * which belongs to the other app, is not started).
 */
@RunWith(Start.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen
class Start {
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Activity?) {
        val activity: Activity get() = controller.get()
    }

    private val stack = mutableListOf<Screen>()
    private var shown = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}; backend: ${System.getProperty("qeubee_release.url")}")
        // An installed package carries its signing certificate; this one is signed with a key of this machine.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)?.let {
            it.signatures = arrayOf(Signature("3082".repeat(16)))
        }
        // and the device has its Android ID (the stand-in's zhangwei has this device bound)
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5f3c9a7e21b04d68")
        ReactCall.start(app)
        val launcher = if (System.getProperty("start.application").isNullOrEmpty())
            app.packageManager.getLaunchIntentForPackage(app.packageName) else null
        launcher?.let { launch(it) }
        System.getProperty("start.login")?.takeIf { ':' in it }?.let { login(it.substringBefore(':'), it.substringAfter(':')) }
        System.getProperty("start.activity").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { name ->
            val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) { println("$name is not in the build"); return@forEach }
            launch(Intent(app, cls).apply { extras().let { e -> e.forEach { (k, v) -> putExtra(k, v) }; StartBundles.put(this, e) } })
        }
        // a link, as Android delivers it to the Activity that the manifest resolves it to; a message from WeChat
        System.getProperty("start.link")?.let { launch(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(it))) }
        System.getProperty("start.wechat")?.let { ext -> Deliveries.wechat(ext)?.let { launch(it) } }
        System.getProperty("start.push")?.let { Pushes.opened(it); settleAndShow() }
        System.getProperty("start.tap").orEmpty().split(';').filter { it.isNotBlank() }.forEach { tap(it.trim()) }
        if (stack.isEmpty()) println("no Activity of the program is running")
    }

    private fun extras(): Map<String, String> = System.getProperty("start.extras").orEmpty().split(';')
        .filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=') }

    /** Starts the Activity of [intent] as Android would (launch mode and flags), shows it and follows what it starts. */
    private fun launch(intent: Intent, caller: Activity? = stack.lastOrNull()?.activity) {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            ?: return println("no Activity answers $intent")
        val cls = try { Class.forName(name) } catch (e: ClassNotFoundException) { return println("$name is not in the build") }
        val mode = runCatching { app.packageManager.getActivityInfo(intent.component ?: android.content.ComponentName(app, name), 0).launchMode }.getOrDefault(0)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) finishTop()
        val existing = stack.indexOfLast { it.activity.javaClass == cls }
        // REORDER_TO_FRONT (without CLEAR_TOP) brings the running one forward over the others
        val reorder = existing >= 0 && intent.flags and (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        if (reorder) { runCatching { stack.last().controller.pause().stop() }; stack += stack.removeAt(existing) }
        val reuse = reorder || existing >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
            (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) || (mode == ActivityInfo.LAUNCH_SINGLE_TOP && existing == stack.lastIndex))
        if (reuse) {
            while (stack.last().activity.javaClass != cls) finishTop()
            val clearTopRecreates = !reorder && mode == ActivityInfo.LAUNCH_MULTIPLE && intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP == 0
            if (!clearTopRecreates) {
                println("== $name onNewIntent ${intent.extras?.keySet().orEmpty().toList()} ${intent.data ?: ""}")
                stack.last().controller.restart().newIntent(intent)
                stack.last().controller.let { if (it.get().isFinishing) Unit else it.resume() }
                return settleAndShow()
            }
            finishTop()
        }
        println("== $name ${intent.extras?.keySet().orEmpty().toList()} ${intent.data ?: ""}")
        stack.lastOrNull()?.controller?.let { runCatching { it.pause().stop() } }
        @Suppress("UNCHECKED_CAST")
        val controller = try {
            Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
        } catch (t: Throwable) {
            println("$name stopped: $t"); t.cause?.let { println("  cause: $it") }
            stack.lastOrNull()?.controller?.let { runCatching { it.restart().resume() } }
            return
        }
        stack += Screen(controller, intent, caller)
        settleAndShow()
    }

    /** Lets the app work (its requests to the stand-in, its timers), shows the top screen, then follows it. */
    private fun settleAndShow() {
        stack.lastOrNull()?.let { turn(it) }
        settle()
        // a screen that started another at once is not shown again
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) stack.lastOrNull()?.let { show(it.activity) }
        follow()
    }

    /** Handles what the screens did: finished ones close (handing back their result), started ones start. */
    private fun follow() {
        while (true) {
            // a screen that started another and finished itself just closes
            stack.dropLast(1).filter { it.activity.isFinishing }.forEach {
                println("${it.activity.javaClass.name} finished itself")
                stack -= it
                runCatching { it.controller.pause().stop().destroy() }
            }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) { launch(next); continue }
            val finished = stack.lastOrNull()?.takeIf { it.activity.isFinishing } ?: return
            run {
                println("${finished.activity.javaClass.name} finished itself")
                finishTop()
                stack.lastOrNull()?.let { top ->
                    runCatching { top.controller.restart().resume() }
                    val result = shadowOf(finished.activity)
                    if (finished.caller === top.activity) runCatching { shadowOf(top.activity).receiveResult(finished.intent, result.resultCode, result.resultIntent) }
                    turn(top); settle(); show(top.activity)
                }
            }
        }
    }

    /**
     * Turns the phone to the orientation that the screen asks for (in its code, else in the manifest; upright where
     * it asks none), as the device does: a screen that was laid out the other way is made again.
     */
    private fun turn(screen: Screen) {
        val app = RuntimeEnvironment.getApplication()
        val asked = screen.activity.requestedOrientation.takeIf { it != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
            ?: runCatching { app.packageManager.getActivityInfo(screen.activity.componentName, 0).screenOrientation }.getOrDefault(-1)
        val land = asked in listOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)
        val orientation = if (land) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        if (app.resources.configuration.orientation == orientation) return
        RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
        screen.controller.configurationChange().visible()
    }

    private fun finishTop() {
        val top = stack.removeAt(stack.lastIndex)
        runCatching { top.controller.pause().stop().destroy() }
    }

    /** Signs in on LoginActivity as a user does: account and password typed in, the agreement ticked, 登录 tapped. */
    private fun login(account: String, password: String) {
        if (stack.lastOrNull()?.activity?.javaClass?.simpleName != "LoginActivity") {
            launch(Intent(RuntimeEnvironment.getApplication(), Class.forName("com.melretra.qeubee.mobile.login.page.LoginActivity")))
        }
        val root = stack.lastOrNull()?.activity?.window?.decorView ?: return
        // a user on the login screen has agreed to the privacy terms that the splash asks first (here it stops before)
        app.util.PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        // a phone number signs in with its SMS code: 验证码登录, the number, 获取验证码, then the code
        val byCode = account.length == 11 && account.all(Char::isDigit)
        if (byCode) tap("验证码登录")
        val inputs = mutableListOf<EditText>().also { collectInputs(root, it) }
        if (inputs.size < 2) return println("login: the screen shows no account and password fields")
        inputs[0].setText(account)
        if (byCode) tap("获取验证码")
        inputs[1].setText(password)
        println("login: typed $account")
        // the agreement's box sits beside its text
        find(root) { it is TextView && it.text.contains("同意") }?.let { text ->
            val row = text.parent as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) }.firstOrNull { it !== text }?.performClick()
        }
        tap("登录")
    }

    private fun collectInputs(view: View, out: MutableList<EditText>) {
        if (!view.isShown) return
        if (view is EditText) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) collectInputs(view.getChildAt(i), out)
    }

    /** Taps the view (a span of a text, or a Compose node) that shows [text] on the top window, then follows the app. */
    private fun tap(text: String) {
        val top = stack.lastOrNull()?.activity
        val dialog = topDialog(top)
        val roots = popups(top).reversed() + listOfNotNull(dialog?.window?.decorView, top?.window?.decorView)
        // "back" presses the back key: a dialog on top takes it, else the screen
        if (text == "back") { println("back"); dialog?.onBackPressed() ?: top?.let(::back); return settleAndShow() }
        // "hint=text" types the text into the field that shows that hint (or that text, a value a user types over, or
        // the label beside it, as a label stands for its switch), then follows the app (a search's debounce)
        // (one inside the window before one in a page scrolled away)
        val field = { it: View -> it is EditText && '=' in text && text.substringBefore('=').let { shown -> it.hint?.toString() == shown || it.text.toString() == shown ||
            (it.parent as ViewGroup).let { row -> (0 until row.childCount).any { i -> row.getChildAt(i).let { l -> l is TextView && l !is EditText && l.text.toString() == shown } } } } }
        roots.firstNotNullOfOrNull { root -> find(root, true, field) ?: find(root, false, field) }
            ?.let { field ->
                // a user's typing ends on the keyboard's action key (a calculator field computes on it)
                (field as EditText).apply { requestFocus(); setText(text.substringAfter('=')) }
                field.onEditorAction((field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it > EditorInfo.IME_ACTION_NONE } ?: EditorInfo.IME_ACTION_DONE)
                println("type: $text"); return settleAndShow()
            }
        // "swipe:text" swipes sideways the list that shows the text, as a finger does, until the item showing it stands whole
        text.removePrefix("swipe:").takeIf { it != text }?.let { shown ->
            val view = roots.firstNotNullOfOrNull { root -> find(root, true) { it is TextView && it.text.toString() == shown } }
            val list = generateSequence(view?.parent as? View) { it.parent as? View }.firstOrNull { it.canScrollHorizontally(1) }
                ?: return println("swipe: nothing that scrolls shows \"$shown\"")
            val item = generateSequence(view!!) { it.parent as? View }.first { it.parent === list }
            val (at, edge) = listOf(item, list).map { v -> IntArray(2).also(v::getLocationOnScreen)[0] + v.width }
            println("swipe: $shown"); list.scrollBy(at - edge, 0); return settleAndShow()
        }
        println("tap: $text")
        // "text#n" taps the n-th view on the screen that shows the text or carries it as its description, from the top
        // (a tab whose text a row shows too, a row's 删除 icon); views at one place are one place that a finger taps
        Regex("(.+)#(\\d+)").matchEntire(text)?.destructured?.let { (shown, n) ->
            roots.flatMap { root -> shown(root, true) { it is TextView && it.text.toString() == shown || it.contentDescription?.toString() == shown } }
                .map { (v, _) -> v to IntArray(2).also(v::getLocationOnScreen) }.distinctBy { it.second.toList() }.sortedWith(compareBy({ it.second[1] }, { it.second[0] }))
                .getOrNull(n.toInt() - 1)?.let { clickable(it.first).performClick(); return settleAndShow() }
            return println("tap: nothing shows \"$text\"")
        }
        // what shows on the screen first (not a hidden page's view of the same text), then any shown view; a field
        // that shows only its hint stands for its text
        val done = listOf(true, false).any { onScreen -> roots.any { root ->
            val view = find(root, onScreen) { it is TextView && (it.text.toString().replace("\n", "") == text || it.text.isEmpty() && it.hint?.toString() == text) }
                ?: find(root, onScreen) { it.contentDescription?.toString() == text }
            if (view != null) { clickable(view).performClick(); return@any true }
            find(root, onScreen) { it is TextView && it.text.contains(text) && spanAt(it, text) != null }?.let { v ->
                spanAt(v as TextView, text)!!.onClick(v); return@any true
            }
            val nodes = composeNodes(root, onScreen = onScreen)
            val labels = nodes.filter { nodeTexts(it).any { t -> t == text } }
            // a text that takes no tap stands for the control on its row (a switch beside its label)
            (labels.firstOrNull { SemanticsActions.OnClick in it.config } ?: labels.firstOrNull()?.boundsInWindow?.let { b ->
                nodes.filter { SemanticsActions.OnClick in it.config && it.boundsInWindow.top < b.bottom && it.boundsInWindow.bottom > b.top }
                    .minByOrNull { kotlin.math.abs(it.boundsInWindow.left - b.right) }
            })?.let { it.config[SemanticsActions.OnClick].action?.invoke(); true } ?: drawnTap(root, text, onScreen)
        } }
        if (!done) return println("tap: nothing shows \"$text\"")
        settleAndShow()
    }

    /**
     * The back key on [activity], as on a device: its OnBackPressedDispatcher's callbacks, else it finishes through its
     * own finish() (Robolectric's onBackPressed sets it finished and skips an override of finish()).
     */
    private fun back(activity: Activity) {
        val dispatcher = (activity as? ComponentActivity)?.onBackPressedDispatcher
        if (dispatcher?.hasEnabledCallbacks() == true) dispatcher.onBackPressed() else activity.finish()
    }

    /**
     * Taps, where it is drawn, the [text] that a shown view draws itself (an index's bubble in 主要指数), as a finger on the screen
     * does; false where no view draws it.
     */
    private fun drawnTap(root: View, text: String, onScreen: Boolean): Boolean {
        var at: PointF? = null
        val view = find(root, onScreen) { v ->
            at == null && v !is ViewGroup && v !is TextView && v.width > 0 && v.height > 0 && run {
                v.draw(object : Canvas(Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)) {
                    override fun drawText(drawn: String, x: Float, y: Float, paint: Paint) {
                        if (drawn == text && at == null) at = PointF(x, y - paint.textSize / 2)
                    }
                })
                at != null
            }
        } ?: return false
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at!!.x, at!!.y, 0)) }
        return true
    }

    private fun clickable(view: View): View {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        // a label that takes no tap stands for the control beside it (a switch's or a box's text)
        val row = view.parent as? ViewGroup
        return v ?: row?.let { r -> (0 until r.childCount).map { r.getChildAt(it) }.firstOrNull { it.isClickable && it.isShown } } ?: view
    }

    private fun spanAt(view: TextView, text: String): ClickableSpan? {
        val spanned = view.text as? Spanned ?: return null
        val at = spanned.indexOf(text).takeIf { it >= 0 } ?: return null
        return spanned.getSpans(at, at + text.length, ClickableSpan::class.java).firstOrNull()
    }

    /**
     * The innermost shown view that passes [test] (a page's own before its container's), the first of equals;
     * [onScreen]: only one inside the window (not in a page scrolled away).
     */
    private fun find(root: View, onScreen: Boolean = false, test: (View) -> Boolean): View? =
        shown(root, onScreen, test).maxByOrNull { it.second }?.first

    /** Every shown view that passes [test], with its depth under [root]; [onScreen]: only those inside the window. */
    private fun shown(root: View, onScreen: Boolean, test: (View) -> Boolean): List<Pair<View, Int>> {
        val found = mutableListOf<Pair<View, Int>>()
        fun walk(view: View, depth: Int) {
            if (!view.isShown || onScreen && !view.getGlobalVisibleRect(Rect())) return
            if (test(view)) found += view to depth
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        return found
    }

    private fun composeNodes(view: View, merged: Boolean = true, onScreen: Boolean = false): List<SemanticsNode> {
        val shown = Rect()
        return when {
            !view.isShown || onScreen && !view.getGlobalVisibleRect(shown) -> emptyList()
            view is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged).filter { n ->
                !onScreen || n.boundsInWindow.run { shown.intersects(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()) }
            }
            view is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it), merged, onScreen) }
            else -> emptyList()
        }
    }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun show(activity: Activity) {
        WebPages.render(activity)
        val decor = activity.window.decorView
        val name = "${shown++}-${activity.javaClass.simpleName}"
        save(decor, name)
        println("texts: ${texts(decor)}")
        topDialog(activity)?.window?.let { w ->
            println("dialog: ${texts(w.decorView)}")
            save(w.decorView, "$name-dialog")
        }
        popups(activity).forEach { p ->
            println("popup: ${texts(p)}")
            save(p, "$name-popup")
        }
        // a toast of blankj's ToastUtils carries its text in its own view
        (ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text)
            ?.let { println("toast: $it") }
        ShadowToast.reset()
    }

    /**
     * The dialog of [top] shown last of those still showing (one that a closed dialog above it uncovers); a dialog of
     * a screen below the top one is not on the screen.
     */
    private fun topDialog(top: Activity?) = ShadowDialog.getShownDialogs().lastOrNull { d ->
        d.isShowing && (generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } ?: top) === top
    }

    /** The popup windows (a PopupWindow's, a drop-down's) showing over [top]'s window, the last shown last. */
    private fun popups(top: Activity?): List<View> {
        val token = top?.window?.decorView?.windowToken ?: return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().filter { v ->
            val params = v.layoutParams as? WindowManager.LayoutParams
            v.isShown && params?.token === token && params.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW
        }
    }

    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is RootForTest) composeNodes(view, merged = false, onScreen = true).forEach { n -> nodeTexts(n).filter { it.isNotBlank() }.forEach { out += it } }
            else if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        return out
    }

    private fun save(view: View, name: String) {
        if (view.width <= 0 || view.height <= 0) return
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        val out = File("target/start/$name.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $out")
    }

    /**
     * Runs the main looper for -Dstart.wait ms (3000 by default) of real and clock time, as the app's requests come back;
     * after each round the top screen's Compose content is laid out, as a frame does (Compose lays out in its draw,
     * which Robolectric never runs), so that what a lazy list or pager composes starts its effects.
     */
    private fun settle() {
        val rounds = (System.getProperty("start.wait")?.toLongOrNull() ?: 3000L) / 50
        repeat(rounds.toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            stack.lastOrNull()?.let { layOut(it.activity.window.decorView); WebPages.load(it.activity) }
        }
    }

    private fun layOut(view: View) {
        if (view is RootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layOut(view.getChildAt(i))
    }

    /**
     * Starts the backend's stand-in before the Application is created and stops it after the run: on
     * -Dstart.port (8080 by default, the address the app and the container are configured with) or, where that
     * port is taken, on a free one.
     */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass, injector()) {
        override fun run(notifier: RunNotifier) {
            // As Android does, a service that the app binds is created and hands its binder back (the live room's player)
            System.setProperty("robolectric.bindRealServices", "true")
            // The device is a phone in China, as the app's users' are: its zone is China time, the service's
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"))
            val wanted = System.getProperty("start.port")?.toIntOrNull() ?: 8080
            val port = runCatching { ServerSocket(wanted).close(); wanted }.getOrElse { println("port $wanted is taken: the stand-in takes a free one"); 0 }
            Backend(port).start().pointApp().use { super.run(notifier) }
        }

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
}
