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
    public static final int f_4 = Build.VERSION.SDK_INT;
    /** Creates the listener that watches an {@link Observable} field. */
    public static final CreateListener h = (binding, id) -> new h(binding.new PropertyWatcher(id));
    private static final CreateListener LIVE_DATA = (binding, id) -> new h(binding.new LiveDataWatcher(id));

    /** The root view. */
    public final View p;
    /** The listener on each observed field, by local field id. */
    public h[] o;
    /** The lifecycle owner, and the listener that runs the pending bindings when it starts. */
    public LifecycleOwner v;
    public OnStartListener w;
    private boolean pendingRebind;

    protected ViewDataBinding(Object component, View root, int localFieldCount) {
        p = root;
        o = new h[localFieldCount];
    }

    public View getRoot() {
        return p;
    }

    /** Writes the dirty values into the views. */
    protected abstract void o();

    /** True while a value is dirty. */
    public abstract boolean q();

    /** Marks the field changed; true when the views need a rebind. */
    protected abstract boolean v(int localFieldId, Object object, int fieldId);

    public void executePendingBindings() {
        if (q()) o();
    }

    /** Schedules the pending bindings on the main thread, held back until the owner is started. */
    protected void y() {
        if (v != null && !v.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
        if (pendingRebind) return;
        pendingRebind = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingRebind = false;
            executePendingBindings();
        });
    }

    protected void m(int fieldId) {
        notifyPropertyChanged(fieldId);
    }

    /** Watches a LiveData with the lifecycle owner. */
    protected boolean z(int localFieldId, LiveData<?> data) {
        return register(localFieldId, data, LIVE_DATA);
    }

    /** Watches an Observable. */
    protected boolean A(int localFieldId, Observable observable, CreateListener create) {
        return register(localFieldId, observable, create);
    }

    private boolean register(int id, Object target, CreateListener create) {
        if (o[id] == null) {
            if (target == null) return false;
            o[id] = create.create(this, id);
            o[id].a.b(v);
        } else if (o[id].target == target) {
            return false;
        }
        o[id].setTarget(target);
        return true;
    }

    private void changed(int id, Object target, int fieldId) {
        if (v(id, target, fieldId)) y();
    }

    /** Inflates a layout and returns its binding. */
    public static ViewDataBinding r(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach, DataBindingComponent component) {
        View root = inflater.inflate(layoutId, parent, attach);
        return DataBinderMapperImpl.getDataBinder(component, attach ? parent.getChildAt(parent.getChildCount() - 1) : root, layoutId);
    }

    /** The views of a layout by slot: the root's layout/..._0 tag, binding_N tags, then ids. */
    protected static Object[] u(DataBindingComponent component, View root, int numBindings, SparseIntArray viewsWithIds) {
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
        h create(ViewDataBinding binding, int localFieldId);
    }

    /** Watches one kind of target and hands a lifecycle owner on. */
    public interface Watcher {
        void add(Object target);

        void remove(Object target);

        void b(LifecycleOwner owner);
    }

    /** The listener on one observed field: its target and the watcher of that target. */
    public static final class h {
        public final Watcher a;
        private Object target;

        h(Watcher a) {
            this.a = a;
        }

        void setTarget(Object newTarget) {
            if (target != null) a.remove(target);
            target = newTarget;
            if (target != null) a.add(target);
        }
    }

    final class PropertyWatcher extends Observable.OnPropertyChangedCallback implements Watcher {
        final int id;

        PropertyWatcher(int id) {
            this.id = id;
        }

        public void add(Object target) {
            ((Observable) target).addOnPropertyChangedCallback(this);
        }

        public void remove(Object target) {
            ((Observable) target).removeOnPropertyChangedCallback(this);
        }

        public void b(LifecycleOwner owner) {
        }

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            changed(id, sender, fieldId);
        }
    }

    final class LiveDataWatcher implements Watcher, Observer<Object> {
        final int id;
        LifecycleOwner owner;
        LiveData<?> data;

        LiveDataWatcher(int id) {
            this.id = id;
        }

        public void add(Object target) {
            data = (LiveData<?>) target;
            if (owner != null) data.observe(owner, this);
        }

        public void remove(Object target) {
            data.removeObserver(this);
            data = null;
        }

        public void b(LifecycleOwner newOwner) {
            if (data != null) {
                data.removeObserver(this);
                if (newOwner != null) data.observe(newOwner, this);
            }
            owner = newOwner;
        }

        @Override
        public void onChanged(Object value) {
            changed(id, data, 0);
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
