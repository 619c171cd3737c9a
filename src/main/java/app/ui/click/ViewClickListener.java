package app.ui.click;

import android.view.View;

/**
 * Forwards a view click to the handler together with a stream number.
 */
public final class ViewClickListener implements View.OnClickListener  {

  public interface StreamClickHandler {
    void onStreamClick(int stream, View view);
  }

  public final StreamClickHandler handler;
  public final int stream;

  public ViewClickListener(StreamClickHandler handler, int stream) {
    this.handler = handler;
    this.stream = stream;
  }

  @Override
  public void onClick(View view) {
    this.handler.onStreamClick(this.stream, view);
  }
}
