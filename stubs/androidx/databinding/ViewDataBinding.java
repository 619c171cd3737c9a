/*
 * Stand-in for data binding's runtime (androidx.databinding:databinding-runtime), which no registry
 * here serves. It holds only the members that the app's bindings and MainActivity call, under the
 * names that they call.
 */
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/** A layout's views bound to observable data: changes mark the binding dirty and rebind it. */
public abstract class ViewDataBinding extends BaseObservable {
    /** The platform's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /** Creates the listener that watches an {@link Observable} field. */
    public static final CreateListener CREATE_PROPERTY_LISTENER = (binding, id) -> new WeakListener(binding.new WeakPropertyListener(id));
    private static final CreateListener CREATE_LIVE_DATA_LISTENER = (binding, id) -> new WeakListener(binding.new LiveDataListener(id));

    /** The root view. */
    public final View mRoot;
    /** The listener on each observed field, by local field id. */
    public WeakListener[] mLocalFieldObservers;
    /** The lifecycle owner, and the listener that runs the pending bindings when it starts. */
    public LifecycleOwner mLifecycleOwner;
    public OnStartListener mOnStartListener;
    private boolean pendingRebind;

    protected ViewDataBinding(Object component, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new WeakListener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    /** Writes the dirty values into the views. */
    protected abstract void executeBindings();

    /** True while a value is dirty. */
    public abstract boolean hasPendingBindings();

    /** Marks the field changed; true when the views need a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    /** Schedules the pending bindings on the main thread, held back until the owner is started. */
    protected void requestRebind() {
        if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        if (pendingRebind) return;
        pendingRebind = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingRebind = false;
            executePendingBindings();
        });
    }

    /** Watches a LiveData with the lifecycle owner. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        return updateRegistration(localFieldId, data, CREATE_LIVE_DATA_LISTENER);
    }

    /** Watches a target with the listener that create makes. */
    protected boolean updateRegistration(int id, Object target, CreateListener create) {
        if (mLocalFieldObservers[id] == null) {
            if (target == null) return false;
            mLocalFieldObservers[id] = create.create(this, id);
            mLocalFieldObservers[id].mObservable.setLifecycleOwner(mLifecycleOwner);
        } else if (mLocalFieldObservers[id].target == target) {
            return false;
        }
        mLocalFieldObservers[id].setTarget(target);
        return true;
    }

    private void handleFieldChange(int id, Object target, int fieldId) {
        if (onFieldChange(id, target, fieldId)) requestRebind();
    }

    /** Inflates a layout and returns its binding. */
    public static ViewDataBinding inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach, DataBindingComponent component) {
        View root = inflater.inflate(layoutId, parent, attach);
        return DataBinderMapperImpl.getDataBinder(component, attach ? parent.getChildAt(parent.getChildCount() - 1) : root, layoutId);
    }

    /** The views of a layout by slot: the root's layout/..._0 tag, binding_N tags, then ids. */
    protected static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        String tag = view.getTag() instanceof String ? (String) view.getTag() : "";
        int index = -1;
        if (isRoot && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else if (viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
        }
    }

    public interface CreateListener {
        WeakListener create(ViewDataBinding binding, int localFieldId);
    }

    /** Watches one kind of target and hands a lifecycle owner on. */
    public interface ObservableReference {
        void addListener(Object target);

        void removeListener(Object target);

        void setLifecycleOwner(LifecycleOwner owner);
    }

    /** The listener on one observed field: its target and the watcher of that target, both held strongly here. */
    public static final class WeakListener {
        public final ObservableReference mObservable;
        private Object target;

        WeakListener(ObservableReference observable) {
            this.mObservable = observable;
        }

        void setTarget(Object newTarget) {
            if (target != null) mObservable.removeListener(target);
            target = newTarget;
            if (target != null) mObservable.addListener(target);
        }
    }

    final class WeakPropertyListener extends Observable.OnPropertyChangedCallback implements ObservableReference {
        final int id;

        WeakPropertyListener(int id) {
            this.id = id;
        }

        public void addListener(Object target) {
            ((Observable) target).addOnPropertyChangedCallback(this);
        }

        public void removeListener(Object target) {
            ((Observable) target).removeOnPropertyChangedCallback(this);
        }

        public void setLifecycleOwner(LifecycleOwner owner) {
        }

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            handleFieldChange(id, sender, fieldId);
        }
    }

    final class LiveDataListener implements ObservableReference, Observer<Object> {
        final int id;
        LifecycleOwner owner;
        LiveData<?> data;

        LiveDataListener(int id) {
            this.id = id;
        }

        public void addListener(Object target) {
            data = (LiveData<?>) target;
            if (owner != null) data.observe(owner, this);
        }

        public void removeListener(Object target) {
            data.removeObserver(this);
            data = null;
        }

        public void setLifecycleOwner(LifecycleOwner newOwner) {
            if (data != null) {
                data.removeObserver(this);
                if (newOwner != null) data.observe(newOwner, this);
            }
            owner = newOwner;
        }

        @Override
        public void onChanged(Object value) {
            handleFieldChange(id, data, 0);
        }
    }

    /** Runs the pending bindings when the lifecycle owner starts. */
    public static class OnStartListener implements LifecycleEventObserver {
        final ViewDataBinding binding;

        /** The second argument stands for the marker that the caller passes; it is not read. */
        public OnStartListener(ViewDataBinding binding, Object unused) {
            this.binding = binding;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) binding.executePendingBindings();
        }
    }
}
