/*
 * Drives the app with simulated finger touches, from launch through login into each of the main
 * screen's four tabs, and opens what each control leads to. Layout problems are collected in
 * faults rather than failing at the first one. check walks a view tree and tests size, placement
 * on the screen, cut text, colour contrast and whether a touch at the centre reaches the view. tap
 * sends a down and an up event at a view's visible centre. checkOpened inspects whatever the last
 * touch opened and closes it again. Every touch is followed by settle, so replies and posted work
 * finish before the next check.
 */
package com.lanrolor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.MainActivity;
import com.lanrolor.base.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the login screen, the four tabs, what each control of a
 * tab opens, and what each control of those screens opens. On each screen every control and text that shows is larger
 * than 0 px, lies on the screen (or in a list or scroll view), shows its text whole and apart from its background's
 * colour, and a touch at its centre reaches it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TouchWalkTest extends AppTest {

    /**
     * Each fault starts with a screen path such as a tab label, then " > " and the simple name of
     * the opened activity, so the report shows where the view was found.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlWithinReachShowsAndTakesATouch() throws Exception {
        // MainActivity is built only so that the activity it starts can be opened; open fails the
        // test if no intent was started.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity login = open(next()).get();
        String name = login.getClass().getSimpleName();
        check(name, login.getWindow().getDecorView());
        for (View control : controls(login.getWindow().getDecorView())) {
            int id = control.getId();
            // Submit and register are touched below in a set order, and title_bar_left is never
            // touched. Every other control is tapped if any part of it is on the screen, and what
            // it opens is explored one level deeper.
            if (id != R.id.login_submint && id != R.id.title_bar_left && id != R.id.txt_register && tap(control)) {
                checkOpened(name, true);
            }
        }
        // The register state of the form is checked as its own screen, and txt_login switches back
        // before the credentials go in.
        tap(login.findViewById(R.id.txt_register));
        check(name + " 注册", login.getWindow().getDecorView());
        tap(login.findViewById(R.id.txt_login));
        ((EditText) login.findViewById(R.id.edt_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        // Logging in with the shipped account must start MainActivity, which the assert below
        // checks.
        tap(login.findViewById(R.id.login_submint));
        Activity main = open(next()).get();
        assertEquals(MainActivity.class, main.getClass());

        for (int tab : new int[]{R.id.main_home_btn, R.id.main_manager_btn, R.id.main_service_btn, R.id.main_me_btn}) {
            tap(main.findViewById(tab));
            name = ((TextView) main.findViewById(tab)).getText().toString();
            check(name, main.getWindow().getDecorView());
            // Only controls under fl_content are walked, so the tab buttons are not tapped as
            // controls. isShown is tested again because an earlier tap may have hidden a control.
            for (View control : controls(main.findViewById(R.id.fl_content))) {
                if (control.isShown() && tap(control)) {
                    checkOpened(name, true);
                    // A control may switch the tab. Re-selecting the tab puts the remaining
                    // controls from this list back on the screen.
                    if (!((Checkable) main.findViewById(tab)).isChecked()) {
                        tap(main.findViewById(tab));
                    }
                }
            }
        }
        // Comparing with "" makes a failure print every fault, one per line.
        assertEquals("", String.join("\n", faults));
    }

    /** Checks and closes the screen, dialog or popup that the last touch opened; on a screen, first takes its own controls too. */
    private void checkOpened(String name, boolean deeper) throws Exception {
        // next pops the next started intent. The dialog and popup are only the latest ever shown
        // and may be old ones, hence the isShowing tests below.
        Intent opened = next();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A started activity takes priority over a dialog or popup. An intent without a component
        // is not opened, and the dialog and popup checks run instead.
        if (opened != null && opened.getComponent() != null) {
            ActivityController<? extends Activity> screen = open(opened);
            name += " > " + screen.get().getClass().getSimpleName();
            check(name, screen.get().getWindow().getDecorView());
            // deeper is true only on the first level, so a screen opened from an opened screen is
            // checked but its controls are not tapped.
            for (View control : deeper ? controls(screen.get().getWindow().getDecorView()) : new ArrayList<View>()) {
                if (control.isShown() && tap(control)) {
                    checkOpened(name, false);
                }
            }
            // Tearing the screen down in lifecycle order keeps later taps aimed at the window that
            // was walked before.
            screen.pause().stop().destroy();
        } else if (dialog != null && dialog.isShowing()) {
            check(name + " > dialog", dialog.getWindow().getDecorView());
            dialog.dismiss();
        } else if (popup != null && popup.isShowing()) {
            check(name + " > popup", popup.getContentView().getRootView());
            popup.dismiss();
        }
        settle();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        assertNotNull(intent);
        // setup runs create, start and resume and makes the window visible. settle then lets the
        // screen's first requests finish before anything is checked.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        settle();
        return screen;
    }

    /** Touches the centre of the view as a finger would; false when no part of it is on the screen. */
    private boolean tap(View view) {
        Rect shown = new Rect();
        // The touch aims at the centre of the visible part, not of the whole view, so a control
        // partly scrolled away is still hit.
        if (!view.getGlobalVisibleRect(shown)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Dispatching from the root routes the events like real touches, so a view lying on top
        // would take them. A down and an up at one point form a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        settle();
        return true;
    }

    /** The clickable views with an id, and the first row of each list. */
    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        controls(root, out);
        return out;
    }

    private static void controls(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A list is any AbsListView, or any class whose name contains RecyclerView.
        boolean list = view instanceof AbsListView || view.getClass().getName().contains("RecyclerView");
        for (int i = 0; list && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = ((ViewGroup) view).getChildAt(i);
            // Only the first row with a height above 0 is taken, then the method returns. An
            // AbsListView row is added itself for its item click, and the clickable views inside
            // the row are added for both kinds. A list with no sized row adds nothing.
            if (row.getHeight() > 0) {
                if (view instanceof AbsListView) {
                    out.add(row);
                }
                controls(row, out);
                return;
            }
        }
        // EditTexts and views without an id are left out.
        if (!list && view.isClickable() && view.getId() != View.NO_ID && !(view instanceof EditText)) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && !list && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void check(String screen, View root) {
        // Idling first applies pending layout and posted updates before any size is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        check(screen, root, root);
    }

    private void check(String screen, View root, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // Each visible clickable view or non-empty TextView gets at most one fault, tested in this
        // order: zero size, off the screen, cut text, low contrast, covered. Children are checked
        // whatever their parent showed, but a subtree that is not visible is skipped.
        if (view.isClickable() || text) {
            String name = screen + ": " + describe(view);
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!scrolls(view) && (!view.getGlobalVisibleRect(shown) || shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
                faults.add(name + " is off the screen");
            } else if (text && !(view instanceof EditText) && cut((TextView) view)) {
                faults.add(name + " shows its text cut");
            } else if (text && contrast(((TextView) view).getCurrentTextColor(), background(view)) < 1.5) {
                faults.add(name + " is in the colour of its background");
            } else if (view.isClickable() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()) {
                View hit = hit(root, shown.centerX(), shown.centerY());
                if (!within(hit, view)) {
                    faults.add(name + " is covered by " + describe(hit));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(screen, root, ((ViewGroup) view).getChildAt(i));
        }
    }

    /** The clickable view that a touch at this point of the window goes to: the topmost one, children before parents. */
    private static View hit(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        // Children are tried from last to first, because later children draw on top. A
        // non-clickable child returns null, so it does not block the siblings beneath it.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        // Nothing clickable at the point also gives null, which within treats as covered and
        // describe prints as "nothing".
        return view.isClickable() ? view : null;
    }

    private static boolean within(View hit, View control) {
        // Walks up from the hit view through its parents until control is found or the parents run
        // out.
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return true;
            }
        }
        return false;
    }

    private static boolean cut(TextView view) {
        // Compares the text layout's height with the inner height, allowing 1 px. For example,
        // height 40 with padding 5 and 5 leaves 30, so a layout of 32 exceeds 31 and counts as
        // cut. A view with no layout yet never counts as cut.
        return view.getLayout() != null && view.getLayout().getHeight() > view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom() + 1;
    }

    /** The colour of the nearest background behind the view (white where none is set), or null for a picture. */
    private static Integer background(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A translucent ColorDrawable is passed over and the walk goes on up. Any other kind
            // of drawable ends the walk with null.
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getAlpha() == 255) {
                return ((ColorDrawable) v.getBackground()).getColor();
            } else if (v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable)) {
                return null;
            }
        }
        return Color.WHITE;
    }

    private static double contrast(int a, Integer b) {
        if (b == null) {
            return Double.MAX_VALUE;
        }
        // Luminance ratio with a 0.05 offset on each side, brighter over darker, so the order of a
        // and b does not matter.
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static boolean scrolls(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            String name = p.getClass().getName();
            // Names are matched by substring, so other scrolling or tab classes whose names
            // contain these words also exempt the view. Any matching ancestor is enough.
            if (p instanceof AbsListView || p instanceof ScrollView || name.contains("Scroll") || name.contains("Recycler") || name.contains("ViewPager")
                    || name.contains("TabLayout") || name.contains("TabStrip")) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        // A view without an id shows an empty id in the fault text.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }
}
