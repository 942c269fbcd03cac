/*
 * Stand-in for PhotoView's PhotoViewAttacher: no zoom; it reports a tap on the view (a click) to
 * the OnViewTapListener, with the position of the last touch.
 */
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnClickListener, View.OnTouchListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private ImageView imageView;
    private OnViewTapListener tapListener;
    private float x, y;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        // No zoom, pinch or fling is handled, unlike PhotoView's attacher, and the tap comes
        // through the view's click listener, which this replaces.
        imageView.setOnClickListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getX();
        y = event.getY();
        return false;
    }

    @Override
    public void onClick(View v) {
        if (tapListener != null) {
            tapListener.onViewTap(v, x, y);
        }
    }

    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.setOnClickListener(null);
            imageView = null;
        }
        tapListener = null;
    }
}
