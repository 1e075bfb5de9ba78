package com.velvevik.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.math.BigDecimal;

public class Util {
	/** the application context, set by App.onCreate */
	public static Context context;

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static void closeKeyBoard(Context ctx, EditText et) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * May be called from any thread; the keyboard is shown on the main thread.
	 */
	public static void openKeyBoard(final Context ctx, final EditText et) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public static void copyText(Context ctx, String text) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * The value rounded half-up to the given number of decimals, e.g. (1234.5, 2) gives "1234.50".
	 */
	public static String doubleFormat(double d, int decimals) {
		return new BigDecimal(String.valueOf(d)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * The versionCode of this installed app, or 0 when it cannot be read.
	 */
	public static int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static boolean isScreenOn(Context ctx) {
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive();
	}

	/**
	 * Shows the drawable in grey. The filter sits on this copy of the drawable, so a later
	 * setImageResource on the same (reused) view shows in colour again. Id 0 clears the image.
	 */
	public static void toGrayImage(ImageView iv, int resId) {
		if (resId == 0) {
			iv.setImageDrawable(null);
			return;
		}
		Drawable d = iv.getContext().getResources().getDrawable(resId).mutate();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		d.setColorFilter(new ColorMatrixColorFilter(cm));
		iv.setImageDrawable(d);
	}
}
