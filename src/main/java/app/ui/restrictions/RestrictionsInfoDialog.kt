/*
 * A bottom sheet that inflates a two-button layout, opens fully expanded, and gives its buttons a
 * CloseClickListener and a BatteryOptimizationClickListener, each built with this fragment. An
 * activity-result launcher is registered at construction with a BatteryStatusObserver over the
 * fragment as its callback. onDismissCallback runs after every dismissal. The binding exists only
 * between onCreateView and onDestroyView.
 */
package app.ui.restrictions

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding.DialogButtonsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RestrictionsInfoDialog : BottomSheetDialogFragment() {

    private var binding: DialogButtonsBinding? = null
    /**
     * This is a field initializer, so registration runs during construction, before the fragment
     * is created. registerForActivityResult requires that, and registering after creation throws
     * IllegalStateException.
     */
    @JvmField
    val restrictionsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BatteryStatusObserver(this))

    @JvmField
    var onDismissCallback: (() -> Unit)? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = DialogButtonsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            positiveButton.setOnClickListener(CloseClickListener(this@RestrictionsInfoDialog))
            negativeButton.setOnClickListener(BatteryOptimizationClickListener(this@RestrictionsInfoDialog))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

}
