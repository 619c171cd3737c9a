/* Stand-in for data binding's runtime (not served here). */
package androidx.databinding;

public class DataBindingUtil {
    /** The default binding component; none is set. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}
