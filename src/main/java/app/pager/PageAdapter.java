/*
 * Base adapter for a pager. Subclasses supply the page count, create and destroy items, and tell
 * whether a view belongs to an item. The other hooks default to doing nothing or to fixed values.
 * Update and destroy calls forward to View-typed hooks that subclasses may override. A data change
 * notifies a single primary observer first and then every observer registered with the observable.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {
    public final DataSetObservable observable;
    /**
     * This is a single slot, separate from the registered observers; setObserver replaces it and
     * null clears it.
     */
    public DataSetObserver observer;

    public PageAdapter() {
        observable = new DataSetObservable();
    }

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object obj);

    public abstract boolean isViewFromObject(View view, Object obj);

    public void startUpdate(ViewGroup container) {
        // A ViewGroup is a View, so it passes straight to the hook.
        onStartUpdateView(container);
    }

    public void onStartUpdateView(View container) {
    }

    public void destroyItemView(View container, int position, Object object) {
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public int getItemPosition(Object object) {
        return -1;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    public void notifyDataSetChanged() {
        // The observer is read and notified under the lock, so it cannot be swapped mid-call. The
        // registered observers are then notified outside the lock.
        synchronized (this) {
            DataSetObserver observer = this.observer;
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    public void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }

    public void finishUpdate(ViewGroup container) {
        onFinishUpdateView(container);
    }

    public void onFinishUpdateView(View container) {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void destroyItemAt(ViewGroup container, int position, Object object) {
        // Forwards to a hook that does nothing by default, not to the abstract destroyItem.
        destroyItemView(container, position, object);
    }
}
