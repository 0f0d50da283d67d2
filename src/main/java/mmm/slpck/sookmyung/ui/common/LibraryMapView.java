/*
 * Shows a floor-plan bitmap that can be dragged and pinch-zoomed, with one red bookshelf rectangle
 * drawn in image coordinates. getPixSize fits the 1500x842 image into the view with one uniform
 * ratio. getScalSize multiplies that by scaleFactor, kept between 1 and 3. The image is centered
 * and then shifted by moveX and moveY, which varify clamps at the start of each onDraw. Every
 * touch goes both to the drag logic in onTouchEvent and to the ScaleGestureDetector; once a pinch
 * starts, dragging stops until the next ACTION_DOWN.
 */
package mmm.slpck.sookmyung.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.util.CLog;
import mmm.slpck.sookmyung.util.FloorUtil;

public class LibraryMapView extends View {
    private Context context;

    private Bitmap imgBg;

    private Paint paint = new Paint();

    /**
     * The image size in source units. The MAX_ pair below holds the same numbers and is what
     * getPixSize divides by.
     */
    private final float IMG_WIDTH = 1500, IMG_HEIGHT = 842;
    private boolean isScaled = false;
    private float scaleFactor = 1.f;
    private float moveX = 0.f, moveY = 0.f;

    private final float MAX_WIDTH = 1500, MAX_HEIGH = 842;

    private ScaleGestureDetector scaleGesture;

    public LibraryMapView(Context context) {
        super(context);
        init(context);
    }

    public LibraryMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibraryMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        imgBg = BitmapFactory.decodeResource(getResources(), R.drawable.floor_2, opt);

        scaleGesture = new ScaleGestureDetector(context, new MyScaleGesture());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        CLog.error("####### dispatchDraw");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        varify();

        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        drawBg(canvas, imgBg, IMG_WIDTH, IMG_HEIGHT, paint);
        // The shelf rectangle from FloorUtil is in image units and is mapped through the same
        // scale and offset as the image, so it stays on the plan while zooming or panning.
        drawBookShelf(canvas, FloorUtil.getBookShelfX(65), FloorUtil.getBookShelfY(65), FloorUtil.getBookShelfW(65), FloorUtil.getBookShelfH(65), paint);
    }

    private void drawBookShelf(Canvas canvas, float left, float top, float width, float height, Paint paint){
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        float midX = getWidth() >> 1;
        float midY = getHeight() >> 1;

        // 750 and 421 are half of IMG_WIDTH and IMG_HEIGHT, so bgx and bgy are the top-left corner
        // of the scaled image, matching drawBg.
        float bgx = midX - getScalSize(750);
        float bgy = midY - getScalSize(421);

        bgx += moveX;
        bgy += moveY;

        canvas.drawRect(bgx + getScalSize(left), bgy + getScalSize(top), bgx + getScalSize(left + width), bgy + getScalSize(top + height), paint);
    }

    private void drawBg(Canvas canvas, Bitmap bitmap, float width, float height, Paint paint) {
        if (null == bitmap) return;

        float midX = getWidth() >> 1;
        float midY = getHeight() >> 1;

        midX += moveX;
        midY += moveY;

        canvas.drawBitmap(bitmap, null, new RectF(midX - getScalSize(width / 2), midY - getScalSize(height / 2), midX + getScalSize(width / 2), midY + getScalSize(height / 2)), paint);
    }

    private float getPixSize(float size){
        if(size == 0){
            return 0;
        }

        float ratio = (getWidth() / MAX_WIDTH);
        // When the view is relatively wider than the image, height is the limit. Example: a
        // 1000x400 view has a ratio of 2.5, above 1.78, so the ratio is 400/842 and the image is
        // drawn about 713x400.
        if((float) getWidth()/getHeight() > (IMG_WIDTH / IMG_HEIGHT)){
            ratio = (getHeight() / MAX_HEIGH);
        }

        return size * ratio;
    }

    private float getScalSize(float size){
        return getPixSize(size) * scaleFactor;
    }

    private float prevX = 0, prevY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float currentX = event.getX();
        float currentY = event.getY();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the pinch flag so single-finger dragging works again.
                this.isScaled = false;
                prevX = currentX;
                prevY = currentY;

                break;

            case MotionEvent.ACTION_MOVE:
                if(!isScaled){
                    // Pans by the movement since the previous event; varify clamps the total on
                    // the next draw.
                    moveX += currentX - prevX;
                    moveY += currentY - prevY;

                    prevX = currentX;
                    prevY = currentY;
                    invalidate();
                }
                break;
        }

        // Every event also goes to the pinch detector, and returning true keeps the rest of the
        // gesture coming to this view.
        scaleGesture.onTouchEvent(event);
        return true;
    }

    private void varify(){
        // The limit is half the extra size added by zooming, so at scaleFactor 1 it is 0 and
        // nothing pans. Example: a fitted width of 1000 at scale 2 allows moveX between -500 and
        // 500, keeping the image edges at or beyond the unzoomed position.
        if(moveX > (getScalSize(IMG_WIDTH) - getPixSize(IMG_WIDTH)) / 2){
            moveX = (getScalSize(IMG_WIDTH) - getPixSize(IMG_WIDTH)) / 2;
        }else if(moveX < -((getScalSize(IMG_WIDTH) - getPixSize(IMG_WIDTH)) / 2)){
            moveX = -((getScalSize(IMG_WIDTH) - getPixSize(IMG_WIDTH)) / 2);
        }

        if(moveY > (getScalSize(IMG_HEIGHT) - getPixSize(IMG_HEIGHT)) / 2){
            moveY = (getScalSize(IMG_HEIGHT) - getPixSize(IMG_HEIGHT)) / 2;
        }else if(moveY < -((getScalSize(IMG_HEIGHT) - getPixSize(IMG_HEIGHT)) / 2)){
            moveY = -((getScalSize(IMG_HEIGHT) - getPixSize(IMG_HEIGHT)) / 2);
        }
    }

    public class MyScaleGesture extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            // Keeps zoom between 1x and 3x. Example: 2.5 times a step of 1.5 gives 3.75, which is
            // cut to 3.
            scaleFactor = Math.max(1.f, Math.min(scaleFactor, 3.f));
            invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Turning on the flag stops ACTION_MOVE from also panning while fingers are pinching.
            isScaled = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
