/*
 * Holds the state behind the volume screen: LiveData for the service toggle, the battery warning,
 * the intent, refresh and error events, and the stream items for music, alarm and ring. The
 * constructor creates every LiveData, loads the streams, reads the toggle from preferences and
 * sets the battery warning from the exemption check. Each StreamItem carries the shared
 * volumeSetter, which writes a stream's volume through AudioManager; on a SecurityException it
 * fires refreshEvent and reloads the list. toggleService flips the volumeService preference and
 * refreshes the label only after a successful commit.
 */
package app.ui.restrictions;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dravirel.volumeonscreen.R;

import app.ui.restrictions.model.StreamItem;
import app.util.AndroidUtilsKt;
import app.util.PreferenceUtils;
import app.volume.VolumeHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class VolumeViewModel extends AndroidViewModel {

  public final Application context;

  public final MutableLiveData<Boolean> serviceEnabled;
  public final MutableLiveData<Boolean> batteryWarningVisible;
  public final MutableLiveData<Void> refreshEvent;
  public final MutableLiveData<Intent> intentEvent;
  public final MutableLiveData<String> errorMessage;
  public final MutableLiveData<String> toggleLabel;

  public final MutableLiveData<List<StreamItem>> streamItems;

  public VolumeViewModel(Application context) {
    super(context);
    this.context = context;
    this.serviceEnabled = new MutableLiveData<>();
    this.batteryWarningVisible = new MutableLiveData<>(false);
    this.toggleLabel = new MutableLiveData<>();
    // volumeSetter must be assigned before loadStreams runs below, because each StreamItem
    // captures it; assigned later, every item would hold null.
    this.volumeSetter = new VolumeSetter();
    this.errorMessage = new MutableLiveData<>();
    this.refreshEvent = new MutableLiveData<>();
    this.intentEvent = new MutableLiveData<>();
    this.streamItems = new MutableLiveData<>();
    loadStreams();
    refreshToggleLabel();
    // The warning starts visible whenever the exemption check returns false.
    // RefreshBatteryWarningLambda applies the same rule after the dialog closes.
    batteryWarningVisible
      .setValue( ! AndroidUtilsKt.isUnderBatteryOptimizationExemptionList(context));
  }

  public final Function2<Integer, Integer, Unit> volumeSetter;

  private final class VolumeSetter extends Lambda implements Function2 {
    VolumeSetter() {
      super(2);
    }

    @Override
    public Object invoke(Object volume, Object stream) {
      int volumeInt = ((Number) volume).intValue();
      int streamInt = ((Number) stream).intValue();
      boolean success = false;
      try {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager manager;
        if (systemService instanceof AudioManager) {
          manager = (AudioManager) systemService;
        } else {
          manager = null;
        }
        if (manager != null) {
          manager.setStreamVolume(streamInt, volumeInt, AudioManager.FLAG_PLAY_SOUND);
        }
        // success is set even when no AudioManager is found, so only a SecurityException leads to
        // the refresh below.
        success = true;
      } catch (SecurityException e) {
        // changing this stream may not be permitted
      }
      if ( ! success) {
        // refresh UI
        refreshEvent.setValue(refreshEvent.getValue());
        // Rebuilding the items from the system volumes replaces the value the slider had shown.
        loadStreams();
      }
      return Unit.INSTANCE;
    }
  }

  /**
   * Replaces the list with three fresh items, always in this order: music, alarm, ring. Each
   * item's ObservableInt holds that stream's current volume.
   */
  public final void loadStreams() {
    VolumeHelper volumeHelper = VolumeHelper.INSTANCE;

    streamItems.setValue(CollectionsKt.mutableListOf(
      new StreamItem(
        volumeHelper.getMinVolume(context, AudioManager.STREAM_MUSIC),
        volumeHelper.getMaxVolume(context, AudioManager.STREAM_MUSIC),
        new ObservableInt(volumeHelper.getVolume(context, AudioManager.STREAM_MUSIC)),
        AudioManager.STREAM_MUSIC,
        R.drawable.ic_stream_music,
        volumeSetter,
        R.string.stream_music_control
      ),
      new StreamItem(
        volumeHelper.getMinVolume(context, AudioManager.STREAM_ALARM),
        volumeHelper.getMaxVolume(context, AudioManager.STREAM_ALARM),
        new ObservableInt(volumeHelper.getVolume(context, AudioManager.STREAM_ALARM)),
        AudioManager.STREAM_ALARM,
        R.drawable.ic_stream_alarm,
        volumeSetter,
        R.string.stream_alarm_control
      ),
      new StreamItem(
        volumeHelper.getMinVolume(context, AudioManager.STREAM_RING),
        volumeHelper.getMaxVolume(context, AudioManager.STREAM_RING),
        new ObservableInt(volumeHelper.getVolume(context, AudioManager.STREAM_RING)),
        AudioManager.STREAM_RING,
        R.drawable.ic_stream_ring,
        volumeSetter,
        R.string.stream_ring_control
      )
    ));
  }

  public final void toggleService() {
    // A missing key reads as false, so the first toggle enables the service.
    boolean toBeEnabled = ! PreferenceUtils.getPreferences(context).getBoolean("volumeService", false);
    SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
    editor.putBoolean("volumeService", toBeEnabled);
    // commit writes synchronously and reports failure. On failure, the label and the
    // serviceEnabled value are left as they were.
    boolean success = editor.commit();
    if (success)
      refreshToggleLabel();
  }

  public final void refreshToggleLabel() {
    boolean enabled = PreferenceUtils.getPreferences(context).getBoolean("volumeService", false);
    serviceEnabled.setValue(enabled);
    // A start of the volume service is requested on every refresh, whether the toggle is now on or
    // off.
    AndroidUtilsKt.startVolumeService(context);
    if (enabled)
      toggleLabel.setValue(context.getString(R.string.disable_volume_controller));
    else
      toggleLabel.setValue(context.getString(R.string.enable_volume_controller));
  }
}
