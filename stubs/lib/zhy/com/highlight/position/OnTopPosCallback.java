// Stand-in for the HighLight library (zhy.com.highlight): only the members this app calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import zhy.com.highlight.HighLight;

/**
 * Puts the guide view above the highlighted view, left-aligned with it, its bottom edge offset
 * pixels above the view's top.
 */
public class OnTopPosCallback implements HighLight.OnPosCallback {

    private final float offset;

    public OnTopPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(RectF target, int containerWidth, int containerHeight, FrameLayout.LayoutParams decorParams) {
        decorParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        decorParams.leftMargin = (int) target.left;
        decorParams.bottomMargin = (int) (containerHeight - target.top + offset);
    }
}
