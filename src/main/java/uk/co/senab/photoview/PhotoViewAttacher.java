package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pinch-zoom and drag for an ImageView. The picture starts fitted (FIT_CENTER); the first
 * gesture takes that fit as the base matrix and switches the view to MATRIX. Single taps are
 * left to the view's own onTouchEvent, so ColourImageView still fills on a tap.
 * A new attacher on the same view replaces the old one's touch handling and shows the new
 * picture fitted again.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
        ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;

    private final ImageView mImageView;
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private float mDownX, mDownY, mLastX, mLastY;
    /** True once the current gesture is a drag or a pinch; then it is kept from the view. */
    private boolean mTaken;

    public PhotoViewAttacher(ImageView imageView, Bitmap bitmap) {
        mImageView = imageView;
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        // No double-tap zoom: two quick taps are two fills.
        mScaleDetector.setQuickScaleEnabled(false);
        mTouchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageMatrix(null);
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mTaken = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mTaken = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on dragging with the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stay);
                mLastY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!mTaken && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                        mTaken = true;
                    }
                    if (mTaken) {
                        useMatrix();
                        mSuppMatrix.postTranslate(x - mLastX, y - mLastY);
                        apply();
                    }
                    mLastX = x;
                    mLastY = y;
                }
                break;
            default:
                break;
        }
        return mTaken;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mTaken = true;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        useMatrix();
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Keep the zoom between the fitted size and MAX_SCALE times it.
        float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        apply();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * On the first gesture, takes the fitted matrix the view computed as the base.
     */
    private void useMatrix() {
        if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            mBaseMatrix.set(mImageView.getImageMatrix());
            mSuppMatrix.reset();
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

    /**
     * Keeps the picture on screen (centred while smaller than the view, edges outside the view
     * while larger) and sets the combined matrix on the view.
     */
    private void apply() {
        Drawable drawable = mImageView.getDrawable();
        RectF rect = drawable != null
                ? new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                : new RectF(0, 0, mBitmapWidth, mBitmapHeight);
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(rect);
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mSuppMatrix.postTranslate(shift(rect.left, rect.right, viewWidth),
                shift(rect.top, rect.bottom, viewHeight));
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
