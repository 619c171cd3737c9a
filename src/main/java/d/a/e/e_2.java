package d.a.e;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Maps keys to request codes both ways (c and b). It holds callbacks in f, pending results in g
 * and saved raw results in h. e_3 lists keys with a launch in flight.
 */
public abstract class e_2 {
    public Random a_4 = new Random();
    public final Map<Integer, String> b = new HashMap<>();
    public final Map<String, Integer> c = new HashMap<>();
    public final Map<String, c_2> d_4 = new HashMap<>();
    public ArrayList<String> e_3 = new ArrayList<>();
    public final transient Map<String, b_2<?>> f = new HashMap<>();
    public final Map<String, Object> g = new HashMap<>();
    public final Bundle h = new Bundle();

    /**
     * Returns false only for a code this registry never issued. Otherwise the result is delivered,
     * or kept until a callback is registered.
     */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = b.get(requestCode);
        if (key == null) {
            return false;
        }
        // Clearing the in-flight mark lets e() free this key's code later.
        e_3.remove(key);
        b_2 pair = f.get(key);
        if (pair != null) {
            ActivityResultCallback callback = pair.a;
            if (callback != null) {
                callback.onActivityResult(pair.b.parseResult(resultCode, data));
                return true;
            }
        }
        // No callback registered yet: keep the result until one is.
        g.remove(key);
        h.putParcelable(key, new ActivityResult(resultCode, data));
        return true;
    }

    /**
     * Registering delivers any held result at once, first from g and then from h, and removes it.
     */
    public final <I, O> ActivityResultLauncher<I> c(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        int requestCode = d(key);
        f.put(key, new b_2<>(callback, contract));
        if (g.containsKey(key)) {
            Object pending = g.get(key);
            g.remove(key);
            callback.onActivityResult((O) pending);
        }
        ActivityResult parcelable = (ActivityResult) h.getParcelable(key);
        if (parcelable != null) {
            h.remove(key);
            callback.onActivityResult(contract.parseResult(parcelable.getResultCode(), parcelable.getData()));
        }
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                e_2.this.e_3.add(key);
                e_2.this.b(requestCode, contract, input, options);
            }

            @Override
            public void unregister() {
                e_2.this.e(key);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    // Returns the key's request code, picking an unused random one of at least 65536 if it has none.
    public final int d(String key) {
        Integer existing = c.get(key);
        if (existing != null) {
            return existing;
        }
        // nextInt gives 0..2147418111. Adding 65536 gives 65536..2147483647, so the code never
        // overflows int.
        int nextInt = a_4.nextInt(2147418112);
        int requestCode;
        while (true) {
            requestCode = nextInt + 65536;
            // A code already in use is rejected and another is drawn.
            if (!b.containsKey(requestCode)) {
                break;
            }
            nextInt = a_4.nextInt(2147418112);
        }
        b.put(requestCode, key);
        c.put(key, requestCode);
        return requestCode;
    }

    public final void e(String key) {
        // While a launch is in flight, the code stays mapped so its result can still be matched.
        if (!e_3.contains(key)) {
            Integer requestCode = c.remove(key);
            if (requestCode != null) {
                b.remove(requestCode);
            }
        }
        f.remove(key);
        if (g.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + g.get(key));
            g.remove(key);
        }
        if (h.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + String.valueOf(h.getParcelable(key)));
            h.remove(key);
        }
        // Detaches every lifecycle observer held for the key before dropping its container.
        c_2 container = d_4.get(key);
        if (container != null) {
            for (LifecycleEventObserver observer : container.b) {
                container.a.removeObserver(observer);
            }
            container.b.clear();
            d_4.remove(key);
        }
    }

    public abstract <I, O> void b(int requestCode, ActivityResultContract<I, O> contract, @SuppressLint("UnknownNullness") I input, ActivityOptionsCompat options);

    public static class c_2 {
        public final Lifecycle a;
        public final ArrayList<LifecycleEventObserver> b;

        public c_2(Lifecycle lifecycle) {
            a = lifecycle;
            b = new ArrayList<>();
        }
    }

    public static class b_2<O> {
        public final ActivityResultCallback<O> a;
        public final ActivityResultContract<?, O> b;

        public b_2(ActivityResultCallback<O> callback, ActivityResultContract<?, O> contract) {
            a = callback;
            b = contract;
        }
    }
}
