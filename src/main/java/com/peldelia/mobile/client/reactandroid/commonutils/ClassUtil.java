/*
 * Finds React Native package classes by scanning the app's own dex file, so plugins need no manual
 * registration. getClassName walks every class entry in the installed package code path and keeps
 * names that start with the given prefix and whose loaded class is assignable to the given type.
 * getRNPackage feeds those names back into reflection and creates one instance per class through
 * its no-argument constructor. Failures are logged, not thrown, so callers get a partial or empty
 * result instead of an exception.
 */
package com.peldelia.mobile.client.reactandroid.commonutils;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.peldelia.mobile.client.logtools.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扫描到RN插件
 */
public class ClassUtil {

    /**
     * get all class names under pkgName that are assignable to clazz
     * @param context
     * @param pkgName
     * @param clazz
     */
    public static Set<String> getClassName(Application context, String pkgName, Class clazz) {
        Set<String> classNameSet = new HashSet<>();
        DexFile df = null;
        try {
            // The package code path is the installed APK, so only classes compiled into the app
            // itself are seen.
            df = new DexFile(context.getPackageCodePath());
            for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                String className = iter.nextElement();
                // This is a plain string prefix test, so "com.example" also matches
                // "com.examplex.Foo" as well as subpackages.
                if (className.startsWith(pkgName)) {
                    // Class.forName loads and initializes each matching class, which runs its
                    // static initializers. A single name that cannot be loaded jumps to the catch
                    // below and ends the whole scan, returning the names collected so far.
                    if (clazz.isAssignableFrom(Class.forName(className))) {
                        classNameSet.add(className);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(ClassUtil.class.getName(), e.toString());
        } catch (ClassNotFoundException e) {
            Log.e(ClassUtil.class.getName(), e.toString());
        } finally {
            // df stays null when the DexFile constructor itself threw, so there is nothing to
            // close.
            if (df != null) {
                try {
                    df.close();
                } catch (IOException e) {
                    Log.e(ClassUtil.class.getName(), e.toString());
                }
            }
        }
        return classNameSet;
    }

    public static List<ReactPackage> getRNPackage(Application context){
        List<ReactPackage> packages = new ArrayList<>();
        // The prefix covers this module's whole package tree, so any ReactPackage under it is
        // picked up.
        Set<String> classNameSet = ClassUtil.getClassName(context, "com.peldelia.mobile.client.reactandroid", ReactPackage.class);
        // The names come from a HashSet, so the order of the returned packages is not fixed
        // between runs.
        for (String className : classNameSet) {
            try {
                Class cls = Class.forName(className);
                Log.d("scan rnPackage class:", className);
                // newInstance needs an accessible no-argument constructor. An abstract class or
                // interface that matched the scan throws InstantiationException and is skipped,
                // while the other packages are still added.
                Object object = cls.newInstance();
                packages.add((ReactPackage) object);
            } catch (ClassNotFoundException e) {
                Log.e(ClassUtil.class.getName(), e.toString());
            } catch (IllegalAccessException e) {
                Log.e(ClassUtil.class.getName(), e.toString());
            } catch (InstantiationException e) {
                Log.e(ClassUtil.class.getName(), e.toString());
            }

        }
        return packages;
    }
}
