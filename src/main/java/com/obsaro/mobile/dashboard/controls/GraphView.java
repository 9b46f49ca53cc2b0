/*
 * Draws a filled area chart with a border and a line over it, from values on a fixed 0 to 110
 * scale. setValues stores the data and the color resource ids, and it creates the Paint and the
 * two Paths that onDraw reuses, so it must run before the first draw. Until then values is null
 * and onDraw draws nothing. Each draw rebuilds and fills the area path, paints the four border
 * lines, then rebuilds and strokes the line path, all with one shared Paint.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GraphView extends View {

    int fillColor;
    private float[] values;
    int strokeColor;
    Path fillpath;
    Path strokePath;
    private Paint paint;
    private Context context;

    public GraphView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * A null array becomes empty, so onDraw still runs but plots no points.
     */
    public void setValues(float[] values, int strokeColor, int fillColor) {
        this.values = values != null ? values : new float[0];
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;

        this.paint = new Paint();
        this.fillpath = new Path();
        this.strokePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.values == null) {
            return;
        }

        int padding = 0;
        int borderWidth = 2;
        int minValue = 0;
        int maxValue = 110;

        float w = getWidth();
        float h = getHeight() - 2*padding;

        // vertical space available for the plotted values
        float graphHeight = h - borderWidth;
        float pushx = borderWidth;
        float x, y;

        this.fillpath.reset();
        this.paint.setColor(context.getResources().getColor(this.fillColor));
        this.paint.setStyle(Paint.Style.FILL);

        float step = w/this.values.length;

        this.fillpath.moveTo(pushx, padding + h);
        for(int i=0; i<this.values.length; i++){
             // Maps each value linearly into the plot height, with 110 at the top. With h 202,
             // graphHeight is 200, so 55 gives y 100, 0 gives 200 and 110 gives 0. Values outside
             // 0 to 110 land outside the plot.
             y = padding + graphHeight - ((this.values[i] - minValue)/(float)(maxValue-minValue))*graphHeight;
             if(i==this.values.length-1)
             {
                 // The last point is pinned near the right edge instead of at i*step. With w 300
                 // and five values, step is 60, so the points sit at x 2, 62, 122, 182 and 296.
                 x = w-2*borderWidth;
             }
             else {
                 x = i * step + pushx;
             }
             this.fillpath.lineTo(x, y);
        }

        // Dropping back to the bottom edge closes the traced values into an area for FILL style.
        this.fillpath.lineTo(w-2*borderWidth, padding + h);
        canvas.drawPath(this.fillpath, this.paint);

        // draw lines
        this.paint.setColor(context.getResources().getColor(this.strokeColor));
        this.paint.setStrokeWidth(3 * borderWidth);
        //X-axis
        canvas.drawLine(0,padding,w,padding, this.paint);
        canvas.drawLine(0,padding + h,w,padding + h, this.paint);
        //Y-axis
        canvas.drawLine(w,padding,w,padding + h, this.paint);
        canvas.drawLine(0,padding,0,padding + h, this.paint);

        // The paint still has FILL style and the thick border width from the steps above, so both
        // are reset before the line is stroked.
        this.strokePath.reset();
        this.paint.setStrokeWidth(3);
        this.paint.setColor(context.getResources().getColor(this.strokeColor));
        this.paint.setStyle(Paint.Style.STROKE);
        for(int i=0; i<this.values.length; i++){
            y = padding + graphHeight - ((this.values[i] - minValue)/(float)(maxValue-minValue))*graphHeight;
            if(i==0) {this.strokePath.moveTo(pushx,y);}
            else
            {
                if(i==this.values.length-1)
                {
                    x = w-borderWidth;
                }
                else {
                    x = i * step + pushx;
                }

                this.strokePath.lineTo(x, y);
            }

        }

        canvas.drawPath(this.strokePath, this.paint);

    }
}
