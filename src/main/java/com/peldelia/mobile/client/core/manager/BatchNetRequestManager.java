/*
 * Runs a batch of observables merged together on the io scheduler and reports on the main thread
 * whether the whole batch finished or failed. The outcome is kept in shared flags, so a listener
 * registered after the batch has ended still hears about it, while a listener registered earlier
 * is stored and called once. The requestCode passed to startRequest must match the one passed with
 * the listener.
 */
package com.peldelia.mobile.client.core.manager;

import com.peldelia.mobile.client.logtools.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 批量网络请求管理类
 */
public class BatchNetRequestManager {
    private String TAG = "BatchNetRequestManager";

    /**
     * Holds a single listener; registering a second one before the batch ends replaces the first.
     */
    private CompleteListener completeListener;
    /**
     * Code of the last batch started; setCompleteListener compares against it to tie a listener to
     * that batch.
     */
    private int requestCode = 0;
    private boolean isComplete = false;
    private boolean isError = false;

    private static class BatchNetRequestManagerHolder {
        private static final BatchNetRequestManager batchNetRequestManager = new BatchNetRequestManager();
    }

    public static BatchNetRequestManager getInstance() {
        return BatchNetRequestManagerHolder.batchNetRequestManager;
    }

    private BatchNetRequestManager() {

    }

    /**
     * When the batch has already finished or failed, the listener is called at once, is not
     * stored, and the flags stay set; otherwise it waits for onComplete or onError.
     */
    public void setCompleteListener(CompleteListener listener, int requestCode) {
        if (this.requestCode == requestCode) {
            if (isComplete) {
                listener.onCompleted();
            } else if (isError) {
                listener.onError();
            } else {
                completeListener = listener;
            }
        } else {
            // A listener whose code differs, for example 2 while the last batch used 1, is failed
            // immediately.
            Log.e(TAG, "Request code mismatch!");
            listener.onError();
        }
    }

    public <T> void startRequest(List<Observable<T>> tList, int requestCode) {
        // The flags are reset here, so a listener registered after this call waits for the new
        // batch instead of seeing the previous outcome.
        this.requestCode = requestCode;
        isComplete = false;
        isError = false;
        // merge interleaves items from all the sources, completes once every source has completed,
        // and errors as soon as any one source fails.
        Observable.merge(tList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(T t) {
                        Log.e(TAG, "onNext");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError：" + e.toString());
                        // The flag is set first so that a listener registered later still receives
                        // the error; if a listener is waiting, it is notified once and the state
                        // is cleared.
                        isError = true;
                        if (completeListener != null) {
                            completeListener.onError();
                            completeListener = null;
                            isError = false;
                            isComplete = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete");
                        // Follows the same pattern as onError: the flag stays set only when no
                        // listener was waiting.
                        isComplete = true;
                        if (completeListener != null) {
                            completeListener.onCompleted();
                            completeListener = null;
                            isComplete = false;
                            isError = false;
                        }
                    }
                });
    }

    public interface CompleteListener {

        void onCompleted();

        void onError();
    }
}
