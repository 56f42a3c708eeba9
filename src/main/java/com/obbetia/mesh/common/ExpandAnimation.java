package com.obbetia.mesh.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Toggles a view by sliding its bottom margin: a GONE view is made VISIBLE and its margin goes
 * from -height to 0; a VISIBLE view's margin goes from 0 to -height and it is GONE at the end.
 * The view needs margin layout params (LinearLayout and most parents give them).
 */
public class ExpandAnimation extends Animation {
	private View mAnimatedView;
	private ViewGroup.MarginLayoutParams mViewLayoutParams;
	private int mMarginStart;
	private int mMarginEnd;
	private boolean mCollapse;
	private boolean mWasEndedAlready = false;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mAnimatedView = view;
		mViewLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mCollapse = (view.getVisibility() == View.VISIBLE);

		int height = view.getHeight();
		if (height == 0) {
			// a GONE view was never laid out
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (mCollapse) {
			mMarginStart = mViewLayoutParams.bottomMargin;
			mMarginEnd = -height;
		} else {
			mMarginStart = -height;
			mMarginEnd = 0;
			mViewLayoutParams.bottomMargin = mMarginStart;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			mViewLayoutParams.bottomMargin = mMarginStart
					+ (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			mAnimatedView.requestLayout();
		} else if (!mWasEndedAlready) {
			mViewLayoutParams.bottomMargin = mMarginEnd;
			mAnimatedView.requestLayout();
			if (mCollapse) {
				mAnimatedView.setVisibility(View.GONE);
			}
			mWasEndedAlready = true;
		}
	}
}
