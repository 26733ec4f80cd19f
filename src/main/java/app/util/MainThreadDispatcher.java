/*
 * Runs a logout flow at most once per clearRunning cycle. dispatch checks the session, claims the
 * running flag, runs any pending callback on the calling thread, then posts applyState to the main
 * looper. applyState calls logout or notifyLogout and opens the login screen as a new task.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import app.misalor.PdfRouter;

/**
 * 调度工具类，确保在满足条件时通过 Handler 将任务投递到主线程执行。
 */
public final class MainThreadDispatcher {

    public static volatile boolean running;
    public static volatile Function0<?> pendingCallback;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 更新会话状态并跳转登录页
     */
    public static void applyState(boolean markLoggingOut) {
        SessionManager targetSession = SessionManager.INSTANCE;
        if (markLoggingOut) {
            targetSession.logout();
        } else {
            targetSession.notifyLogout();
        }
        PdfRouter.INSTANCE.openLoginNewTask();
    }

    /**
     * 静态入口，对状态进行设置并跳转
     */
    public static final void dispatchStatic(boolean markLoggingOut) {
        applyState(markLoggingOut);
    }

    /**
     * 提交待执行的回调
     */
    public static void setCallback(Function0<?> callback) {
        pendingCallback = callback;
    }

    /**
     * 投递主线程任务；若当前未登录或已提交则忽略
     */
    public static void dispatch(boolean markLoggingOut) {
        // This is a cheap check done without the lock; the synchronized block repeats the running
        // test so that only one caller can set it.
        if (!SessionManager.INSTANCE.isLoggedIn() || running) {
            return;
        }
        synchronized (MainThreadDispatcher.class) {
            if (running) {
                return;
            }
            running = true;
        }
        Function0<?> callback = pendingCallback;
        if (callback != null) {
            callback.invoke();
        }
        // running stays true after the post, and only clearRunning lets another dispatch through.
        mainHandler.post(() -> dispatchStatic(markLoggingOut));
    }

    /**
     * 清除运行状态，供外部在需要时调用
     */
    public static void clearRunning() {
        running = false;
    }

    public static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();
}
