/* Stand-in for data binding's runtime (not served here): the component handed to the bindings. */
package androidx.databinding;

public interface DataBindingComponent {
}
