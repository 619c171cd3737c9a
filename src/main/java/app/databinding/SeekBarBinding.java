package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.ViewDataBinding;

import app.ui.restrictions.stream.StreamItem;

/**
 * Binding for one seek bar row. Set seekModel through setSeekModel so the change is marked dirty.
 */
public abstract class SeekBarBinding extends ViewDataBinding
{
    public static final int DEFAULT_FLAGS = 0;
    public final AppCompatSeekBar seekBar;
    public StreamItem seekModel;

    public SeekBarBinding(Object component, View view, int fieldCount, AppCompatSeekBar seekBar)
    {
        super(component, view, fieldCount);
        this.seekBar = seekBar;
    }

    public abstract void setSeekModel(StreamItem streamItem);
}
