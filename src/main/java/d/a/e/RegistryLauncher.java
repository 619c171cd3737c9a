/*
 * Launches one contract under a fixed key and request code in a given ActivityResultRegistry.
 * unregister and getContract route back to that same registry and contract, just as the launcher
 * built inside register does.
 */
package d.a.e;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class RegistryLauncher extends ActivityResultLauncher {
    public final ActivityResultRegistry mRegistry;
    public final String mKey;
    public final int mRequestCode;
    public final ActivityResultContract mContract;

    public RegistryLauncher(ActivityResultRegistry registry, String key, int requestCode, ActivityResultContract contract) {
        super();
        mRegistry = registry;
        mKey = key;
        mRequestCode = requestCode;
        mContract = contract;
    }

    /**
     * Marks mKey as in flight before asking the registry to launch with mRequestCode.
     */
    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        // With the key marked first, an unregister before the result arrives keeps the request
        // code mapped, so dispatchResult can still match the result.
        mRegistry.mLaunchedKeys.add(mKey);
        mRegistry.onLaunch(mRequestCode, mContract, input, options);
    }

    @Override
    public void unregister() {
        // Drops the key's callback, held results and lifecycle observers. The code mapping
        // survives only while a launch is in flight.
        mRegistry.unregister(mKey);
    }

    @Override
    public ActivityResultContract getContract() {
        return mContract;
    }
}
