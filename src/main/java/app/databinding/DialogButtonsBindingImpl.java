/*
 * Fills the dialog's message text once. The constructor maps the layout's views into an array,
 * hands them to the base fields, sets the first-binding bit and requests a rebind; executeBindings
 * then formats the message. Nothing is observed and nothing sets the flags again, so later rebinds
 * find no dirty bits and change nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dravirel.volumeonscreen.R;
import com.google.android.material.button.MaterialButton;

public class DialogButtonsBindingImpl extends DialogButtonsBinding
{
    /**
     * Places button_open into slot 2 and button_close into slot 3 of the array that mapBindings
     * fills.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static
    {
        viewIdIndex.put(R.id.button_open, 2);
        viewIdIndex.put(R.id.button_close, 3);
    }

    public DialogButtonsBindingImpl(DataBindingComponent bindingComponent, View view)
    {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, viewIdIndex));
    }

    private DialogButtonsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views)
    {
        // Slot 3 becomes positiveButton, slot 2 negativeButton and slot 1 messageView; the field
        // count is 0 because no observables are watched.
        super(bindingComponent, view, 0, (MaterialButton) views[3], (MaterialButton) views[2], (TextView) views[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.messageView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this)
        {
            // Bit 0 is the only flag this binding uses, and it means the first binding is still
            // due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings()
    {
        long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0)
        {
            TextView textView = this.messageView;
            // The guide string is a format whose single argument is the app_name_label string,
            // both read from the message view's resources.
            TextViewBindingAdapter.setText(textView, String.format(textView.getResources().getString(R.string.background_restriction_guide), new Object[]{this.messageView.getResources().getString(R.string.app_name_label)}));
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.mDirtyFlags != 0)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object changed, int fieldId)
    {
        // With no observed fields, every change report is refused.
        return false;
    }
}
