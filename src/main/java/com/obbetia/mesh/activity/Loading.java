/*
 * Drives a loading overlay that already exists in a layout, looked up by id in an activity or a
 * view group, with a text, a rotating image and a success image inside it. The start variants show
 * the overlay with the rotation from AnimationController, and end hides it and stops the
 * animation. The startSet variants switch to the success image and post a message that hides the
 * overlay two seconds later through endSet. The visibility methods report the wrapped view group,
 * not this View, so callers test isShow to decide whether work is pending.
 */
package com.obbetia.mesh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.mesh.common.AnimationController;

@SuppressLint("HandlerLeak")
public class Loading extends View {
    public static final int LOADING_RETURN_TIME = 1000;
    public static final int LOADING_RETURN_MSG = 5000;

    Context context;
    AnimationController aController;
    ViewGroup view;
    TextView loadTxt;
    ImageView loadImg, loadOkImg;
    static final int SET_SECCESS_TOAST = 11;

    Activity activity;
    /**
     * Reached only through the public constructors, which must hand the View superclass a Context
     * before looking up the overlay.
     */
    private Loading(Context context) {
        super(context);
    }

    /**
     * The id must name a ViewGroup in the activity's current content view that contains loadtxt,
     * loading_img and loading_ok_img; only this constructor sets activity, leaving context null.
     */
    public Loading(Activity activity, int id) {
        this(activity);
        this.activity = activity;
        view = (ViewGroup) this.activity.findViewById(id);
        loadTxt = (TextView) view.findViewById(R.id.loadtxt);
        loadImg = (ImageView) view.findViewById(R.id.loading_img);
        loadOkImg = (ImageView) view.findViewById(R.id.loading_ok_img);
        aController = new AnimationController(this.activity);
        aController.setRefresh_rotate();
    }

    /**
     * Does the same lookups inside the given group; this path sets context and leaves activity
     * null.
     */
    public Loading(ViewGroup group, int id) {
        this(group.getContext());
        this.context = group.getContext();
        view = (ViewGroup) group.findViewById(id);
        loadTxt = (TextView) view.findViewById(R.id.loadtxt);
        loadImg = (ImageView) view.findViewById(R.id.loading_img);
        loadOkImg = (ImageView) view.findViewById(R.id.loading_ok_img);
        aController = new AnimationController(this.context);
        aController.setRefresh_rotate();
    }

    @Override
    @ViewDebug.ExportedProperty(mapping = {
            @ViewDebug.IntToString(from = VISIBLE, to = "VISIBLE"),
            @ViewDebug.IntToString(from = INVISIBLE, to = "INVISIBLE"),
            @ViewDebug.IntToString(from = GONE, to = "GONE")
    })
    public int getVisibility() {
        // Returns the overlay group's visibility, so isShow is true only while that group is
        // VISIBLE.
        return view.getVisibility();
    }//获取loading的显示状态

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void start() {
        // Leaves loadTxt as it is, so callers set the text first with setLoadTxt, as the save
        // paths do.
        loadOkImg.setVisibility(View.GONE);
        spin();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 开始动画,不改变背景，隐藏文字提示
     *
     */
    public void onlyStart() {
        loadTxt.setVisibility(View.GONE);
        loadOkImg.setVisibility(View.GONE);
        spin();
        view.setVisibility(View.VISIBLE);
    }

    public void start(int id) {
        loadTxt.setText(id);
        loadTxt.setVisibility(View.VISIBLE);
        loadOkImg.setVisibility(View.GONE);
        spin();
        view.setVisibility(View.VISIBLE);
    }

    public void start(String text) {
        loadTxt.setText(text);
        loadTxt.setVisibility(View.VISIBLE);
        loadOkImg.setVisibility(View.GONE);
        spin();
        view.setVisibility(View.VISIBLE);
    }

    /** A new wait: no hide queued by an earlier startSet, and the spinner that it hid shows. */
    private void spin() {
        mHandler.removeMessages(SET_SECCESS_TOAST);
        loadImg.setVisibility(View.VISIBLE);
        loadImg.startAnimation(aController.getRefresh_rotate());
    }

    public void startSetDefault() {
        loadTxt.setText(R.string.loading_txt_set_success);
        loadTxt.setVisibility(View.VISIBLE);
        loadImg.setVisibility(View.GONE);
        // Message SET_SECCESS_TOAST arrives after 2000 ms and calls endSet, which hides the
        // overlay without clearing any animation.
        mHandler.sendEmptyMessageDelayed(SET_SECCESS_TOAST, 2000);
        loadOkImg.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public void startSet(String text) {
        loadTxt.setText(text);
        loadTxt.setVisibility(View.VISIBLE);
        loadImg.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(SET_SECCESS_TOAST, 2000);
        loadOkImg.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the success state like startSet but queues no hide, so the overlay stays until end or
     * endSet is called.
     */
    public void setSuccess(String text) {
        loadTxt.setText(text);
        loadTxt.setVisibility(View.VISIBLE);
        loadImg.setVisibility(View.GONE);
        loadOkImg.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public void setSuccess(int id) {
        loadTxt.setText(id);
        loadTxt.setVisibility(View.VISIBLE);
        loadImg.setVisibility(View.GONE);
        loadOkImg.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the text from a string resource; otherwise it behaves like startSet(String), including
     * the two-second self-hide.
     */
    public void startSet(int id) {
        loadTxt.setText(id);
        loadTxt.setVisibility(View.VISIBLE);
        loadImg.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(SET_SECCESS_TOAST, 2000);
        loadOkImg.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    public void end() {
        // Stops the rotation before hiding; endSet only hides.
        loadImg.clearAnimation();
        view.setVisibility(View.GONE);
    }

    public void endSet() {
        view.setVisibility(View.GONE);
    }

    public void hide_background() {
        // Replaces the group's background with the empty mipmap; nothing in this class restores
        // it.
        view.setBackgroundResource(R.mipmap.empty);
    }

    public void setLoadTxt(int id) {
        loadTxt.setText(id);
    }

    public String getLoadTxt() {
        return loadTxt.getText().toString();
    }

    /**
     * Bound to the looper of the thread that constructed this View; only SET_SECCESS_TOAST is
     * acted on, and other codes fall through to the default handling.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_SECCESS_TOAST:
                    endSet();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
