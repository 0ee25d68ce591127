/*
 * Shows a draggable floating button inside an Activity: an ImageView added to a caller-supplied
 * root layout, positioned by its margins, with icons loaded through Glide from three static URLs.
 * Builder fills Params and build() runs the constructor, which preloads icons, measures the screen
 * and places the ball on the left edge near mid-height. onTouch drags it within clamped margins,
 * treats a press that stays within the touch slop as a click, and animates a dragged ball to the
 * screen side where the finger lifted. A 5-second Runnable, or dragging past an edge, sets
 * isSleep; changeBallIcon then snaps the ball to an edge with a translucent half icon.
 */
package com.zalnovio.sdk.floatball.floatballview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.DeviceUtil;

public class FloatBall implements View.OnTouchListener {

    /**
     * Extra downward offset in dp added to the mid-height start position in init, so a change
     * affects only balls built afterwards.
     */
    public static volatile int floatOffset = 75;

    /**
     * When false, neither postDelaySleep nor the delayed action can set sleep, and changeBallIcon
     * takes its full-icon branch even if a drag has set isSleep.
     */
    public static boolean hideHalfLater = true;  //是否启用缩小至半透明的状态

    public final Params params;
    public ViewGroup.MarginLayoutParams layoutParams;

    public ImageView ball;

    public final Activity activity;

    /**
     * 触摸移动的X和Y轴位置以及点下去的X和Y轴位置
     */
    public int xDelta;
    public int yDelta;
    public int mDownX;
    public int mDownY;

    /**
     * Screen size including the navigation bar, filled by computeScreenSize; both stay 0 if the
     * activity was already destroyed at that point.
     */
    public int mScreenWidth;

    public int mScreenHeight;

    /**
     * 最大可移动的区域，减去自身的宽度
     */
    public int maxWidth;
    /**
     * maxWidth is the leftMargin that puts the ball flush with the right edge; maxHeight is the
     * full screen height, and onTouch subtracts the ball size from it itself.
     */
    public int maxHeight;

    public int mTouchSlop;

    /**
     * Percentage applied to the 50 dp base size, read when Params is constructed, so it must be
     * set before a Builder is made; left at 0 it gives a 0 px ball.
     */
    public static volatile int iconScale; //0-100

    public static volatile String leftIconUrl = "";
    public static volatile String middleIconUrl = "";
    public static volatile String rightIconUrl = "";

    /**
     * isMove is set from ACTION_DOWN until the click or snap animation ends; while it is set,
     * postDelaySleep and the delayed action do nothing.
     */
    public boolean isMove; //是否移动中


    /**
     * isClick starts true on every press and turns false once the finger strays beyond mTouchSlop;
     * ACTION_UP uses it to choose between a click and a snap animation.
     */
    public boolean isClick;

    public boolean isSleep;


    public FloatBall(Params params) {
        this.params = params;
        activity = params.activity;

        // Order matters: init reads mScreenWidth and mScreenHeight, so computeScreenSize has to
        // run before it.
        initRes();
        computeScreenSize();
        init();
    }

    public final void initRes() {

        //预加载图片
        preloadDrawableUrl(middleIconUrl);
        preloadDrawableUrl(leftIconUrl);
        preloadDrawableUrl(rightIconUrl);

        //初始化滑动的阀值
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }


    public final void preloadDrawableUrl(String url){
        // Fetches into Glide's disk cache with the RESOURCE strategy and no target, so later loads
        // of the same URL can be served from cache.
        Glide.with(activity).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).preload();
    }


    public void computeScreenSize(){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();

        wm.getDefaultDisplay().getSize(point);
        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        //加上导航栏的高度
        int extraWidthBottomNav = DeviceUtil.getNavigationBarHeight(activity);
        // Adds the navigation bar height to the width in landscape and to the height in portrait,
        // the axis the bar lies along.
        if (Constants.IS_LANDSCAPE) {
            point.x = point.x + extraWidthBottomNav;
        } else { //portrait
            point.y = point.y + extraWidthBottomNav;
        }

        mScreenWidth = point.x;
        mScreenHeight = point.y;
    }



    public void  setVisibility(int visibility){
        if(ball != null){
            ball.setVisibility(visibility);
        }
    }

    public final void init() {
        ball = new ImageView(activity);

        params.rootView.addView(ball);
        // Runs before layoutParams exists; this works only because isSleep is still false, so just
        // loadBigIcon and postDelaySleep run, and neither reads layoutParams.
        changeBallIcon();

        ball.setOnTouchListener(this);

        ViewCompat.setElevation(ball,64);

        if (params.rootView instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else if (params.rootView instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(params.width, params.height);
        }

        maxWidth = mScreenWidth - params.width;
        layoutParams.width = params.width;
        layoutParams.height = params.height;

        layoutParams.leftMargin = 0;
        maxHeight = mScreenHeight;
        // Example: screen height 2000 px, ball height 150 px and floatOffset 75 dp at density 3
        // (225 px) give 1000 - 75 + 225 = 1150.
        layoutParams.topMargin = maxHeight / 2 - layoutParams.height / 2 + DensityUtil.dip2px(floatOffset);  //位于中间
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        ball.setLayoutParams(layoutParams);


        //  5秒没有触摸，缩小为半边图标
        postDelaySleep();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {


        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                mDownX = touchX;
                mDownY = touchY;

                // Offsets from the finger to the ball's top-left margins; MOVE subtracts them so
                // the ball keeps the same grip point instead of jumping its corner under the
                // finger.
                xDelta = touchX - layoutParams.leftMargin;
                yDelta = touchY - layoutParams.topMargin;

                isMove = true;
                isClick = true;
                // Any touch wakes the ball; changeBallIcon then shows the full icon.
                isSleep = false;

                // Shows the full icon; the postDelaySleep inside does nothing now because isMove
                // was just set.
                changeBallIcon();

                break;

            case MotionEvent.ACTION_UP:

                // A press that never passed the slop counts as a click: isMove is cleared, the
                // ball stays where it is and the listener receives the ball view.
                if(isClick) {
                    isMove = false;
                    if(params.onClickListener != null) {
                        params.onClickListener.onClick(ball);
                    }

                }else {

                    Animation anim = new Animation() {
                        @Override
                        public void applyTransformation(float interpolatedTime, Transformation t) {
                            // startX is re-read from leftMargin each frame, so each frame covers
                            // the given fraction of the distance still left; at interpolatedTime 1
                            // it lands exactly on 0 or maxWidth. Example: from 300 heading left,
                            // t=0.5 gives 150, then t=0.6 gives 60.
                            int startX = layoutParams.leftMargin;
                            // The side comes from the release point against the screen middle, not
                            // from the ball position; with width 1080, lifting at x 539 goes left
                            // and at 540 goes right.
                            if (touchX < mScreenWidth / 2) {  //left
                                layoutParams.leftMargin = (int) (startX - interpolatedTime * startX);
                            } else { //right
                                layoutParams.leftMargin = (int) (startX + (maxWidth - startX) * interpolatedTime);
                            }
                            ball.setLayoutParams(layoutParams);

                        }
                    };

                    anim.setDuration(params.duration);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing isMove before changeBallIcon lets it schedule the sleep
                            // timer, or snap to an edge with the half icon if the drag set
                            // isSleep.
                            isMove = false;
                            changeBallIcon();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ball.startAnimation(anim);

                }
                break;
            case MotionEvent.ACTION_MOVE:

                //防止点击的时候某个震动导致位移不为0
                final int distanceX = touchX - mDownX;
                final int distanceY = touchY - mDownY;
                // Passing the slop on either axis ends click status for the rest of this press;
                // only the next ACTION_DOWN sets it back.
                if (Math.abs(distanceX) > mTouchSlop || Math.abs(distanceY) > mTouchSlop) {
                    isClick = false;
                }


                final int newX = touchX - xDelta;

                int width = layoutParams.width/2;
                // Example: screen width 1080 and ball 150 give half 75 and maxWidth 930; newX -100
                // or 1010 sets isSleep, while newX 500 does not.
                if(newX < -width || newX > mScreenWidth  - width) {
                    isSleep = true;
                }

                // In that example leftMargin is clamped to -75..1005: any newX at or below -75
                // pins to -75, and larger values are capped at maxWidth plus half.
                int setX = -width;
                if(newX > -width) {
                    setX = Math.min(touchX - xDelta, maxWidth+ width); //不超出右边界
                }
                layoutParams.leftMargin = setX;

                final int newY = touchY - yDelta;

                // Vertical clamp to 0..maxHeight minus the ball width; Params makes width and
                // height equal, so this keeps the ball's bottom within maxHeight.
                final int setY = newY <= 0 ? 0 : Math.min(newY,
                        maxHeight - layoutParams.width);


                layoutParams.topMargin = setY;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                ball.setLayoutParams(layoutParams);

                break;
        }

        // Returning true consumes every event, so the ImageView's own click handling never runs
        // and clicks reach params.onClickListener only through ACTION_UP.
        ball.getRootView().invalidate();

        return true;
    }


    /**
     * 根据休眠状态和所在位置切换显示的图标
     */
    public void changeBallIcon() {

        if(isSleep && hideHalfLater) {
            int centerX = mScreenWidth/2;
            // Compares the left margin, not the ball centre, with the screen middle; with width
            // 1080 a margin of 540 snaps left and 541 snaps right.
            if(layoutParams.leftMargin <= centerX) { //left
                layoutParams.leftMargin = 0;
               loadLeftRightIcon(true, ImageView.ScaleType.FIT_START);

            }else {
                layoutParams.leftMargin = maxWidth;
                loadLeftRightIcon(false, ImageView.ScaleType.FIT_END);

            }
            ball.setLayoutParams(layoutParams);


        } else {
            loadBigIcon();

            // 5 秒不触摸，进入半边状态
            postDelaySleep();
        }
    }

    /**
     * 加载左边和右边的图标
     * @param isLeft 左边还是右边
     */
    public final void loadLeftRightIcon(boolean isLeft, ImageView.ScaleType scaleType) {
        if(ball == null) {
            return;
        }
        // Skips the Glide load once the activity is destroyed, leaving the current image and alpha
        // as they were.
        if (ContextUtil.isDestroy(activity)) {
            return;
        }
        ball.setAlpha(0.65f);
        Glide.with(activity).load(isLeft ? leftIconUrl :rightIconUrl).into(ball);
        ball.setScaleType(scaleType);
    }

    public final void loadBigIcon() {

        if(ball == null) {
            return;
        }

        if (ContextUtil.isDestroy(activity)) {
            return;
        }

        ball.setAlpha(1f);
        Glide.with(activity).load(middleIconUrl).into(ball);
    }

    /**
     * 5 秒无触摸后进入半边状态
     */
    public void postDelaySleep() {
        if(hideHalfLater && !isSleep && !isMove) {
            if(ball !=null) {
                // Removing first means repeated calls restart a single 5000 ms countdown instead
                // of queuing several.
                ball.removeCallbacks(action);
                ball.postDelayed(action, 5000);
            }

        }
    }

    /**
     * 唤醒悬浮球
     *
     */
    public void wakeUp(){
        // Clearing isSleep first sends changeBallIcon down its awake branch: full icon and a new
        // sleep timer, without moving the ball.
        isSleep = false;
        changeBallIcon();
    }

    public final Runnable action = new Runnable() {
        @Override
        public void run() {

            // Conditions are checked again when the action runs because a touch or drag may have
            // started during the 5 seconds.
            if(hideHalfLater && !isSleep && !isMove) {
                isSleep = true;

                changeBallIcon();
            }

        }
    };



    public static class Params {
        public final Activity activity;
        public ViewGroup rootView;

        public final int duration = 150;
        public final int width;
        public final int height;

        public View.OnClickListener onClickListener;

        public Params(Activity activity) {
            this.activity = activity;
            // Example: 50 dp at density 3 is 150 px, and iconScale 80 gives 150 * 80 / 100 = 120
            // px; multiplying before dividing keeps integer precision.
            width =  DensityUtil.dip2px(50) * iconScale /100;
            height = DensityUtil.dip2px(50) * iconScale /100;
        }
    }


    public static class Builder {

        public final Params params;


        /**
         * build() constructs the ball right away, which adds its view to this layout and starts
         * the sleep timer.
         */
        public Builder(Activity activity, ViewGroup layout) {
            params = new Params(activity);
            params.rootView = layout;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            params.onClickListener = onClickListener;
            return this;
        }

        public FloatBall build() {
            return new FloatBall(params);
        }

    }
}
