/*
 * Builds the main screen from a data-binding layout and attaches a VolumeViewModel that survives
 * recreation. It fills a vertical RecyclerView from StreamListAdapter, then adjusts the card after
 * it is attached. It also registers observers for the model's error, refresh and intent events.
 * Next it makes this activity the binding's lifecycle owner, and only then hands the model to the
 * binding. A permission dialog is declared lazily and is built only when its value is first read.
 */
package com.dravirel.volumeonscreen.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravirel.volumeonscreen.R;

import app.databinding.ItemCardBinding;
import app.ui.restrictions.CardRadiusRunnable;
import app.ui.restrictions.DialogClickListener;
import app.ui.restrictions.DialogObserver;
import app.ui.restrictions.IntentObserver;
import app.ui.restrictions.PolicyAccessClickListener;
import app.ui.restrictions.StreamListAdapter;
import app.ui.restrictions.ToastObserver;
import app.ui.restrictions.VolumeViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainActivity extends AppCompatActivity {

    public static final int PERMISSION_REQUEST_CODE = 0;

    public VolumeViewModel viewModel;

    /**
     * LazyKt.lazy defaults to synchronized initialization, so the dialog is created at most once,
     * on first read rather than during construction.
     */
    public final Lazy<AlertDialog> dndDialog;

    public MainActivity() {
        // super(0) gives the lambda arity zero, which matches Function0.
        final class DialogInitializer extends Lambda<AlertDialog> implements Function0<AlertDialog> {
            @Override
            public AlertDialog invoke() {
                // Reads MainActivity.this only when invoked, so the activity exists by the time
                // the builder uses it as a context.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                PolicyAccessClickListener allowListener = new PolicyAccessClickListener(MainActivity.this);
                // The deny button has a null listener, so it only dismisses the dialog. Allow
                // delegates to PolicyAccessClickListener.
                return builder.setCancelable(true)
                        .setTitle(R.string.permission_required)
                        .setMessage(R.string.dnd_access_text)
                        .setNegativeButton(R.string.deny, null)
                        .setPositiveButton(R.string.allow, allowListener)
                        .create();
            }

            public DialogInitializer() {
                super(0);
            }
        }
        DialogInitializer initializer = new DialogInitializer();
        dndDialog = LazyKt.lazy(initializer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached. binding.mRoot then becomes the content view.
        ItemCardBinding binding = (ItemCardBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.activity_main, null, false, null);
        setContentView(binding.mRoot);

        // Reuses the model already kept in the store, so its state outlives activity recreation.
        this.viewModel = new ViewModelProvider(this).get(VolumeViewModel.class);

        RecyclerView streamListView = binding.recyclerView;
        // A vertical list, not reversed.
        streamListView.setLayoutManager(new LinearLayoutManager(streamListView.getContext(), RecyclerView.VERTICAL, false));
        // The adapter is created with no arguments.
        streamListView.setAdapter(new StreamListAdapter());

        CardView cardView = binding.cardView;
        // post queues the runnable on the UI thread instead of running it now, so the card is
        // attached before CardRadiusRunnable touches it.
        cardView.post(new CardRadiusRunnable(cardView));

        binding.imageView.setOnClickListener(new DialogClickListener(this));

        // Each observer is tied to this activity's lifecycle, so it stops receiving when the
        // activity is destroyed and is registered again on the next onCreate.
        viewModel.errorMessage.observe(this, new ToastObserver(this));
        viewModel.refreshEvent.observe(this, new DialogObserver(this));
        viewModel.intentEvent.observe(this, new IntentObserver(this));

        // Makes this activity the lifecycle owner of the binding.
        LifecycleOwner lifecycleOwner = binding.mLifecycleOwner;
        // Skipped when this activity already owns the binding.
        if (lifecycleOwner != this) {
            if (lifecycleOwner != null) {
                // Detaches the start listener from the previous owner, so it is not left
                // registered on two lifecycles.
                lifecycleOwner.getLifecycle().removeObserver(binding.mOnStartListener);
            }
            binding.mLifecycleOwner = this;
            if (binding.mOnStartListener == null) {
                // Created once per binding and reused on later owner changes.
                binding.mOnStartListener = new ViewDataBinding.OnStartListener(binding, null);
            }
            getLifecycle().addObserver(binding.mOnStartListener);
            ViewDataBinding.WeakListener[] fieldObservers = binding.mLocalFieldObservers;
            int length = fieldObservers.length;
            // Moves every non-null field observer to this owner, so observable fields in the
            // layout follow this lifecycle.
            for (int i = 0; i < length; i++) {
                ViewDataBinding.WeakListener fieldObserver = fieldObservers[i];
                if (fieldObserver != null) {
                    fieldObserver.mObservable.setLifecycleOwner(this);
                }
            }
        }

        // Set after the owner, so the layout's LiveData expressions observe with this lifecycle
        // from the start.
        binding.setViewModel(viewModel);
    }

}
