/*
 * Shows one StreamItem as an icon and a seek bar. The item's icon, label, minimum and maximum are
 * applied when the item is set, and its ObservableInt progress is kept in step with the bar in
 * both directions. Progress changes reach onFieldChange and set one dirty bit, and setSeekModel
 * sets another; executeBindings clears the bits under the lock and updates only what they cover.
 * User moves of the bar flow back through seekBarListener into the item's progress.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;

import com.dravirel.volumeonscreen.R;

import app.ui.restrictions.model.StreamItem;

public class SeekBarBindingImpl extends SeekBarBinding
{
    /**
     * Bit 0 marks a progress change, bit 1 a new seek model and bit 2 the first binding.
     */
    public long mDirtyFlags;
    public final LinearLayout rootLayout;
    public final ImageView iconView;
    public InverseBindingListener seekBarListener;

    public SeekBarBindingImpl(DataBindingComponent bindingComponent, View view)
    {
        // No views are placed by id; all three slots come from mapBindings.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null));
    }

    private SeekBarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views)
    {
        // Slot 2 is the seek bar; the 1 is the single observed field, the item's progress.
        super(bindingComponent, view, 1, (AppCompatSeekBar) views[2]);
        this.seekBarListener = new InverseBindingListener() {
            @Override
            public void onChange()
            {
                // Writes the bar's progress into the bound model's progress.
                if (seekModel != null)
                {
                    seekModel.progress.set(seekBar.getProgress());
                }
            }
        };
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) views[1];
        this.iconView.setTag(null);
        this.seekBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this)
        {
            // Sets the first-binding bit (4), which also leads executeBindings to attach the seek
            // bar listener.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    private boolean onChangeSeekModelProgress(ObservableInt observable, int fieldId)
    {
        if (fieldId != 0)
        {
            return false;
        }
        synchronized (this)
        {
            this.mDirtyFlags |= 1;
        }
        return true;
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
        StreamItem streamItem = this.seekModel;
        int max = 0;
        // 7 holds all three bits, so progress is read on any pass with a bit set. Example: with
        // only bit 0 set, mask 6 gives zero, so icon, label and range stay as they are and only
        // the progress is rewritten.
        long progressFlags = 7 & dirtyFlags;
        int min;
        Drawable drawable;
        String label;
        int progress;
        if (progressFlags != 0)
        {
            if ((dirtyFlags & 6) != 0)
            {
                int iconRes;
                int labelRes;
                if (streamItem != null)
                {
                    min = streamItem.min;
                    iconRes = streamItem.iconRes;
                    labelRes = streamItem.labelRes;
                    max = streamItem.max;
                } else
                {
                    min = 0;
                    iconRes = 0;
                    labelRes = 0;
                    max = 0;
                }
                // The resource ids come from the item, or are 0 when none is bound, and are
                // resolved through the root view's context.
                drawable = mRoot.getContext().getDrawable(iconRes);
                label = mRoot.getContext().getString(labelRes);
            } else
            {
                drawable = null;
                label = null;
                min = 0;
                max = 0;
            }
            ObservableInt progressObservable = streamItem != null ? streamItem.progress : null;
            // Ties local id 0 to the item's progress so that its changes come back through
            // onFieldChange.
            updateRegistration(0, progressObservable, ViewDataBinding.CREATE_PROPERTY_LISTENER);
            if (progressObservable != null)
            {
                progress = progressObservable.get();
            } else
            {
                progress = 0;
            }
        } else
        {
            drawable = null;
            label = null;
            progress = 0;
            min = 0;
        }
        if ((dirtyFlags & 6) != 0)
        {
            // The icon and the bar both take the label as their content description.
            if (ViewDataBinding.SDK_INT >= Build.VERSION_CODES.DONUT)
            {
                this.iconView.setContentDescription(label);
                this.seekBar.setContentDescription(label);
            }
            this.iconView.setImageDrawable(drawable);
            this.seekBar.setMax(max);
            // SeekBar.setMin exists only from Android O, so earlier releases keep the platform's
            // default minimum.
            if (ViewDataBinding.SDK_INT >= Build.VERSION_CODES.O)
            {
                this.seekBar.setMin(min);
            }
        }
        if (progressFlags != 0)
        {
            SeekBar bar = this.seekBar;
            // Equal values skip setProgress, so a value the user just set is not written back to
            // the bar.
            if (progress != bar.getProgress())
            {
                bar.setProgress(progress);
            }
        }
        // Wired only on the first binding; the wrapper passes the bar's progress changes on to
        // seekBarListener.
        if ((dirtyFlags & 4) != 0)
        {
            SeekBar bar = this.seekBar;
            InverseBindingListener listener = this.seekBarListener;
            if (listener == null)
            {
                bar.setOnSeekBarChangeListener(null);
            } else
            {
                bar.setOnSeekBarChangeListener(new SeekBarBindingAdapter.ChangeListener(null, listener, null, null));
            }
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
        // Only local id 0, the item's progress, is watched.
        if (localFieldId != 0)
        {
            return false;
        }
        return onChangeSeekModelProgress((ObservableInt) changed, fieldId);
    }

    @Override
    public void setSeekModel(StreamItem streamItem)
    {
        this.seekModel = streamItem;
        synchronized (this)
        {
            // Value 2 lies in masks 6 and 7, so the next pass re-reads the item's fields and
            // re-registers its progress.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }
}
