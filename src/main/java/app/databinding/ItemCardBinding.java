/*
 * Abstract binding for a card layout that keeps its card, image and list views and the
 * VolumeViewModel they show; subclasses implement setViewModel to store the model and refresh the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.restrictions.VolumeViewModel;

public abstract class ItemCardBinding extends ViewDataBinding
{
    public static final int DEFAULT_FLAGS = 0;
    public final CardView cardView;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    /**
     * In the subclasses, bindings are marked dirty only through setViewModel, so assigning this
     * field directly schedules no refresh.
     */
    public VolumeViewModel viewModel;

    public ItemCardBinding(Object component, View view, int fieldCount, CardView cardView, RecyclerView recyclerView, TextView titleView, ImageView imageView)
    {
        super(component, view, fieldCount);
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
    }

    public abstract void setViewModel(VolumeViewModel volumeViewModel);
}
