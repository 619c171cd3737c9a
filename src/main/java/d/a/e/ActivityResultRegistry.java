/*
 * Gives each string key a random request code, passes launches to a subclass through onLaunch, and
 * routes results coming back by request code to the callback registered for that key. The order is
 * register, then launch, then dispatchResult with the same code. A result that arrives while no
 * callback is held is stored raw in mPendingResults. A later register call for that key parses it
 * with its contract and delivers it. While a launch is in flight the key keeps its code, so
 * unregistering early does not stop dispatchResult from finding the key.
 */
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
 * Maps keys to request codes both ways (mKeyToRc and mRcToKey). It holds callbacks in mKeyToCallback,
 * pending results in mParsedPendingResults and saved raw results in mPendingResults. mLaunchedKeys lists
 * keys with a launch in flight.
 */
public abstract class ActivityResultRegistry {
    public Random mRandom = new Random();
    public final Map<Integer, String> mRcToKey = new HashMap<>();
    public final Map<String, Integer> mKeyToRc = new HashMap<>();
    public final Map<String, LifecycleContainer> mKeyToLifecycleContainers = new HashMap<>();
    public ArrayList<String> mLaunchedKeys = new ArrayList<>();
    public final transient Map<String, CallbackAndContract<?>> mKeyToCallback = new HashMap<>();
    public final Map<String, Object> mParsedPendingResults = new HashMap<>();
    /**
     * Holds raw results as ActivityResult parcelables under their key; they are parsed only when
     * register supplies a contract.
     */
    public final Bundle mPendingResults = new Bundle();

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        // A code this registry never handed out gives false, so the caller knows the result was
        // not handled here.
        String key = mRcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        // Clearing the in-flight mark lets unregister() free this key's code later.
        mLaunchedKeys.remove(key);
        CallbackAndContract pair = mKeyToCallback.get(key);
        if (pair != null) {
            ActivityResultCallback callback = pair.mCallback;
            if (callback != null) {
                // The contract stored with the callback turns the raw code and Intent into the
                // callback's output type.
                callback.onActivityResult(pair.mContract.parseResult(resultCode, data));
                return true;
            }
        }
        // No callback registered yet: keep the result until one is.
        mParsedPendingResults.remove(key);
        mPendingResults.putParcelable(key, new ActivityResult(resultCode, data));
        return true;
    }

    /**
     * Registering delivers any held result at once, first from mParsedPendingResults and then from
     * mPendingResults, and removes it.
     */
    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Registering a key again reuses its existing code, so a launch already in flight still
        // routes back to the new callback.
        int requestCode = registerKey(key);
        mKeyToCallback.put(key, new CallbackAndContract<>(callback, contract));
        if (mParsedPendingResults.containsKey(key)) {
            Object pending = mParsedPendingResults.get(key);
            mParsedPendingResults.remove(key);
            // This is an unchecked cast: the held value is assumed to be of the contract's output
            // type.
            callback.onActivityResult((O) pending);
        }
        // This is checked after the parsed map, so if both maps hold a result the callback
        // receives both, in that order.
        ActivityResult parcelable = (ActivityResult) mPendingResults.getParcelable(key);
        if (parcelable != null) {
            mPendingResults.remove(key);
            callback.onActivityResult(contract.parseResult(parcelable.getResultCode(), parcelable.getData()));
        }
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, ActivityOptionsCompat options) {
                // An entry is added on each launch, and dispatchResult removes only one. For
                // example, after two launches and one result, the key still counts as in flight.
                ActivityResultRegistry.this.mLaunchedKeys.add(key);
                ActivityResultRegistry.this.onLaunch(requestCode, contract, input, options);
            }

            @Override
            public void unregister() {
                ActivityResultRegistry.this.unregister(key);
            }

            @Override
            public ActivityResultContract<I, ?> getContract() {
                return contract;
            }
        };
    }

    // Returns the key's request code, picking an unused random one of at least 65536 if it has none.
    public final int registerKey(String key) {
        Integer existing = mKeyToRc.get(key);
        if (existing != null) {
            return existing;
        }
        // nextInt gives 0 to 2147418111, and adding 65536 gives 65536 to 2147483647. Codes
        // therefore never overflow and never fall below 65536.
        int nextInt = mRandom.nextInt(2147418112);
        int requestCode;
        // Draws again until the code is not mapped to another key.
        while (true) {
            requestCode = nextInt + 65536;
            if (!mRcToKey.containsKey(requestCode)) {
                break;
            }
            nextInt = mRandom.nextInt(2147418112);
        }
        mRcToKey.put(requestCode, key);
        mKeyToRc.put(key, requestCode);
        return requestCode;
    }

    public final void unregister(String key) {
        // A key with a launch in flight keeps its code, so the late result is still stored and
        // delivered if the key registers again.
        if (!mLaunchedKeys.contains(key)) {
            Integer requestCode = mKeyToRc.remove(key);
            if (requestCode != null) {
                mRcToKey.remove(requestCode);
            }
        }
        mKeyToCallback.remove(key);
        if (mParsedPendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + mParsedPendingResults.get(key));
            mParsedPendingResults.remove(key);
        }
        if (mPendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + String.valueOf(mPendingResults.getParcelable(key)));
            mPendingResults.remove(key);
        }
        // Each observer is detached from its lifecycle before the container is dropped.
        LifecycleContainer container = mKeyToLifecycleContainers.get(key);
        if (container != null) {
            for (LifecycleEventObserver observer : container.mObservers) {
                container.mLifecycle.removeObserver(observer);
            }
            container.mObservers.clear();
            mKeyToLifecycleContainers.remove(key);
        }
    }

    /**
     * The subclass starts the activity with requestCode; its result must come back through
     * dispatchResult with that code.
     */
    public abstract <I, O> void onLaunch(int requestCode, ActivityResultContract<I, O> contract, @SuppressLint("UnknownNullness") I input, ActivityOptionsCompat options);

    public static class LifecycleContainer {
        public final Lifecycle mLifecycle;
        public final ArrayList<LifecycleEventObserver> mObservers;

        public LifecycleContainer(Lifecycle lifecycle) {
            mLifecycle = lifecycle;
            mObservers = new ArrayList<>();
        }
    }

    /**
     * Keeps each callback with the contract it was registered with, so dispatchResult parses with
     * the matching contract.
     */
    public static class CallbackAndContract<O> {
        public final ActivityResultCallback<O> mCallback;
        public final ActivityResultContract<?, O> mContract;

        public CallbackAndContract(ActivityResultCallback<O> callback, ActivityResultContract<?, O> contract) {
            mCallback = callback;
            mContract = contract;
        }
    }
}
