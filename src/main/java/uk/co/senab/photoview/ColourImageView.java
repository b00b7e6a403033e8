package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * Colouring view. A tap fills the touched closed region of the shown picture with the current
 * colour. The picture is coloured on a mutable copy; each fill can be undone and redone.
 */
public class ColourImageView extends ImageView {

    public interface OnRedoUndoListener {
        void onRedoUndo(int undoStackCount, int redoStackCount);
    }

    /**
     * Largest difference per ARGB channel that still counts as the touched colour, so the soft
     * edge pixels of a line drawing are filled too.
     */
    private static final int TOLERANCE = 48;

    /** Pictures before each fill (newest first) and pictures that undo took back. */
    private final ArrayDeque<Bitmap> mUndoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> mRedoStack = new ArrayDeque<>();
    /** The mutable copy being coloured; null until the first fill of a picture. */
    private Bitmap mBitmap;
    private int mColor;
    private OnRedoUndoListener mListener;
    private float mDownX, mDownY;
    private boolean mIsTap;

    public ColourImageView(Context context) {
        super(context);
    }

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColourImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * The listener is told the current counts at once and after every change.
     */
    public void setOnRedoUndoListener(OnRedoUndoListener listener) {
        mListener = listener;
        notifyStacks();
    }

    /**
     * A new picture starts with no colouring and empty stacks.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this before the fields are set up.
        if (mUndoStack != null) {
            recycle(mBitmap);
            mBitmap = null;
            recycleAll(mUndoStack);
            recycleAll(mRedoStack);
            notifyStacks();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is a single finger going down and up without moving further than the touch slop.
        // Drags and pinches are taken by PhotoViewAttacher before they get here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mIsTap = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mIsTap = false;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mIsTap = false;
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsTap) {
                    mIsTap = false;
                    fillAt(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps the view point through the image matrix to a pixel of the picture and fills there.
     */
    private void fillAt(float viewX, float viewY) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix inverse = new Matrix();
        if (!getImageMatrix().invert(inverse)) {
            return;
        }
        float[] point = {viewX - getPaddingLeft(), viewY - getPaddingTop()};
        inverse.mapPoints(point);
        if (mBitmap == null) {
            show(((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true));
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int x = (int) (point[0] * w / drawable.getIntrinsicWidth());
        int y = (int) (point[1] * h / drawable.getIntrinsicHeight());
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (!floodFill(pixels, w, h, x, y, mColor)) {
            return;
        }
        mUndoStack.push(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
        recycleAll(mRedoStack);
        mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
        notifyStacks();
    }

    /**
     * Scanline flood fill of the region around (x, y) whose colour is close to the touched one.
     * Answers false when there is nothing to change (the region already has the colour).
     */
    private static boolean floodFill(int[] pixels, int w, int h, int x, int y, int color) {
        int seed = pixels[y * w + x];
        if (seed == color) {
            return false;
        }
        boolean[] done = new boolean[w * h];
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        stack.push(y * w + x);
        while (!stack.isEmpty()) {
            int start = stack.pop();
            if (!fits(pixels, done, start, seed)) {
                continue;
            }
            int row = start / w * w;
            int left = start;
            while (left > row && fits(pixels, done, left - 1, seed)) {
                left--;
            }
            int right = start;
            while (right < row + w - 1 && fits(pixels, done, right + 1, seed)) {
                right++;
            }
            // Fill the span and push one start for every run of matching pixels above and below.
            boolean upRun = false;
            boolean downRun = false;
            for (int i = left; i <= right; i++) {
                pixels[i] = color;
                done[i] = true;
                if (row > 0) {
                    boolean up = fits(pixels, done, i - w, seed);
                    if (up && !upRun) {
                        stack.push(i - w);
                    }
                    upRun = up;
                }
                if (row + w < w * h) {
                    boolean down = fits(pixels, done, i + w, seed);
                    if (down && !downRun) {
                        stack.push(i + w);
                    }
                    downRun = down;
                }
            }
        }
        return true;
    }

    private static boolean fits(int[] pixels, boolean[] done, int i, int seed) {
        if (done[i]) {
            return false;
        }
        int p = pixels[i];
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((p >>> shift) & 0xFF) - ((seed >>> shift) & 0xFF)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes back the last fill.
     */
    public void undo() {
        if (mUndoStack.isEmpty()) {
            return;
        }
        mRedoStack.push(mBitmap);
        show(mUndoStack.pop());
        notifyStacks();
    }

    /**
     * Puts back the last fill that undo took back.
     */
    public void redo() {
        if (mRedoStack.isEmpty()) {
            return;
        }
        mUndoStack.push(mBitmap);
        show(mRedoStack.pop());
        notifyStacks();
    }

    /**
     * Brings back the uncoloured picture and empties both stacks. Answers whether there was
     * anything to reset.
     */
    public boolean clearAll() {
        if (mUndoStack.isEmpty() && mRedoStack.isEmpty()) {
            return false;
        }
        if (!mUndoStack.isEmpty()) {
            // The oldest entry is the picture before the first fill.
            Bitmap old = mBitmap;
            show(mUndoStack.removeLast());
            recycle(old);
        }
        recycleAll(mUndoStack);
        recycleAll(mRedoStack);
        notifyStacks();
        return true;
    }

    /**
     * Frees the coloured copy and every stacked picture. Called when the screen is destroyed.
     */
    public void onRecycleBitmaps() {
        super.setImageDrawable(null);
        recycle(mBitmap);
        mBitmap = null;
        recycleAll(mUndoStack);
        recycleAll(mRedoStack);
    }

    /**
     * Shows the given bitmap in place of the current one; the image matrix stays as it is.
     */
    private void show(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    private void notifyStacks() {
        if (mListener != null) {
            mListener.onRedoUndo(mUndoStack.size(), mRedoStack.size());
        }
    }

    private static void recycleAll(ArrayDeque<Bitmap> stack) {
        while (!stack.isEmpty()) {
            recycle(stack.pop());
        }
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
