// Stand-in for the HighLight library (zhy.com.highlight): only the members this app calls.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * A guide overlay: dims the screen, leaves holes over the highlighted views and shows a guide
 * layout next to each. With enableNext() the highlights are shown one at a time. With
 * intercept(true) the overlay takes all touches; with autoRemove(true) a tap on it goes to the
 * next highlight or removes it after the last.
 */
public class HighLight {

    /** Places a guide view relative to its highlighted view (in container coordinates). */
    public interface OnPosCallback {
        void getPos(RectF target, int containerWidth, int containerHeight, FrameLayout.LayoutParams decorParams);
    }

    /** Draws the hole for a highlighted view; the paint clears what it draws. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF target);
    }

    private static final class Item {
        final int viewId;
        final int decorLayoutId;
        final OnPosCallback pos;
        final LightShape shape;

        Item(int viewId, int decorLayoutId, OnPosCallback pos, LightShape shape) {
            this.viewId = viewId;
            this.decorLayoutId = decorLayoutId;
            this.pos = pos;
            this.shape = shape;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private View anchor;
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean next;
    private int current;
    private HighLightInterface.OnRemoveCallback removeCallback;
    private ViewGroup container;
    private Overlay overlay;

    public HighLight(Context context) {
        this.context = context;
    }

    /** The view the overlay covers and in which the highlighted views are looked up. */
    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        final View target = anchorView();
        if (target.isLaidOut() && !target.isLayoutRequested()) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLayouted();
                }
            });
        } else {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    callback.onLayouted();
                }
            });
        }
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback callback) {
        this.removeCallback = callback;
        return this;
    }

    /** Highlights the view with this id and shows the guide layout decorLayoutId placed by pos. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback pos, LightShape shape) {
        items.add(new Item(viewId, decorLayoutId, pos, shape));
        return this;
    }

    public void show() {
        if (overlay != null) {
            return;
        }
        View target = anchorView();
        container = target instanceof FrameLayout ? (ViewGroup) target : (ViewGroup) target.getRootView();
        overlay = new Overlay(context);
        if (intercept) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!autoRemove) {
                        return;
                    }
                    if (next && current < items.size() - 1) {
                        current++;
                        fill();
                    } else {
                        remove();
                    }
                }
            });
        }
        current = 0;
        container.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fill();
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        container.removeView(overlay);
        overlay = null;
        if (removeCallback != null) {
            removeCallback.onRemove();
        }
    }

    private View anchorView() {
        if (anchor != null) {
            return anchor;
        }
        return ((Activity) context).findViewById(android.R.id.content);
    }

    /** Adds the hole and guide view of every highlight, or of the current one in next mode. */
    private void fill() {
        overlay.removeAllViews();
        overlay.lights.clear();
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        for (int i = 0; i < items.size(); i++) {
            if (next && i != current) {
                continue;
            }
            Item item = items.get(i);
            View target = anchorView().findViewById(item.viewId);
            if (target == null) {
                target = container.findViewById(item.viewId);
            }
            if (target == null) {
                continue;
            }
            int[] loc = new int[2];
            target.getLocationInWindow(loc);
            float left = loc[0] - origin[0], top = loc[1] - origin[1];
            RectF rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            overlay.lights.add(new Light(rect, item.shape));
            if (item.decorLayoutId != 0) {
                View decor = LayoutInflater.from(context).inflate(item.decorLayoutId, overlay, false);
                FrameLayout.LayoutParams lp = decor.getLayoutParams() instanceof FrameLayout.LayoutParams
                        ? (FrameLayout.LayoutParams) decor.getLayoutParams()
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (item.pos != null) {
                    item.pos.getPos(rect, container.getWidth(), container.getHeight(), lp);
                }
                overlay.addView(decor, lp);
            }
        }
        overlay.invalidate();
    }

    private static final class Light {
        final RectF rect;
        final LightShape shape;

        Light(RectF rect, LightShape shape) {
            this.rect = rect;
            this.shape = shape;
        }
    }

    /** The dimmed layer with its holes and guide views. */
    private static final class Overlay extends FrameLayout {
        final List<Light> lights = new ArrayList<>();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xCC000000);
            for (Light light : lights) {
                if (light.shape != null) {
                    light.shape.shape(canvas, clear, light.rect);
                }
            }
        }
    }
}
