/* Stand-in for data binding's runtime (not served here): an observable int. */
package androidx.databinding;

public class ObservableInt extends BaseObservable {
    private int value;

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    /** Notifies the callbacks only when the value changes. */
    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
