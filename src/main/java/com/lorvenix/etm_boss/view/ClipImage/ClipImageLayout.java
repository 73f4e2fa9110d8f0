/*
 * A RelativeLayout holding a matrix-scaled ImageView and a square frame whose side is the width
 * minus 20dp on each side, centred vertically. resetMatrix places the frame and scales the bitmap
 * to cover it. Drags and pinches change the shared matrix, and fitFrame then moves the image so
 * the frame stays covered. dispatchDraw dims everything outside the frame, and clip() cuts the
 * frame's pixels from a render of the image view. setImageSrc and each size change reset the
 * image.
 */
package com.lorvenix.etm_boss.view.ClipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像剪裁：图片可拖动、双指缩放，中间的正方形框内就是剪裁结果。图片始终盖满方框。
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView imageView;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private RectF frame = new RectF();
    private Paint paint = new Paint();
    private int padding;
    /**
     * Smallest scale at which the bitmap still covers the frame; resetMatrix sets it.
     */
    private float minScale = 1;
    /**
     * Previous pointer position, used for the drag delta.
     */
    private float lastX, lastY;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                matrix.getValues(values);
                // 不能缩到盖不满方框
                float scale = Math.max(detector.getScaleFactor(), minScale / values[Matrix.MSCALE_X]);
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                // A pinch about an off-centre focus can still open a gap at one edge; fitFrame
                // moves the image back.
                fitFrame();
                return true;
            }
        });
    }

    public void setImageSrc(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** 方框居中，图片按盖满方框的比例缩放并居中 */
    private void resetMatrix() {
        int side = getWidth() - padding * 2;
        // E.g. a 1080x1920 view with 60px padding gets side 960, spanning x 60..1020 and y
        // 480..1440.
        frame.set(padding, (getHeight() - side) / 2f, padding + side, (getHeight() + side) / 2f);
        // The frame is set even before a bitmap exists or the view has a size.
        if (bitmap == null || side <= 0) {
            return;
        }
        // The larger ratio fits the bitmap's shorter side to the frame: a 2000x1000 bitmap with a
        // 960 frame gets 0.96, becoming 1920x960.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2, frame.centerY() - bitmap.getHeight() * minScale / 2);
        imageView.setImageMatrix(matrix);
    }

    /** 移动图片，使它不露出方框 */
    private void fitFrame() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // While the image covers the frame, only one side per axis can show a gap, so that edge is
        // snapped back to the frame.
        float dx = rect.left > frame.left ? frame.left - rect.left : rect.right < frame.right ? frame.right - rect.right : 0;
        float dy = rect.top > frame.top ? frame.top - rect.top : rect.bottom < frame.bottom ? frame.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // Dragging needs exactly one finger; during a pinch the scale detector moves the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fitFrame();
        }
        // Updated on every event, DOWN included, so a new drag starts from the touch point without
        // a jump.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 方框外蒙一层半透明黑色，方框画白边
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four rectangles around the frame, leaving the frame itself undimmed.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /** 返回方框内的图片 */
    public Bitmap clip() {
        // Only the image view is rendered, not the overlay; the frame's float edges are truncated
        // to whole pixels.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bmp));
        return Bitmap.createBitmap(bmp, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }
}
