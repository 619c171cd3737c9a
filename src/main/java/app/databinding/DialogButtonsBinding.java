/*
 * Holds the views of the dialog_buttons layout, two MaterialButtons and a message TextView, as
 * final fields set once by the constructor. inflate passes that layout and the default binding
 * component to ViewDataBinding.inflateInternal and casts the result to this type, so whatever
 * binding it yields must extend this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravirel.volumeonscreen.R;
import com.google.android.material.button.MaterialButton;

public abstract class DialogButtonsBinding extends ViewDataBinding
{
    public static final int DEFAULT_FLAGS = 0;
    public final MaterialButton negativeButton;
    public final TextView messageView;
    public final MaterialButton positiveButton;

    /**
     * Arguments arrive in the order positive, negative, message; fieldCount goes to the base class
     * as the number of observed fields.
     */
    public DialogButtonsBinding(Object component, View view, int fieldCount, MaterialButton positiveButton, MaterialButton negativeButton, TextView messageView) {
        super(component, view, fieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageView = messageView;
    }

    public static DialogButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (DialogButtonsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_buttons, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
