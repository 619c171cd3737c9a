package app.ui.restrictions.model

import androidx.databinding.Observable
import androidx.databinding.ObservableInt

/**
 * One stream's slider: its range, icon and label, and its progress, which starts at the stream's
 * volume. Each change of progress is handed to volumeSetter as (progress, stream).
 */
class StreamItem(
    @JvmField val min: Int,
    @JvmField val max: Int,
    @JvmField val progress: ObservableInt,
    @JvmField val stream: Int,
    @JvmField val iconRes: Int,
    @JvmField val volumeSetter: (Int, Int) -> Unit,
    @JvmField val labelRes: Int
) {
    init {
        progress.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                volumeSetter(progress.get(), stream)
            }
        })
    }
}
