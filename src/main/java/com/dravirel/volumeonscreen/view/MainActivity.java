package com.dravirel.volumeonscreen.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertController;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityMainBinding;
import app.ui.restrictions.CardRadiusRunnable;
import app.ui.restrictions.DialogClickListener;
import app.ui.restrictions.DialogObserver;
import app.ui.restrictions.IntentObserver;
import app.ui.restrictions.PolicyAccessClickListener;
import app.ui.restrictions.StreamListAdapter;
import app.ui.restrictions.ToastObserver;
import app.ui.restrictions.VolumeViewModel;

import d.b.c.g;
import d.b.c.j;
import d.k.d_2;
import d.n.a0;
import d.n.b0;
import d.n.d0;
import d.n.e0;
import d.n.l;
import d.n.y;

import f.j.b.f_2;

/**
 * Main screen. It binds activity_main to a VolumeViewModel, lists streams, and reacts to the
 * model's toast, dialog and intent events.
 */
public final class MainActivity extends j {

    public static final int PERMISSION_REQUEST_CODE = 0;

    public VolumeViewModel viewModel;

    public final f.a dndDialog;

    public MainActivity() {
        final class DialogInitializer extends f_2 implements f.j.a.a {
            @Override
            public Object a() {
                // Builds a dialog from the permission_required, dnd_access_text, deny and allow
                // strings. Deny has no listener, and allow runs PolicyAccessClickListener.
                g.a builder = new g.a(MainActivity.this);
                MainActivity activity = MainActivity.this;
                AlertController.b_2 params = builder.a;
                params.k = true;
                params.d = params.a.getText(com.dravirel.volumeonscreen.R.string.permission_required);
                params = builder.a;
                params.f = params.a.getText(com.dravirel.volumeonscreen.R.string.dnd_access_text);
                params = builder.a;
                params.i = params.a.getText(com.dravirel.volumeonscreen.R.string.deny);
                params = builder.a;
                params.j = null;
                PolicyAccessClickListener allowListener = new PolicyAccessClickListener(activity);
                params.g = params.a.getText(com.dravirel.volumeonscreen.R.string.allow);
                builder.a.h = allowListener;
                return builder.a();
            }

            public DialogInitializer() {
                super(0);
            }
        }
        DialogInitializer initializer = new DialogInitializer();
        dndDialog = new f.c_2<>(initializer, null, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        d_2 bindingComponent = d.k.f_2.a;
        // Inflated with no parent and not attached. binding.p then becomes the content view.
        ActivityMainBinding binding = (ActivityMainBinding) ViewDataBinding.r(layoutInflater,
                com.dravirel.volumeonscreen.R.layout.activity_main, null, false, null);
        setContentView(binding.p);

        e0 viewModelStore = f();
        a0 factory = k();
        // Local and anonymous classes have no canonical name. The store key is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" followed by that name.
        String canonicalName = VolumeViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<VolumeViewModel> viewModelClass = VolumeViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        y storedViewModel = viewModelStore.a.get(key);
        // Reuses the model already kept in the store for this key, so its state outlives activity
        // recreation. A d0 factory is handed the reused model.
        if (viewModelClass.isInstance(storedViewModel)) {
            if (factory instanceof d0) {
                ((d0) factory).b(storedViewModel);
            }
        } else {
            storedViewModel = factory instanceof b0
                    ? ((b0) factory).c(key, VolumeViewModel.class)
                    : factory.a(VolumeViewModel.class);
            // When an entry is replaced, a() is called on the previous model.
            y previous = viewModelStore.a.put(key, storedViewModel);
            if (previous != null) {
                previous.a();
            }
        }
        this.viewModel = (VolumeViewModel) storedViewModel;

        RecyclerView streamListView = binding.streamListView;
        streamListView.getContext();
        // 1 is vertical orientation, and false means the list is not reversed.
        streamListView.setLayoutManager(new LinearLayoutManager(1, false));
        streamListView.setAdapter(new StreamListAdapter());

        CardView dialogCardView = binding.dialogCardView;
        // Posted so the runnable runs after the current frame, once the card has a size.
        dialogCardView.post(new CardRadiusRunnable(dialogCardView));

        binding.permissionButton.setOnClickListener(new DialogClickListener(this));

        // Observers are tied to this activity's lifecycle.
        viewModel.mToastEvent.e(this, new ToastObserver(this));
        viewModel.mDialogEvent.e(this, new DialogObserver(this));
        viewModel.mIntentEvent.e(this, new IntentObserver(this));

        // Makes this activity the lifecycle owner of the binding.
        l lifecycleOwner = binding.v;
        // Moves the binding's start listener from any earlier owner to this activity, then
        // re-registers every non-null field observer with this activity.
        if (lifecycleOwner != this) {
            if (lifecycleOwner != null) {
                lifecycleOwner.a().b(binding.w);
            }
            binding.v = this;
            if (binding.w == null) {
                binding.w = new ViewDataBinding.OnStartListener(binding, null);
            }
            a().a(binding.w);
            ViewDataBinding.h[] fieldObservers = binding.o;
            int length = fieldObservers.length;
            for (int i = 0; i < length; i++) {
                ViewDataBinding.h fieldObserver = fieldObservers[i];
                if (fieldObserver != null) {
                    fieldObserver.a.b(this);
                }
            }
        }

        // Set after the lifecycle owner, so bound observables are watched under this activity.
        binding.setViewModel(viewModel);
    }

}
