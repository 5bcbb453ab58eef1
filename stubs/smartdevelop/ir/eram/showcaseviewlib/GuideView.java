// Stand-in for the GuideView tutorial-overlay library (smartdevelop.ir.eram.showcaseviewlib): GuideView and its Builder.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * A dimmed overlay over the activity's window that leaves the target view uncovered and shows a
 * title and a message in a box below the target (or above it when there is no room below).
 * Any tap closes it.
 */
public class GuideView extends FrameLayout {

    private final View target;
    private final GuideListener listener;
    private final LinearLayout box;
    private final Paint backdrop = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path backdropPath = new Path();
    // Target bounds in this view's coordinates; empty when there is no target on screen.
    private final RectF targetRect = new RectF();
    private final int margin;

    private GuideView(Context context, String title, String contentText, View target,
                      GuideListener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        setWillNotDraw(false);
        backdrop.setColor(0xB3000000);
        margin = dp(16);

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(margin, dp(12), margin, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        box.setBackground(background);
        if (title != null && !title.isEmpty()) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(titleView);
        }
        if (contentText != null && !contentText.isEmpty()) {
            TextView textView = new TextView(context);
            textView.setText(contentText);
            textView.setTextColor(Color.DKGRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(0, dp(4), 0, 0);
            box.addView(textView);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView(box, params);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** Adds the overlay over the whole activity window. */
    public void show() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay and tells the listener. */
    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (listener != null) {
            listener.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] here = new int[2];
        getLocationInWindow(here);
        targetRect.setEmpty();
        if (target != null && target.isShown()) {
            int[] there = new int[2];
            target.getLocationInWindow(there);
            float x = there[0] - here[0];
            float y = there[1] - here[1];
            targetRect.set(x, y, x + target.getWidth(), y + target.getHeight());
        }
        int height = bottom - top;
        // The box stays within the part of the window not covered by the status and nav bars.
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int[] screen = new int[2];
        getLocationOnScreen(screen);
        int areaTop = Math.max(0, visible.top - screen[1]);
        int areaBottom = visible.isEmpty() ? height : Math.min(height, visible.bottom - screen[1]);
        int boxHeight = box.getMeasuredHeight();
        int boxTop;
        if (targetRect.isEmpty()) {
            boxTop = areaTop + (areaBottom - areaTop - boxHeight) / 2;
        } else if (targetRect.bottom + margin + boxHeight <= areaBottom) {
            boxTop = (int) targetRect.bottom + margin;
        } else {
            boxTop = Math.max(areaTop + margin, (int) targetRect.top - margin - boxHeight);
        }
        box.layout(box.getLeft(), boxTop, box.getRight(), boxTop + boxHeight);

        backdropPath.reset();
        backdropPath.setFillType(Path.FillType.EVEN_ODD);
        backdropPath.addRect(0, 0, right - left, height, Path.Direction.CW);
        if (!targetRect.isEmpty()) {
            backdropPath.addRect(targetRect, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the dimmed backdrop with a plain rectangular hole is drawn in this stub; the
        // library also draws a rounded highlight around the target and an indicator line joining
        // it to the message box.
        canvas.drawPath(backdropPath, backdrop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch stops here so nothing under the overlay reacts while it is up; any tap closes it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    /** Collects the overlay's texts, target and dismiss behaviour. */
    public static class Builder {

        private final Context context;
        private String title;
        private String contentText;
        private View targetView;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /** The app closes every guide with {@link DismissType#anywhere}, the only type there is. */
        public Builder setDismissType(DismissType dismissType) {
            // The argument is ignored in this stub, so every guide closes on any tap; the library
            // keeps the dismiss type and closes the guide only on the touch that type names.
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, title, contentText, targetView, guideListener);
        }
    }
}
