package d.a.e;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

public class d_2 extends ActivityResultLauncher {
    public final e_2 d;
    public final String a;
    public final int b;
    public final ActivityResultContract c;

    public d_2(e_2 registry, String key, int requestCode, ActivityResultContract contract) {
        super();
        d = registry;
        a = key;
        b = requestCode;
        c = contract;
    }

    /**
     * Marks key a as in flight before asking the registry to launch with code b.
     */
    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        d.e_3.add(a);
        d.b(b, c, input, options);
    }

    @Override
    public void unregister() {
        d.e(a);
    }

    @Override
    public ActivityResultContract getContract() {
        return c;
    }
}
