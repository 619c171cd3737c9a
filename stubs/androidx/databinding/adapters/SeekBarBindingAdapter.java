/* Stand-in for data binding's adapters (androidx.databinding:databinding-adapters, not served here). */
package androidx.databinding.adapters;

import android.widget.SeekBar;

import androidx.databinding.InverseBindingListener;

/**
 * Unlike the library's class, this stub has no setProgress or setOnSeekBarChangeListener adapter.
 * ChangeListener forwards events as the listener inside the library's setOnSeekBarChangeListener
 * does.
 */
public class SeekBarBindingAdapter {
    public interface OnStartTrackingTouch {
        void onStartTrackingTouch(SeekBar seekBar);
    }

    public interface OnStopTrackingTouch {
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public interface OnProgressChanged {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /** Hands each change of a bar on to the given handlers; attrChanged writes the progress back. */
    public static class ChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final OnStartTrackingTouch start;
        private final InverseBindingListener attrChanged;
        private final OnStopTrackingTouch stop;
        private final OnProgressChanged changed;

        public ChangeListener(OnStartTrackingTouch start, InverseBindingListener attrChanged, OnStopTrackingTouch stop, OnProgressChanged changed) {
            this.start = start;
            this.attrChanged = attrChanged;
            this.stop = stop;
            this.changed = changed;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (start != null) start.onStartTrackingTouch(seekBar);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (stop != null) stop.onStopTrackingTouch(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (changed != null) changed.onProgressChanged(seekBar, progress, fromUser);
            if (attrChanged != null) attrChanged.onChange();
        }
    }
}
