/*
 * Abstract binding for the seek_bar layout, exposing its AppCompatSeekBar and the StreamItem it
 * shows; inflate passes that layout and the default component to ViewDataBinding.inflateInternal
 * and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravirel.volumeonscreen.R;

import app.ui.restrictions.model.StreamItem;

public abstract class SeekBarBinding extends ViewDataBinding
{
    public static final int DEFAULT_FLAGS = 0;
    public final AppCompatSeekBar seekBar;
    /**
     * setSeekModel in the subclass stores this field and marks the binding dirty; setting it
     * directly schedules no refresh.
     */
    public StreamItem seekModel;

    public SeekBarBinding(Object component, View view, int fieldCount, AppCompatSeekBar seekBar)
    {
        super(component, view, fieldCount);
        this.seekBar = seekBar;
    }

    public abstract void setSeekModel(StreamItem streamItem);

    public static SeekBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        return (SeekBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.seek_bar, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
