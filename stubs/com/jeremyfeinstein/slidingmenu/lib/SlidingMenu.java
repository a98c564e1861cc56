// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no package registry serves; written from the app's calls. See the class comment.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library's view: a small working replacement. It holds the content,
 * the menu behind it (setMenu) and a secondary menu (setSecondaryMenu). The mode says on which
 * side the menu opens: LEFT shows the behind menu on the left; RIGHT shows on the right the
 * secondary menu if one is set, else the behind menu; LEFT_RIGHT has the behind menu on the left
 * and the secondary menu on the right. An open menu is shown beside the content, which slides
 * aside, leaving the behind offset of it in view; a closed menu is hidden. The menus switch at
 * once (no sliding animation, so the fade setting has nothing to fade). With touch mode
 * TOUCHMODE_FULLSCREEN a horizontal swipe anywhere opens and closes the menus, with
 * TOUCHMODE_MARGIN only one starting at the edge, with TOUCHMODE_NONE none does.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_LEFT = 1;
    private static final int SHOWING_RIGHT = 2;

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryMenuFrame;
    private final FrameLayout contentFrame;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private boolean fadeEnabled;
    private int showing = SHOWING_CONTENT;
    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private float downY;
    private boolean swiping;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        secondaryMenuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        applyShowing();
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return contentFrame.getChildAt(0);
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyShowing();
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame, false));
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenuFrame, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryMenuFrame.removeAllViews();
        secondaryMenuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyShowing();
    }

    public void setMode(int mode) {
        this.mode = mode;
        showing = SHOWING_CONTENT;
        applyShowing();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        applyShowing();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /** Opens the menu on the left, or in RIGHT mode the one on the right. */
    public void showMenu() {
        show(mode == RIGHT ? SHOWING_RIGHT : SHOWING_LEFT);
    }

    /** Opens the menu on the right (the only one in RIGHT mode). */
    public void showSecondaryMenu() {
        show(mode == LEFT ? SHOWING_LEFT : SHOWING_RIGHT);
    }

    public void showContent() {
        show(SHOWING_CONTENT);
    }

    /** Closes an open menu, else opens the menu as showMenu does. */
    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** Whether a menu (either side) is open. */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    /** Whether the menu on the right is the one open (the library's secondary side, in RIGHT mode too). */
    public boolean isSecondaryMenuShowing() {
        return showing == SHOWING_RIGHT;
    }

    private void show(int side) {
        showing = side;
        applyShowing();
    }

    /** The frame that holds the menu of that side in the current mode. */
    private FrameLayout sideMenu(int side) {
        if (side == SHOWING_LEFT) {
            return menuFrame;
        }
        if (mode == RIGHT && secondaryMenuFrame.getChildCount() == 0) {
            return menuFrame;
        }
        return secondaryMenuFrame;
    }

    private void applyShowing() {
        FrameLayout open = showing == SHOWING_CONTENT ? null : sideMenu(showing);
        menuFrame.setVisibility(open == menuFrame ? View.VISIBLE : View.INVISIBLE);
        secondaryMenuFrame.setVisibility(open == secondaryMenuFrame ? View.VISIBLE : View.INVISIBLE);
        LayoutParams params = (LayoutParams) (open == null ? menuFrame : open).getLayoutParams();
        params.leftMargin = showing == SHOWING_RIGHT ? behindOffset : 0;
        params.rightMargin = showing == SHOWING_LEFT ? behindOffset : 0;
        (open == null ? menuFrame : open).setLayoutParams(params);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int slide = Math.max(0, getWidth() - behindOffset);
        contentFrame.setTranslationX(showing == SHOWING_LEFT ? slide : showing == SHOWING_RIGHT ? -slide : 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showing != SHOWING_CONTENT && shadowDrawable != null && shadowWidth > 0) {
            int edge = (int) (contentFrame.getLeft() + contentFrame.getTranslationX());
            if (showing == SHOWING_LEFT) {
                shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            } else {
                edge += contentFrame.getWidth();
                shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            }
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            trackSwipe(event);
            return isMenuShowing() || touchModeAbove != TOUCHMODE_NONE;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && swiping) {
            swiping = false;
            onSwipe(event.getX() - downX);
            return true;
        }
        return trackSwipe(event) || event.getActionMasked() != MotionEvent.ACTION_CANCEL;
    }

    /** Follows a touch; true once it has become a horizontal swipe that may move the menus. */
    private boolean trackSwipe(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            swiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - downX;
            if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
                    && swipeAllowed()) {
                swiping = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            swiping = false;
            break;
        default:
            break;
        }
        return swiping;
    }

    /** An open menu can always be swiped shut; opening one follows the touch mode. */
    private boolean swipeAllowed() {
        if (isMenuShowing()) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_MARGIN && (downX <= marginWidth || downX >= getWidth() - marginWidth);
    }

    /** A swipe to the right uncovers the left side, one to the left the right side. */
    private void onSwipe(float dx) {
        if (showing == SHOWING_LEFT) {
            if (dx < 0) {
                showContent();
            }
        } else if (showing == SHOWING_RIGHT) {
            if (dx > 0) {
                showContent();
            }
        } else if (dx > 0 && mode != RIGHT) {
            show(SHOWING_LEFT);
        } else if (dx < 0 && mode != LEFT) {
            show(SHOWING_RIGHT);
        }
    }
}
