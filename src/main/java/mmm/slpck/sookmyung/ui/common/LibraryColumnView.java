/*
 * Draws a strip of library shelf columns with the current one highlighted and its number in blue.
 * Positions are written in a virtual 1200x900 space that getPixSizeW and getPixSizeH scale
 * separately to the view's width and height, so the drawing stretches with the view. setColumnData
 * takes the total and the zero-based current column; until it has been called with a total of zero
 * or more, only the white background is drawn. It does not call invalidate, so a redraw has to be
 * triggered by the caller. Up to four columns each get a 250-wide slot; more than four are
 * squeezed into five 200-wide slots.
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
import android.view.View;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.util.CLog;

public class LibraryColumnView extends View {
    private Context context;

    private Bitmap imgColumn;

    private Paint paint = new Paint();
    private Paint fontPaint = new Paint();

    /**
     * The virtual drawing space; every position passed to the drawing helpers is in these units.
     */
    private final float MAX_WIDTH = 1200.0f, MAX_HEIGH = 900.0f;

    /**
     * -1 means no data yet, and onDraw then draws only the background.
     */
    private int totalColumn = -1;
    private int curColumn = 0;

    public LibraryColumnView(Context context) {
        super(context);
        init(context);
    }

    public LibraryColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LibraryColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decoded once and reused for every column; drawImage skips drawing if decoding returned
        // null.
        imgColumn = BitmapFactory.decodeResource(getResources(), R.drawable.column6, opt);

    }

    public void setColumnData(int totalColumn, int curColumn){
        this.totalColumn = totalColumn;
        this.curColumn = curColumn;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        CLog.error("####### dispatchDraw");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // paint stays white for the background and the column images; fillRect puts it back after
        // the highlight.
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        if(totalColumn >= 0){
            fontPaint.setAntiAlias(true);
            fontPaint.setTextAlign(Paint.Align.CENTER);
            fontPaint.setTextSize(getPixSizeH(60));

            // Slots 0 and 1 show columns 1 and 2, and slots 3 and 4 show the last two. Example:
            // with 10 columns and current index 5, the slots read 1, 2, 6, 9, 10.
            if(totalColumn > 4){ //각 열들을 간단한 그림으로 보여줄 수 있는 공간이랑 양쪽으로 1개씩 총 5개 공간만 차지한다.
                for(int i=0;i<5;i++){
                    //가운데로 들어갈 열은 현재 열을 중앙으로 능동적으로 변화시켜준다.
                    int realIndex = i;
                    if(i == 2){
                        // When the current column already sits in an edge slot, the middle slot
                        // shows index 2 (label 3). Example: with 10 columns and current 8, the
                        // middle shows 3 and slot 3 shows 9 highlighted.
                        if(curColumn <= 2 || curColumn >= totalColumn -2){
                            realIndex = i;
                        }else{
                            realIndex = curColumn;
                        }
                        // '...' 부분 그린다.
                        if(totalColumn > 5){
                            // With exactly five columns all are shown in order, so no ellipsis is
                            // needed. x=500 marks a gap before the middle slot and x=700 a gap
                            // after it. Index 2 touches slot 1, and index totalColumn-3 touches
                            // slot 3, so each needs only one ellipsis.
                            fontPaint.setColor(0xFFA3A3A3);
                            if(realIndex == 2){
                                drawString(canvas, "...", 700, 40, fontPaint);
                            }else if(realIndex == totalColumn - 3){
                                drawString(canvas, "...", 500, 40, fontPaint);
                            }else{
                                drawString(canvas, "...", 700, 40, fontPaint);
                                drawString(canvas, "...", 500, 40, fontPaint);
                            }
                        }
                    }else if(i > 2){
                        // Slot 3 maps to totalColumn-2 and slot 4 to totalColumn-1.
                        realIndex = totalColumn - (5-i);
                    }

                    if(curColumn == realIndex){
                        fontPaint.setColor(0xFF1565C0);
                    }else{
                        fontPaint.setColor(0xFFA3A3A3);
                    }

                    String no = "" + (realIndex+1);
                    // The text is center-aligned, so adding half the 200 slot width centers the
                    // number over its column.
                    drawString(canvas, no, 100 + (i * 200) + 100, 50, fontPaint);

                    drawImage(canvas, imgColumn, 100 + (i * 200), 100, 200, 800, paint);

                    if(curColumn == realIndex){
                        // The translucent overlay is drawn after the image so it tints the current
                        // column.
                        fillRect(canvas, 100 + (i * 200), 100, 200, 800, paint);
                    }
                }
            }else{
                // Slots start at x=100 and are 250 wide, so four columns end at 1100 of the 1200
                // width.
                for(int i=0;i<totalColumn;i++){
                    if(curColumn == i){
                        fontPaint.setColor(0xFF1565C0);
                    }else{
                        fontPaint.setColor(0xFFA3A3A3);
                    }

                    String no = "" + (i+1);
                    drawString(canvas, no, 100 + (i * 250) + 125, 50, fontPaint);

                    drawImage(canvas, imgColumn, 100 + (i * 250), 100, 250, 800, paint);

                    if(curColumn == i){
                        fillRect(canvas, 100 + (i * 250), 100, 250, 800, paint);
                    }
                }
            }
        }
    }

    private void fillRect(Canvas canvas, float left, float top, float width, float height, Paint paint){
        // The highlight is translucent blue. The paint is set back to white so later backgrounds
        // and images are not tinted.
        paint.setColor(0x5000C6FF);
        canvas.drawRect(getPixSizeW(left) , getPixSizeH(top), getPixSizeW(left + width), getPixSizeH(top + height), paint);
        paint.setColor(Color.WHITE);
    }

    private void drawString(Canvas canvas, String msg, float x, float y, Paint paint){
        canvas.drawText(msg, getPixSizeW(x), getPixSizeH(y), paint);
    }

    private void drawImage(Canvas canvas, Bitmap bitmap, float left, float top, float width, float height, Paint paint) {
        if (null == bitmap) return;

        RectF rectF = new RectF(
                getPixSizeW(left),
                getPixSizeH(top),
                getPixSizeW(left + width),
                getPixSizeH(top + height)
        );
        canvas.drawBitmap(bitmap, null, rectF, paint);
    }

    private float getPixSizeW(float size){
        if(size == 0){
            return 0;
        }

        // Example: a 600-pixel-wide view gives a factor of 0.5, so virtual x 700 lands at 350.
        return size * (getWidth() / MAX_WIDTH);
    }

    private float getPixSizeH(float size){
        if(size == 0){
            return 0;
        }

        return size * (getHeight() / MAX_HEIGH);
    }
}
