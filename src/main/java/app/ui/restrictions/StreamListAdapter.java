/*
 * RecyclerView adapter that shows StreamItem rows. Each row is inflated from SeekBarBinding and
 * bound by passing its item to setSeekModel. submit swaps the backing list and sends range
 * notifications instead of a full reset. The list starts as an empty list, so the item count is
 * zero until the first submit.
 */
package app.ui.restrictions;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SeekBarBinding;
import app.ui.adapter.ItemsReceiver;
import app.ui.restrictions.model.StreamItem;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class StreamListAdapter
  extends RecyclerView.Adapter implements ItemsReceiver<StreamItem> {

  public List<StreamItem> items = EmptyList.INSTANCE;

  @Override
  public void submit(List items) {
    Intrinsics.checkNotNullParameter(items, "items");
    int oldSize = this.items.size();
    // The caller's list is kept by reference. oldSize is read before the swap so the notifications
    // can compare the old and new sizes.
    this.items = items;
    // Rows that existed before are changed; the rest are inserted or removed.
    notifyItemRangeChanged(0, Math.min(oldSize, items.size()));
    if (items.size() > oldSize) {
      notifyItemRangeInserted(oldSize, items.size() - oldSize);
    } else {
      // Going from 5 to 3 items changes rows 0 to 2 and removes 2 rows at index 3. With equal
      // sizes, this removes a zero-length range.
      notifyItemRangeRemoved(items.size(), oldSize - items.size());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    SeekBarBinding binding = SeekBarBinding
      .inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new StreamViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StreamViewHolder viewHolder = (StreamViewHolder) holder;
    Intrinsics.checkNotNullParameter(viewHolder, "holder");
    viewHolder.binding.setSeekModel(items.get(position));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final class StreamViewHolder extends RecyclerView.ViewHolder {

    public final SeekBarBinding binding;

    public StreamViewHolder(SeekBarBinding mBinding) {
      super(mBinding.getRoot());
      Intrinsics.checkNotNullParameter(mBinding, "mBinding");
      this.binding = mBinding;
    }
  }
}
