/*
 * Scans three package directories on the test classpath for classes whose names end in Binding and
 * keeps those that can be inflated here. Each is inflated into a fresh FrameLayout through its
 * static inflate method. The test then lists every public field holding a View or ViewBinding that
 * came back null, along with any exception thrown inside inflate. All failures are joined into one
 * message, so a single run names every broken layout.
 */
package com.melretra.qeubee.mobile.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Inflates every binding class in the build through its own inflate(), so each layout must hold every view its
 * binding looks up, of the type it casts to. A data binding joins once its Impl and the app's mapper are in the build.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    /**
     * Written as resource paths with slashes because they are looked up as classpath directories.
     */
    private val packages = listOf(
        "com/melretra/qeubee/mobile/databinding", "com/melretra/qeubee/ui/databinding", "com/melretra/base/databinding",
    )

    /**
     * True when the class can be loaded.
     */
    private fun present(name: String) = runCatching { Class.forName(name) }.isSuccess

    /**
     * Each package may sit in more than one classpath root, hence distinct(). File(url.toURI())
     * needs a plain file URL, so these packages must be directories, not jar entries.
     */
    private fun bindingClasses(): List<Class<*>> = packages.flatMap { pkg ->
        javaClass.classLoader!!.getResources(pkg).toList().flatMap { url -> File(url.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName(pkg.replace('/', '.') + "." + it.removeSuffix(".class")) }
    }.distinct().filter {
        // && binds tighter than ||. A class qualifies either as a concrete ViewBinding or as a
        // data binding whose Impl and the app's DataBinderMapperImpl both load. Generated data
        // binding classes are abstract, so only the second clause admits them.
        ViewBinding::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) ||
            ViewDataBinding::class.java.isAssignableFrom(it) && present(it.name + "Impl") &&
            present("androidx.databinding.DataBinderMapperImpl")
    }

    /**
     * Prefers inflate(LayoutInflater, ViewGroup, boolean) with attachToParent false. Bindings
     * whose layout root is <merge> only have inflate(LayoutInflater, ViewGroup), so that form is
     * the fallback.
     */
    private fun inflate(cls: Class<*>, inflater: LayoutInflater, parent: ViewGroup): Any {
        val three = cls.methods.firstOrNull {
            it.name == "inflate" && it.parameterTypes.contentEquals(
                arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType),
            )
        }
        return three?.invoke(null, inflater, parent, false)
            ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)
    }

    @Test
    fun everyBindingInflatesWithEveryViewItLooksUp() {
        // Wrapping the application in AppTheme lets theme attributes in the layouts resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val classes = bindingClasses()
        val failures = classes.mapNotNull { cls ->
            try {
                val binding = inflate(cls, inflater, FrameLayout(context))
                // Only public instance fields are checked. ViewBinding-typed fields are included
                // layouts, which must be bound too.
                val missing = cls.fields.filter {
                    !Modifier.isStatic(it.modifiers) && (View::class.java.isAssignableFrom(it.type) ||
                        ViewBinding::class.java.isAssignableFrom(it.type)) && it.get(binding) == null
                }
                if (missing.isEmpty()) null else "${cls.simpleName}: no view for ${missing.map { it.name }}"
            } catch (e: InvocationTargetException) {
                "${cls.simpleName}: ${e.cause}"
            }
        }
        // Guards against the scan quietly finding too few classes, which would make an empty
        // failure list prove nothing.
        assertTrue(classes.size > 200)
        assertEquals("", failures.joinToString("\n"))
    }
}
