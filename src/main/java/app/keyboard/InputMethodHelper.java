/*
 * Hides the soft keyboard for an activity and then removes references that could keep that
 * activity alive. hideKeyboard hides input from the focused view, clears the focus, and then asks
 * clearInputMethodController to drop the input method manager's pointer to the insets controller.
 * The other method does similar cleanup on one manufacturer's devices, swapping a cached activity
 * context for the application context. Both reach private fields by reflection and swallow every
 * failure.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class InputMethodHelper {
    // Drops the input method manager's reference to a finishing activity's insets controller.
    public static final void clearInputMethodController(Activity activity, InputMethodManager inputMethodManager) {
        // getWindowInsetsController exists only from API level 30 (R). The cleanup also runs only
        // for an activity that is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activity.isFinishing()) {
            WindowInsetsController insetsController = activity.getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                try {
                    Field declaredField = InputMethodManager.class.getDeclaredField("mController");
                    if (!Modifier.isFinal(declaredField.getModifiers())) {
                        declaredField.setAccessible(true);
                        // The identity check clears the field only when it points at this
                        // activity's controller, so a controller from another window is left in
                        // place.
                        if (declaredField.get(inputMethodManager) == insetsController) {
                            declaredField.set(inputMethodManager, null);
                        }
                    }
                    // Every Throwable from the reflection is caught, so a missing or inaccessible
                    // field never escapes to the caller.
                } catch (Throwable th) {
                }
            }
        }
    }

    public static final void hideKeyboard(Context context) {
        // Contexts that are not activities, such as an application context, make this a no-op.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (inputMethodManager != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    // Flags 0 requests a plain hide with no extra conditions.
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    currentFocus.clearFocus();
                }
                // This runs even when no view has focus, so the reference can still be cleared.
                clearInputMethodController(activity, inputMethodManager);
            }
        }
    }

    // On vivo devices, points the AI creation manager's cached context at the application context instead of this activity.
    public static final void releaseVivoAiContext(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                Class<?> cls = Class.forName("com.vivo.aicreation.VivoAICreationManagerImpl");
                Field instanceField = cls.getDeclaredField("mInstance");
                instanceField.setAccessible(true);
                // Passing null reads the static singleton field.
                Object instance = instanceField.get(null);
                if (instance != null) {
                    Field contextField = cls.getDeclaredField("mContext");
                    contextField.setAccessible(true);
                    // The context is replaced only when it is this very activity, which leaves
                    // another activity's context untouched.
                    if (contextField.get(instance) == activity) {
                        contextField.set(instance, activity.getApplicationContext());
                    }
                }
            } catch (Throwable th) {
            }
        }
    }
}
