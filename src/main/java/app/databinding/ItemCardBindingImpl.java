/*
 * Binds a card layout to a VolumeViewModel. Four LiveData of the model drive the card's activated
 * state, the title, the RecyclerView's items and the warning icon, and clicking the card calls
 * toggleService. A LiveData change comes in through onFieldChange and sets its own dirty bit, and
 * setViewModel sets the model bit; executeBindings then swaps the bits out under the lock,
 * re-reads only the LiveData the bits cover and updates only their views. mDirtyFlags is read and
 * written only while synchronized on this.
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

public class ItemCardBindingImpl extends ItemCardBinding implements ViewClickListener.ClickHandler
{
    /**
     * tvTitle is the only view placed by id; it goes into slot 5.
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

    public ItemCardBindingImpl(DataBindingComponent bindingComponent, View view)
    {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, viewIdIndex));
    }

    private ItemCardBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views)
    {
        // Slots 1, 3, 5 and 4 fill cardView, recyclerView, the title parameter and imageView. The
        // four observed fields match ids 0 to 3 handled in onFieldChange.
        super(bindingComponent, view, 4, (CardView) views[1], (RecyclerView) views[3], (TextView) views[5], (ImageView) views[4]);
        this.mDirtyFlags = -1;
        this.cardView.setTag(null);
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        // The titleView field is slot 2, which is the view the label is written to, not the slot 5
        // view given to the base class.
        this.titleView = (TextView) views[2];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.imageView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Built once; executeBindings attaches it to the card only when bit 5 is set.
        this.clickListener = new ViewClickListener(this, 1);
        synchronized (this)
        {
            // Value 32, the first-binding bit. Every view mask includes it, so the first pass sets
            // all views; with no model, every LiveData value is null.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * Accepts only fieldId 0: it sets value 1 and returns true, while any other id changes nothing
     * and returns false. The other three helpers do the same with values 8, 2 and 4.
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
        // If none of the six bits is set, all four values stay null and the view updates below are
        // all skipped.
        if ((63L & dirtyFlags) != 0)
        {
            // 49 combines value 1 (warning changed), 16 (new model) and 32 (first binding).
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
                // Registers the LiveData under local id 0, or none when there is no model, so its
                // changes later arrive at onFieldChange with that id.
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
            // 50 combines value 2 (stream items), 16 and 32.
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
            // 52 combines value 4 (label), 16 and 32; the next test, 56, combines value 8 (service
            // state), 16 and 32.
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
            // Done once, since the same listener object is kept for the binding's life.
            this.cardView.setOnClickListener(this.clickListener);
        }
        if ((56 & dirtyFlags) != 0)
        {
            View card = this.cardView;
            // Throws if the card view is null.
            Intrinsics.checkNotNullParameter(card, "view");
            // A null service state counts as false.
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
            // A null Boolean is passed on to setVisibleOrGone as is.
            AndroidUtilsKt.setVisibleOrGone(this.imageView, warningVisible);
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Reports true until executeBindings has consumed every dirty bit.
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
        // Ids 0, 1, 2 and 3 go to warning, items, label and service handlers; any other id returns
        // false. Example: id 3 sets value 8, so the next pass enters only the 56 branches and
        // updates only the card's activated state.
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
        // A click with no model bound is ignored.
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
            // Value 16 is in every LiveData mask, so all four are re-read and re-registered
            // against the new model.
            this.mDirtyFlags |= 16;
        }
        // Property id 2 is announced before the rebind is requested.
        notifyPropertyChanged(2);
        requestRebind();
    }
}
