/*
 * Shows a dialog pinned to the bottom of the window with one to three option rows plus a cancel
 * row, and forwards taps to a caller-supplied listener. Each constructor stores the labels and the
 * row count, then calls initView. initView inflates the layout, hides the unused rows, sizes the
 * first row and places the window at the bottom. Taps go through the inner listener class, which
 * maps the tapped view id to one of four callbacks, and nothing happens until setClickListener has
 * been called. The colour and text setters change views that initView has already filled, so they
 * override its defaults, such as the red text of a single item.
 */
package com.obbetia.mesh.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.mesh.activity.R;

/**
 * @describe 用于底部弹出数据内容对话框
 */
public class BottomDialog extends Dialog {
    private TextView mItemTxt1;
    private TextView mItemTxt2;
    private TextView mItemTxt3;
    private TextView mItemTxtCancel;
    private String mItem1Name;
    private String mItem2Name;
    private String mItem3Name;
    /**
     * Number of option rows, 1, 2 or 3, fixed by the constructor used; initView reads it to decide
     * which rows stay visible.
     */
    private int itemCount;
    private Context mContext;
    /**
     * Null until setClickListener is called, and taps made while it is null are ignored.
     */
    private BottomDialogListener mListener;

    /**
     * The item 2 and item 3 callbacks can only fire when those rows are shown; a one-item dialog
     * hides both rows.
     */
    public interface BottomDialogListener {
        void onItem1Listener();

        void onItem2Listener();

        void onItem3Listener();
        void onItemCancelListener();
    }

    /**
     * Single-option form: initView hides rows 2 and 3, and gives the one row its own background
     * and red text.
     */
    public BottomDialog(Context context, String item1Name) {
        super(context, R.style.dialog_bottom);
        this.mContext = context;
        mItem1Name = item1Name;
        itemCount = 1;
        initView();
    }

    public BottomDialog(Context context, String item1Name, String item2Name) {
        super(context, R.style.dialog_bottom);
        this.mContext = context;
        mItem1Name = item1Name;
        mItem2Name = item2Name;
        itemCount = 2;
        initView();
    }

    public BottomDialog(Context context, String item1Name, String item2Name, String item3Name) {
        super(context, R.style.dialog_bottom);
        this.mContext = context;
        mItem1Name = item1Name;
        mItem2Name = item2Name;
        mItem3Name = item3Name;
        itemCount = 3;
        initView();
    }

    /**
     * Must run after the label fields and itemCount are set, which is why every constructor
     * assigns them before calling it.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_bottom, null);

        LinearLayout mItem1Layout = (LinearLayout) view.findViewById(R.id.item1_layout);
        LinearLayout mItem2Layout = (LinearLayout) view.findViewById(R.id.item2_layout);
        LinearLayout mItem3Layout = (LinearLayout) view.findViewById(R.id.item3_layout);
        mItemTxt1 = (TextView) view.findViewById(R.id.dialog_item1_txt);
        mItemTxt2 = (TextView) view.findViewById(R.id.dialog_item2_txt);
        mItemTxt3 = (TextView) view.findViewById(R.id.dialog_item3_txt);
        mItemTxtCancel = (TextView) view.findViewById(R.id.dialog_cancel);

        ViewGroup.LayoutParams layoutParams;

        // One item sets the first row to 55dp, two items set it to 110dp, and three items keep the
        // heights from the layout.
        if (itemCount == 1) {
            mItem2Layout.setVisibility(View.GONE);
            mItem3Layout.setVisibility(View.GONE);
            layoutParams = mItem1Layout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(mContext, 55.0f);
            mItem1Layout.setLayoutParams(layoutParams);
            mItem1Layout.setBackgroundResource(R.mipmap.dialog_bg4);
            mItemTxt1.setText(mItem1Name);
            mItemTxt1.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        }else if (itemCount == 2){
            mItem3Layout.setVisibility(View.GONE);
            layoutParams = mItem1Layout.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(mContext, 110.0f);
            mItem1Layout.setLayoutParams(layoutParams);
            mItemTxt1.setText(mItem1Name);
            mItemTxt2.setText(mItem2Name);
        }else {
            mItemTxt1.setText(mItem1Name);
            mItemTxt2.setText(mItem2Name);
            mItemTxt3.setText(mItem3Name);
        }

        // Every view, including a hidden row, gets a listener, but a row set to GONE cannot be
        // tapped; onClick tells the rows apart by view id.
        mItemTxt1.setOnClickListener(new clickListener());
        mItemTxt2.setOnClickListener(new clickListener());
        mItemTxt3.setOnClickListener(new clickListener());
        mItemTxtCancel.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        // The window is placed at the bottom, and y is then an offset up from the bottom edge:
        // 10dp converted to pixels for the current screen density.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = DensityUtil.dip2px(mContext, 10.0F);
            dialogWindow.setAttributes(lp);
        }
        setContentView(view);
    }

    /**
     * The null guards cover a layout in which findViewById found no view for that id.
     */
    public void setItemCancelTextColor(int color) {
        if (mItemTxtCancel != null) mItemTxtCancel.setTextColor(color);
    }

    public void setItemCancelText(String text) {
        if (mItemTxtCancel != null) mItemTxtCancel.setText(text);
    }

    public void setItem1TextColor(int color) {
        if (mItemTxt1 != null) mItemTxt1.setTextColor(color);
    }

    public void setItem2TextColor(int color) {
        if (mItemTxt2 != null) mItemTxt2.setTextColor(color);
    }

    public void setItem3TextColor(int color) {
        if (mItemTxt3 != null) mItemTxt3.setTextColor(color);
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Any view id not listed falls through to default and triggers no callback.
            switch (v.getId()) {
                case R.id.dialog_item1_txt:
                    if (mListener != null) {
                        mListener.onItem1Listener();
                    }
                    break;
                case R.id.dialog_item2_txt:
                    if (mListener != null) {
                        mListener.onItem2Listener();
                    }
                    break;
                case R.id.dialog_item3_txt:
                    if (mListener != null) {
                        mListener.onItem3Listener();
                    }
                    break;
                case R.id.dialog_cancel:
                    if (mListener != null) {
                        mListener.onItemCancelListener();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns all callbacks off again.
     */
    public void setClickListener(BottomDialogListener clickListener) {
        this.mListener = clickListener;
    }
}
