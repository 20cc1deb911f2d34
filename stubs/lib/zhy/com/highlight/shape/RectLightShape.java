// Stand-in for the HighLight library (zhy.com.highlight): only the members this app calls.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** Cuts a rectangle the size of the highlighted view out of the dimmed overlay. */
public class RectLightShape implements HighLight.LightShape {

    @Override
    public void shape(Canvas canvas, Paint paint, RectF target) {
        canvas.drawRect(target, paint);
    }
}
