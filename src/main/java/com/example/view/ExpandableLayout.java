/*
 * Expands and collapses a content panel below a clickable handle by animating the panel's layout
 * height between zero and a height cached on the first measure pass. The public Display method and
 * the handle's click listener both toggle the panel, and each keeps its own boolean flag, so
 * neither sees the other's state. A toggle picks a cached DropDownAnim and runs it on this layout
 * while the animation resizes the content view. It then sets the handle's label and, when the
 * animation ends, reports the new state through the registered ICoallBack.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;

public class ExpandableLayout extends LinearLayout {

    /**
     * Receives true after a collapse animation ends and false after an expand. Both toggles call
     * it without a null check, so setonClick must be called before the first toggle finishes.
     */
    ICoallBack icallBack = null;
    public interface ICoallBack {
        public void onClickButton(boolean isOpend);
    }

    public void setonClick(ICoallBack iBack)
    {
        icallBack = iBack;
    }

    /**
     * Natural heights of the content and the handle, filled in by onMeasure. Zero means not yet
     * measured, so a view that really measures zero is measured again on every pass.
     */
    int mContentHeight = 0;
    int mTitleHeight = 0;

    /**
     * Toggle state used only by Display. It starts false, so the first Display call takes the
     * collapsing branch.
     */
    private boolean isDisplay=false;


    private Context mContext;
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mContentHeight == 0) {
            // A height spec of 0 is unspecified mode with no limit, so this records the content's
            // full natural height. It is cached once, before any animation has shrunk the content.
            mContentView.measure(widthMeasureSpec, 0);
            mContentHeight = mContentView.getMeasuredHeight();
        }
        if (mTitleHeight == 0) {
            mHandleView.measure(widthMeasureSpec, 0);
            mTitleHeight = mHandleView.getMeasuredHeight();


        }

        // Normal LinearLayout measuring still follows, so the children end with specs from the
        // real pass rather than from the probing measures above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private ImageView mIconExpand;
    private TextView mHandleView;
    private LinearLayout mContentView;
    private Animation animationDown;
    private Animation animationUp;
    private boolean isExpand;
    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        mHandleView = (TextView)findViewById(R.id.conversation_display_packup);
        mContentView = (LinearLayout)findViewById(R.id.conversation_display_packup_a);


        mHandleView.setOnClickListener(new ExpandListener());

    }

    /**
     * Toggles the content from code with a 100 ms animation, following the same steps as a handle
     * click but with its own flag.
     */
    public void Display(){
        clearAnimation();
        if(isDisplay){
            if (animationDown == null) {

                // Built once and then reused, so its target height is whatever mContentHeight held
                // on the first call. A later change in content size is not picked up.
                animationDown = new DropDownAnim(mContentView, mContentHeight, true);
                animationDown.setDuration(100);
            }
            // The animation runs on this layout, but DropDownAnim rewrites the content view's
            // height on each frame. willChangeBounds returning true tells the framework that
            // layout changes.
            startAnimation(animationDown);
            animationDown.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {

                    icallBack.onClickButton(false);
                }
            });
            // Only the expanding branch also fades the content with the animalpha resource,
            // alongside the height change.
            mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.animalpha));
            mHandleView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02be");
            isDisplay = false;
        }else{
            isDisplay = true;
            if (animationUp == null) {
                animationUp = new DropDownAnim(mContentView, mContentHeight, false);
                animationUp.setDuration(100);

            }
            startAnimation(animationUp);
            animationUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    icallBack.onClickButton(true);

                }
            });

            mHandleView.setText("\ufffd\ufffd\ufffd\u0579\ufffd\ufffd\u022b\ufffd\ufffd");
        }

    }

    /**
     * Drives a view's height from 0 up to targetHeight when down is true, or from targetHeight
     * down to 0 when it is false. With targetHeight 300 and interpolated time 0.25, the height is
     * 75 going down and 225 going up.
     */
    class DropDownAnim extends Animation{ // 下拉动画

        private View view; // 执行动画的视图控件
        private boolean down; // 区分上拉下拉
        private int targetHeight; // 视图空间的高度

        public DropDownAnim(View targetView, int targetHeight,
                            boolean down) {
            view = targetView;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation transformation) {
            int newHeight; // 非常简单的高度迅速变化
            if (down) {
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            view.getLayoutParams().height = newHeight; // 提示布局器变化高度
            view.requestLayout();
            // Makes a GONE content view visible on the first frame so the height change can be
            // seen. Nothing here hides it again at height 0.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {

            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Handles handle clicks with the same steps as Display, using the flag isExpand and a 200 ms
     * duration. Both paths share the cached animationDown and animationUp, so whichever path
     * creates an animation first fixes its duration for both.
     */
    private class ExpandListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {

            ExpandableLayout.this.clearAnimation();
            if (ExpandableLayout.this.isExpand) {
                if (ExpandableLayout.this.animationDown == null) {

                    ExpandableLayout.this.animationDown = new DropDownAnim(ExpandableLayout.this.mContentView, ExpandableLayout.this.mContentHeight, true);
                    ExpandableLayout.this.animationDown.setDuration(200);
                }
                ExpandableLayout.this.startAnimation(ExpandableLayout.this.animationDown);
                ExpandableLayout.this.animationDown.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        icallBack.onClickButton(false);
                    }
                });
                mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.animalpha));
                mHandleView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02be");
                ExpandableLayout.this.isExpand = false;
                }else{
                    // The flag flips before the animation starts, so a second click during the 200
                    // ms takes the other branch, and clearAnimation cuts the first animation
                    // short.
                    ExpandableLayout.this.isExpand = true;
                if (ExpandableLayout.this.animationUp == null) {
                    ExpandableLayout.this.animationUp = new DropDownAnim(ExpandableLayout.this.mContentView, ExpandableLayout.this.mContentHeight, false);
                    ExpandableLayout.this.animationUp.setDuration(200);

                }
                ExpandableLayout.this.startAnimation(ExpandableLayout.this.animationUp);
                ExpandableLayout.this.animationUp.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        icallBack.onClickButton(true);
                    }
                });

                mHandleView.setText("\ufffd\ufffd\ufffd\u0579\ufffd\ufffd\u022b\ufffd\ufffd");
            }
        }
    }
}
