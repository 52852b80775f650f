/*
 * Turns drags and flings on this view into a rotation of an attached FrameLayout, snaps the result
 * to a 45-degree step and reports a matching index from 0 to 7 to a listener. Touch events go to a
 * GestureDetectorCompat whose inner listener turns finger motion around the view's center into a
 * signed angle change. Drags apply that change at once. Flings run it through an OverScroller that
 * computeScroll drains frame by frame. Every change passes through setViewRotate, which keeps the
 * shared angle field in 0..359, and snapToNearest then animates to a multiple of 45 in the
 * direction stored in clockwise.
 */
package com.tencent.sns.mval;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.tencent.common.log.Logger2;

public class GestureListenerLayout extends View{

    private GestureDetectorCompat gestureDetector;
    /**
     * Direction of the last scroll or fling; snapToNearest rounds up to the next multiple of 45
     * when true and down when false.
     */
    private boolean clockwise;
    /**
     * Current rotation in degrees, kept in 0..359 by setViewRotate; it is both the start position
     * of a fling and the start value of the snap animation.
     */
    private int angle = 0;
    private OverScroller scroller;
    /**
     * Set by onFling and cleared by onDown, so a release that ends in a fling skips the immediate
     * snap and leaves the snap to computeScroll when the scroller stops.
     */
    private boolean isFlinging;
    private VelocityTracker velocityTracker;
    private FrameLayout rotateView;
    private OnSelectedItemListener selectedItemListener;

    public GestureListenerLayout(Context context) {
        super(context);
        init(context);
    }

    public GestureListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureListenerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        velocityTracker = VelocityTracker.obtain();
        gestureDetector = new GestureDetectorCompat(context, new RotateGestureListener());
        scroller = new OverScroller(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //事件交由手势处理
        gestureDetector.onTouchEvent(event);
        //velocityTracker 跟踪滑动操作，添加事件
        velocityTracker.addMovement(event);
        // Returning true on ACTION_DOWN claims the gesture, so the following MOVE and UP events
        // reach this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The detector above has already handled this UP, so if onFling fired it has set
            // isFlinging before this check runs.
            if (!isFlinging){
                //手指抬起后，开始计算转动偏移量
                snapToNearest(angle);
            }
        }

        return super.onTouchEvent(event);
    }

    public void setNeedRotateView(FrameLayout needRotateView){
        rotateView = needRotateView;
    }

    @Override
    public void computeScroll() {
        // True while a fling is running; the scroller's Y coordinate is used as the angle, and
        // setViewRotate posts another frame, which keeps this method being called.
        if(scroller.computeScrollOffset()){
            Logger2.log("GestureListenerLayout","computeScroll mScroller.getCurrY()--11="+scroller.getCurrY());
            setViewRotate(scroller.getCurrY());
            // When the scroller stops, its final position is rounded to a 45-degree step.
            if (scroller.isFinished()){
                Logger2.log("GestureListenerLayout","computeScroll isFinished--mScroller.getCurrY()="+ scroller.getCurrY());
                snapToNearest(scroller.getCurrY());
            }
        }
        super.computeScroll();

    }

    /**
     * Does nothing when the angle is already a multiple of 45, including 0. Otherwise the
     * normalized angle is rounded by integer division: 260 gives 260/45 = 5, so clockwise stops at
     * 5*45+45 = 270 and counterclockwise at 225. A clockwise 350 gives 360, which setViewRotate
     * turns into 0. The 400 ms animation starts from the angle field, not the parameter, and sends
     * each frame back through setViewRotate.
     */
    private void snapToNearest(int angle) {

        if (angle % 45 != 0) {
            angle = (angle % 360 + 360) % 360;//归一化到 0~360 度
            int stopRotation  =0;
            //for example  angle = 260,stopRotation=270
            if (clockwise){
                stopRotation = angle / 45 * 45+45;
            }else {
                stopRotation = angle / 45 * 45;
            }
            Logger2.log("GestureListenerLayout","执行动画InitAnglee="+this.angle+" stopRotation="+stopRotation);
            ValueAnimator animator = ValueAnimator.ofFloat(this.angle,stopRotation);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = (float) animation.getAnimatedValue();
                    setViewRotate((int) curValue);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger2.log("GestureListenerLayout","-----------结束");
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();



        }
    }

    /**
     * Folds any int into 0..359, so -30 becomes (-30 % 360 + 360) % 360 = 330. It then stores the
     * value, rotates the attached view and reports a position.
     */
    private void setViewRotate(int rotation) {

        angle = (rotation % 360 + 360) % 360;
        //基于x轴上的orient角度值
        Logger2.log("GestureListenerLayout","setViewRotate--=-rotation="+rotation+" InitAngle="+this.angle);
        if (rotateView != null){
            rotateView.setRotation(angle);
        }
        if (selectedItemListener != null){
            //这个值是当前所选中的角度值，这里需要根据0 开始
            int position = (int) ((angle % 360 + 360) % 360 / 45f);
            if (position != 0){
                position = 8 - position;
            }
            Logger2.log("GestureListenerLayout","setViewRotate--结束--InitAngle="+this.angle+ " position="+position);
            //回调给上层页面，当前选中的index
            selectedItemListener.onItemSelected(position);
        }
        //View 刷新绘制过程
        ViewCompat.postInvalidateOnAnimation(GestureListenerLayout.this);

    }

    /**
     * Returns the length of (gx, gy), signed by the cross product of the position (x, y) relative
     * to the center with that motion vector, so the sign gives the turning direction. Motion
     * straight toward or away from the center, or a touch at the center, gives zero.
     */
    private float computeScrollTheta(float gx, float gy, float x, float y){
        return (float) Math.sqrt(gx * gx + gy * gy) * Math.signum(-y * gx + x * gy);
    }

    private class RotateGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            isFlinging = false;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float viewCenterX = (getLeft() + getRight()) * 0.5f;
            float viewCenterY = (getTop() + getBottom()) * 0.5f;
            // distanceX and distanceY are the previous position minus the current one, opposite to
            // the finger's motion. That is why a positive gain means counterclockwise here but
            // clockwise in onFling. A zero gain falls into the clockwise branch.
            float gain = computeScrollTheta(distanceX,  distanceY,
                    e2.getX() - viewCenterX, e2.getY() - viewCenterY);
            if (gain>0){
                clockwise = false;
                Logger2.log("GestureListenerLayout","onScroll- 逆时针 scrollTheta="+ gain);
            }else {
                clockwise = true;
                Logger2.log("GestureListenerLayout","onScroll--onScroll- 顺时针 scrollTheta="+ gain);
            }

            // The cast applies to gain before the integer division, so 17.9 becomes 17 / 6 = 2
            // degrees, and any gain smaller than 6 in size rotates nothing.
            int rotation = (int) gain / 6;
            int newAngle = angle - rotation;
            setViewRotate(newAngle);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            isFlinging = true;
            float viewCenterX = (getLeft() + getRight()) * 0.5f;
            float viewCenterY = (getTop() + getBottom()) * 0.5f;
            float gain = computeScrollTheta(velocityX, velocityY,
                    e2.getX() - viewCenterX, e2.getY() - viewCenterY);

            int rotation = (int) gain / 6;
            if (gain>0){
                //顺时针
                clockwise = true;
                Logger2.log("GestureListenerLayout","onFling- 顺时针 scrollTheta="+ gain);
            }else {
                Logger2.log("GestureListenerLayout","onFling- 逆时针 scrollTheta="+ gain);
                //逆进转动
                clockwise = false;
            }
            //angle 欲执行动画的起点
            scroller.abortAnimation();
            // Only the Y axis is used. It starts at the current angle, takes gain / 6 as its
            // velocity and has no bounds, so the value can pass 360 until setViewRotate folds it
            // back.
            scroller.fling(0, angle, 0, rotation, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            //View 刷新绘制过程
            ViewCompat.postInvalidateOnAnimation(GestureListenerLayout.this);

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }

    public void setOnSelectedItemListener(OnSelectedItemListener onSelectedItemListener) {
        selectedItemListener = onSelectedItemListener;
    }

    /**
     * Receives the index 0..7 from setViewRotate on every angle change, including each scroll
     * step, each fling frame and each snap frame.
     */
    public interface OnSelectedItemListener{
        void onItemSelected(int position);
    }
}
