/*
 * Picks the generated binding class for an inflated data-bound layout. It matches both the layout
 * id and the tag on the layout's root view, where the tag names the resource folder and layout the
 * view came from. Both checks must pass before a binding is built.
 */
package androidx.databinding;

import android.view.View;

import com.dravirel.volumeonscreen.R;

import app.databinding.DialogButtonsBindingImpl;
import app.databinding.ItemCardAltBindingImpl;
import app.databinding.ItemCardBindingImpl;
import app.databinding.SeekBarBindingImpl;

/**
 * The app's data-bound layouts and their bindings, chosen by the layout and its root tag, as a data
 * binding build generates them.
 */
final class DataBinderMapperImpl {

    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new ItemCardBindingImpl(component, view);
        }
        // The same activity_main id gives a different binding when the root carries the
        // layout-land tag, so the tag as well as the id decides the class.
        if (layoutId == R.layout.activity_main && "layout-land/activity_main_0".equals(tag)) {
            return new ItemCardAltBindingImpl(component, view);
        }
        if (layoutId == R.layout.seek_bar && "layout/seek_bar_0".equals(tag)) {
            return new SeekBarBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_buttons && "layout/dialog_buttons_0".equals(tag)) {
            return new DialogButtonsBindingImpl(component, view);
        }
        // An unlisted id, or a listed id with any other tag, ends here, and a missing tag prints
        // as null.
        throw new IllegalArgumentException("The tag for this layout is invalid: " + tag);
    }
}
