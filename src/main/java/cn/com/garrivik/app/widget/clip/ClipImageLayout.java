/*
 * Stacks a zoomable image view and the clip border view in one RelativeLayout, both filling it,
 * and gives both the same horizontal padding in pixels so that the squares they use line up. The
 * image view keeps its own Matrix: place sets the starting scale once both a picture and a size
 * are known, touch and pinch events change the matrix, and keepCovering corrects it after each
 * change. clip renders the view as it is shown and cuts out the square between the paddings,
 * centred vertically.
 */
package cn.com.garrivik.app.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像剪裁: the picture, which the user moves and pinch-zooms, under the clip border; clip()
 * returns the square inside the border.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipImageBorderView mClipImageView;

    /**
     * 左右两边与剪裁框的距离, 20dp
     */
    private int mHorizontalPadding = 20;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        addView(mClipImageView, lp);

        // The 20 above is read as dp and turned into pixels here, before either child receives it;
        // at density 3 it becomes 60.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mHorizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 剪裁图片
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /**
     * Shows the picture scaled to cover the clip square and keeps it covering it while the user
     * drags (one or more fingers) and pinches (up to 4 times the covering scale).
     */
    private static class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Zoom limit as a multiple of mMinScale, not of the picture's own size.
         */
        private static final float MAX_ZOOM = 4f;

        private final Matrix mMatrix = new Matrix();
        private final float[] mValues = new float[9];
        private final ScaleGestureDetector mScaleGestureDetector;
        private int mHorizontalPadding;
        private float mMinScale = 1f;
        private boolean mPlaced;
        private float mLastX, mLastY;
        private int mLastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleGestureDetector = new ScaleGestureDetector(context, this);
        }

        void setHorizontalPadding(int horizontalPadding) {
            mHorizontalPadding = horizontalPadding;
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            // Cleared so that a new picture is placed again even though the view already has a
            // size.
            mPlaced = false;
            place();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Places a bitmap that was set before the view had a size; once it is placed, later
            // layouts leave the user's pan and zoom alone.
            place();
        }

        private int clipSide() {
            return getWidth() - 2 * mHorizontalPadding;
        }

        private int verticalPadding() {
            // Centres the square vertically; for example, a view 1920 high with a 960 square
            // leaves 480 above and below.
            return (getHeight() - clipSide()) / 2;
        }

        /**
         * Scales the picture to just cover the clip square and centres it, once the view has a size.
         */
        private void place() {
            Drawable d = getDrawable();
            if (mPlaced || d == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            int side = clipSide();
            // The larger ratio makes the picture's shorter side fill the square. For example, a
            // 1080x1920 view with padding 60 gives side 960; a 4000x3000 picture gives max(0.24,
            // 0.32) = 0.32 and shows as 1280x960, translated to (-100, 480). That leaves 160 to
            // spare on each side of the square horizontally and sits flush vertically.
            mMinScale = Math.max(side / (float) dw, side / (float) dh);
            mMatrix.reset();
            mMatrix.postScale(mMinScale, mMinScale);
            mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2f, (getHeight() - dh * mMinScale) / 2f);
            setImageMatrix(mMatrix);
            mPlaced = true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first; the drag below still runs during a pinch,
            // so the picture follows the centre of the fingers.
            mScaleGestureDetector.onTouchEvent(event);
            float x = 0, y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // A finger put down or lifted moves the centre point: start over from there.
            if (pointerCount != mLastPointerCount) {
                mLastX = x;
                mLastY = y;
            }
            mLastPointerCount = pointerCount;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepCovering();
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reset so that the next touch, even with a single finger again, starts from
                    // its own point instead of jumping.
                    mLastPointerCount = 0;
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return true;
            }
            mMatrix.getValues(mValues);
            // MSCALE_X is the current zoom, since the matrix only ever gets scales and
            // translations.
            float scale = mValues[Matrix.MSCALE_X];
            float factor = detector.getScaleFactor();
            // The factor is cut so the new zoom stays between mMinScale and 4 times it; for
            // example, at scale 0.32 with mMinScale 0.32, a factor of 0.9 becomes 1 and the zoom
            // stays where it is.
            if (scale * factor < mMinScale) {
                factor = mMinScale / scale;
            } else if (scale * factor > mMinScale * MAX_ZOOM) {
                factor = mMinScale * MAX_ZOOM / scale;
            }
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepCovering();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        /**
         * Moves the picture back so that no gap shows inside the clip square.
         */
        private void keepCovering() {
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            float left = mHorizontalPadding;
            float right = getWidth() - mHorizontalPadding;
            float top = verticalPadding();
            float bottom = top + clipSide();
            float dx = 0, dy = 0;
            // The zoom never goes below mMinScale, so the picture is at least as large as the
            // square; at most one side per axis can show a gap, and one shift closes it.
            if (rect.left > left) {
                dx = left - rect.left;
            } else if (rect.right < right) {
                dx = right - rect.right;
            }
            if (rect.top > top) {
                dy = top - rect.top;
            } else if (rect.bottom < bottom) {
                dy = bottom - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
            setImageMatrix(mMatrix);
        }

        /**
         * The square inside the clip border, as shown.
         */
        Bitmap clip() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            // The crop starts at the padding and the vertical offset and is clipSide wide and
            // high; the view must be laid out first, as createBitmap throws on a zero width.
            Bitmap clipped = Bitmap.createBitmap(bitmap, mHorizontalPadding, verticalPadding(), clipSide(), clipSide());
            // createBitmap can return the same object when the crop covers the whole bitmap, and
            // that one must not be recycled.
            if (clipped != bitmap) {
                bitmap.recycle();
            }
            return clipped;
        }
    }
}
