/*
 * Keeps one Android Animation per slot, each loaded from an R.anim resource using the context
 * given at construction. Each setter loads its resource and stores it, and the matching getter
 * returns the stored object. A getter therefore returns null until its setter has run, and calling
 * a setter again replaces the object with a freshly loaded one.
 */
package com.obbetia.mesh.common;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obbetia.mesh.activity.R;

public class AnimationController {
	/**
	 * Context used by every setter to resolve and inflate its animation resource, so it must be
	 * non-null before any setter is called.
	 */
	Context context;
	Animation push_up_in;
	Animation push_up_out;
	Animation push_down_in;
	Animation push_down_out;
	Animation slide_left_in;
	Animation slide_right_in;
	Animation slide_left_out;
	Animation slide_right_out;
	Animation refresh_rotate;
	Animation clockwise_rotate;
	Animation fade_in;
	Animation fade_out;

	public AnimationController(Context context) {
		this.context = context;
	}

	public Animation getPush_up_in() {
		return push_up_in;
	}

	/**
	 * Setters take no argument; each one loads a fixed resource, so there is no way to inject a
	 * different animation through them.
	 */
	public void setPush_up_in() {
		this.push_up_in = AnimationUtils.loadAnimation(
				context, R.anim.push_up_in);
	}

	public Animation getPush_down_out() {
		return push_down_out;
	}

	public void setPush_down_out() {
		this.push_down_out = AnimationUtils.loadAnimation(
				context, R.anim.push_down_out);
	}

	public Animation getPush_down_in() {
		return push_down_in;
	}

	public void setPush_down_in() {
		this.push_down_in = AnimationUtils.loadAnimation(
				context, R.anim.push_down_in);
	}

	public Animation getPush_up_out() {
		return push_up_out;
	}

	public void setPush_up_out() {
		this.push_up_out = AnimationUtils.loadAnimation(
				context, R.anim.push_up_out);
	}

	public Animation getSlide_left_in() {
		return slide_left_in;
	}

	/**
	 * The slide slots are filled from the push_left and push_right resources, e.g. slide_left_in
	 * loads R.anim.push_left_in.
	 */
	public void setSlide_left_in() {
		this.slide_left_in = AnimationUtils.loadAnimation(
				context, R.anim.push_left_in);
	}

	public Animation getSlide_right_in() {
		return slide_right_in;
	}

	public void setSlide_right_in() {
		this.slide_right_in = AnimationUtils.loadAnimation(
				context, R.anim.push_right_in);
	}

	public Animation getSlide_left_out() {
		return slide_left_out;
	}

	public void setSlide_left_out() {
		this.slide_left_out = AnimationUtils.loadAnimation(
				context, R.anim.push_left_out);
	}

	public Animation getSlide_right_out() {
		return slide_right_out;
	}

	public void setSlide_right_out() {
		this.slide_right_out = AnimationUtils.loadAnimation(
				context, R.anim.push_right_out);

	}

	public Animation getRefresh_rotate() {
		return refresh_rotate;
	}

	public void setRefresh_rotate() {
		this.refresh_rotate = AnimationUtils.loadAnimation(
				context, R.anim.refresh_rotate);
		// Setting the interpolator after loading overrides whatever the resource declares, so the
		// spin turns at a constant rate instead of easing in and out between repeats.
		refresh_rotate.setInterpolator(new LinearInterpolator());
	}

	public Animation getClockwise_rotate() {
		return clockwise_rotate;
	}

	public Animation getFade_in() {
		return fade_in;
	}

	public void setFade_in() {
		this.fade_in = AnimationUtils.loadAnimation(
				context, R.anim.fade_in);
	}

	public Animation getFade_out() {
		return fade_out;
	}

	public void setFade_out() {
		this.fade_out = AnimationUtils.loadAnimation(
				context, R.anim.fade_out);
	}

}
