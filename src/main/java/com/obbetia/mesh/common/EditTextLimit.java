package com.obbetia.mesh.common;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.widget.Toast;

import com.obbetia.mesh.activity.R;

/**
 * Input limits and checks of the settings screens. The input filters run from afterTextChanged
 * with the character just typed (the one before the cursor); they delete what breaks the rule and
 * tell the user with a Toast built from the label set by setMsg. Only one toast shows at a time;
 * toastCancel hides it when the screen closes.
 */
public class EditTextLimit {
	private Context mContext;
	private String msg = "";
	private Toast mToast;

	public EditTextLimit(Context context) {
		mContext = context;
	}

	/**
	 * The field label named in the toasts.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	private void showToast(String text) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public void toastCancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	private static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
	}

	/**
	 * Deletes the len - max characters before the cursor (the ones just typed or pasted).
	 * Returns false when the text was within max.
	 */
	private boolean cutLength(Editable s, int len, int max, int selectionStart) {
		if (len <= max) {
			return false;
		}
		s.delete(Math.max(0, selectionStart - (len - max)), selectionStart);
		showToast(mContext.getString(R.string.limit_max_length, msg, max));
		return true;
	}

	/**
	 * Wi-Fi names: printable ASCII only and at most max characters.
	 */
	public void wifiNameLimit(Editable s, char c, int len, int max, int selectionStart,
			int selectionEnd) {
		if (c < ' ' || c > '~') {
			s.delete(selectionStart - 1, selectionStart);
			showToast(mContext.getString(R.string.limit_invalid_char, msg));
			return;
		}
		cutLength(s, len, max, selectionStart);
	}

	/**
	 * Passwords and names: no Chinese characters and at most max characters.
	 */
	public void ChineseAndLength(Editable s, char c, int len, int max, int selectionStart,
			int selectionEnd) {
		if (isChinese(c)) {
			s.delete(selectionStart - 1, selectionStart);
			showToast(mContext.getString(R.string.limit_no_chinese, msg));
			return;
		}
		cutLength(s, len, max, selectionStart);
	}

	/**
	 * At most max characters.
	 */
	public void LengthLimit(Editable s, int len, int max, int selectionStart, int selectionEnd) {
		cutLength(s, len, max, selectionStart);
	}

	/**
	 * False (with a toast) unless the text starts with an ASCII letter or digit.
	 */
	public boolean startWithLetterAndNumber(String str) {
		if (str.length() > 0) {
			char c = str.charAt(0);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				return true;
			}
		}
		showToast(mContext.getString(R.string.limit_start_letter_number, msg));
		return false;
	}

	/**
	 * True (with a toast) when the text starts with a space.
	 */
	public boolean startWithSpace(String str) {
		if (str.startsWith(" ")) {
			showToast(mContext.getString(R.string.limit_start_space, msg));
			return true;
		}
		return false;
	}

	/**
	 * True (with a toast) when the text ends with a space.
	 */
	public boolean endWidthSpace(String str) {
		if (str.endsWith(" ")) {
			showToast(mContext.getString(R.string.limit_end_space, msg));
			return true;
		}
		return false;
	}
}
