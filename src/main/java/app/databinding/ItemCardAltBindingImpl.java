/*
 * Binds a card layout to a VolumeViewModel: the card's activated state, the title text, the
 * RecyclerView's items and the warning icon's visibility each follow one LiveData of the model,
 * and a click on the card calls toggleService. Observed LiveData changes reach onFieldChange,
 * which sets one dirty bit; setViewModel sets the view model bit; both lead to a rebind.
 * executeBindings takes and clears the bits under the lock, re-reads and re-registers only the
 * LiveData whose bits are set, then updates only the matching views. Every access to mDirtyFlags
 * synchronizes on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dravirel.volumeonscreen.R;

import app.ui.click.ViewClickListener;
import app.ui.restrictions.VolumeViewModel;
import app.util.AndroidUtilsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class ItemCardAltBindingImpl extends ItemCardBinding implements ViewClickListener.ClickHandler
{
    /**
     * Only tvTitle is placed by id, into slot 5 of the six-slot views array.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();
    public final View.OnClickListener clickListener;
    // Bits 0-3 mark the view model's LiveData fields, bit 4 the view model, bit 5 the first binding
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;
    public final TextView titleView;

    static
    {
        viewIdIndex.put(R.id.tvTitle, 5);
    }

    public ItemCardAltBindingImpl(DataBindingComponent bindingComponent, View view)
    {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, viewIdIndex));
    }

    private ItemCardAltBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views)
    {
        // Slot 2 becomes cardView, slot 4 recyclerView, slot 5 the title parameter and slot 1
        // imageView; the 4 is the number of observed LiveData fields, matching local ids 0 to 3.
        super(bindingComponent, view, 4, (CardView) views[2], (RecyclerView) views[4], (TextView) views[5], (ImageView) views[1]);
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        // The titleView field comes from slot 3, and it is the view executeBindings writes the
        // label into.
        this.titleView = (TextView) views[3];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.imageView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The listener is built once here and attached to the card only on the first binding.
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this)
        {
            // Sets the first-binding bit (32). Every view mask below includes 32, so the first
            // executeBindings sets every view even without a view model; in that case all four
            // values are null and the card ends up not activated.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 sets bit 0 and returns true; any other id returns false and leaves the flags
     * alone. The three helpers below follow the same rule for values 8, 2 and 4.
     */
    private boolean onChangeViewModelBatteryWarningVisible(LiveData liveData, int fieldId)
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

    private boolean onChangeViewModelServiceEnabled(LiveData liveData, int fieldId)
    {
        if (fieldId != 0)
        {
            return false;
        }
        synchronized (this)
        {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeViewModelStreamItems(LiveData liveData, int fieldId)
    {
        if (fieldId != 0)
        {
            return false;
        }
        synchronized (this)
        {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelToggleLabel(LiveData liveData, int fieldId)
    {
        if (fieldId != 0)
        {
            return false;
        }
        synchronized (this)
        {
            this.mDirtyFlags |= 4;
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
        VolumeViewModel volumeViewModel = this.viewModel;
        Boolean warningVisible;
        List streamItems;
        Boolean serviceEnabled;
        String toggleLabel;
        // 63 covers all six bits; when none is set, all four values stay null and no view is
        // touched.
        if ((63L & dirtyFlags) != 0)
        {
            // 49 is bits 0, 4 and 5: the warning LiveData changed, the view model was replaced, or
            // this is the first binding.
            if ((49 & dirtyFlags) != 0)
            {
                LiveData warningVisibleData;
                if (volumeViewModel != null)
                {
                    warningVisibleData = volumeViewModel.batteryWarningVisible;
                } else
                {
                    warningVisibleData = null;
                }
                // Ties local id 0 to this LiveData, or to none when there is no model, so its
                // changes come back to onFieldChange as id 0.
                updateLiveDataRegistration(0, warningVisibleData);
                if (warningVisibleData != null)
                {
                    warningVisible = (Boolean) warningVisibleData.getValue();
                } else
                {
                    warningVisible = null;
                }
            } else
            {
                warningVisible = null;
            }
            // 50 is bits 1, 4 and 5: stream items changed, view model replaced, or first binding.
            if ((50 & dirtyFlags) != 0)
            {
                LiveData streamItemsData;
                if (volumeViewModel != null)
                {
                    streamItemsData = volumeViewModel.streamItems;
                } else
                {
                    streamItemsData = null;
                }
                updateLiveDataRegistration(1, streamItemsData);
                if (streamItemsData != null)
                {
                    streamItems = (List) streamItemsData.getValue();
                } else
                {
                    streamItems = null;
                }
            } else
            {
                streamItems = null;
            }
            // 52 is bits 2, 4 and 5 for the title label; 56 below is bits 3, 4 and 5 for the
            // service state.
            if ((52 & dirtyFlags) != 0)
            {
                LiveData toggleLabelData;
                if (volumeViewModel != null)
                {
                    toggleLabelData = volumeViewModel.toggleLabel;
                } else
                {
                    toggleLabelData = null;
                }
                updateLiveDataRegistration(2, toggleLabelData);
                if (toggleLabelData != null)
                {
                    toggleLabel = (String) toggleLabelData.getValue();
                } else
                {
                    toggleLabel = null;
                }
            } else
            {
                toggleLabel = null;
            }
            if ((56 & dirtyFlags) != 0)
            {
                LiveData serviceEnabledData;
                if (volumeViewModel != null)
                {
                    serviceEnabledData = volumeViewModel.serviceEnabled;
                } else
                {
                    serviceEnabledData = null;
                }
                updateLiveDataRegistration(3, serviceEnabledData);
                if (serviceEnabledData != null)
                {
                    serviceEnabled = (Boolean) serviceEnabledData.getValue();
                } else
                {
                    serviceEnabled = null;
                }
            } else
            {
                serviceEnabled = null;
            }
        } else
        {
            toggleLabel = null;
            warningVisible = null;
            streamItems = null;
            serviceEnabled = null;
        }
        if ((32 & dirtyFlags) != 0)
        {
            // The listener never changes, so it is attached only on the first binding.
            this.cardView.setOnClickListener(this.clickListener);
        }
        if ((56 & dirtyFlags) != 0)
        {
            View card = this.cardView;
            // Throws if the card view is null.
            Intrinsics.checkNotNullParameter(card, "view");
            // A null value, from a missing model or an unset LiveData, leaves the card not
            // activated.
            card.setActivated(serviceEnabled == null ? false : serviceEnabled.booleanValue());
        }
        if ((52 & dirtyFlags) != 0)
        {
            TextViewBindingAdapter.setText(this.titleView, toggleLabel);
        }
        if ((50 & dirtyFlags) != 0)
        {
            AndroidUtilsKt.setRecyclerViewData(this.recyclerView, streamItems);
        }
        if ((49 & dirtyFlags) != 0)
        {
            // The Boolean is passed as read, so a null reaches setVisibleOrGone unchanged.
            AndroidUtilsKt.setVisibleOrGone(this.imageView, warningVisible);
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // True while any dirty bit is still waiting for executeBindings.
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
        // Local ids 0 to 3 route to warning, stream items, label and service state, which set
        // values 1, 2, 4 and 8. Example: a new label under id 2 sets value 4, which lies only in
        // mask 52 among the view masks, so the next pass rewrites only the title.
        if (localFieldId != 0)
        {
            if (localFieldId != 1)
            {
                if (localFieldId != 2)
                {
                    if (localFieldId != 3)
                    {
                        return false;
                    }
                    return onChangeViewModelServiceEnabled((LiveData) changed, fieldId);
                }
                return onChangeViewModelToggleLabel((LiveData) changed, fieldId);
            }
            return onChangeViewModelStreamItems((LiveData) changed, fieldId);
        }
        return onChangeViewModelBatteryWarningVisible((LiveData) changed, fieldId);
    }

    @Override
    public final void onClick(int sourceId, View view)
    {
        // With no view model bound, a click does nothing.
        VolumeViewModel volumeViewModel = this.viewModel;
        if (volumeViewModel != null)
        {
            volumeViewModel.toggleService();
        }
    }

    @Override
    public void setViewModel(VolumeViewModel volumeViewModel)
    {
        this.viewModel = volumeViewModel;
        synchronized (this)
        {
            // Value 16 lies in masks 49, 50, 52 and 56, so the next pass re-reads and re-registers
            // all four LiveData of the new model.
            this.mDirtyFlags |= 16;
        }
        // Property id 2 is announced before the rebind is scheduled.
        notifyPropertyChanged(2);
        requestRebind();
    }
}
