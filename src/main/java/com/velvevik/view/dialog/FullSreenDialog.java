/*
 * Shows a full-screen guide dialog that a touch outside it cannot close. Tapping its image passes
 * false to MyShareprefrence.setShowHomeImge, closes the dialog and then calls the CancelDialog
 * callback given to the constructor.
 */
package com.velvevik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

public class FullSreenDialog {

	Context context;
	private CancelDialog cancelDialog;
	Dialog dg;

	public interface CancelDialog {
		public void cancelDialog();
	}

	public FullSreenDialog(Context context, CancelDialog cancelDialog) {
		this.context = context;
		this.cancelDialog = cancelDialog;
	}

	public void showPayDialog() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.activity_first_in_guide, null);
		// The Dialog is created only when none is held, and cancelDialog() nulls it, so the next
		// show after a cancel builds a fresh one.
		if (dg == null) {
			dg = new Dialog(context, R.style.dialog);
		}
		dg.setCanceledOnTouchOutside(false);
		dg.getWindow().setGravity(Gravity.CENTER);
		dg.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dg.show();

		ImageView iv_first_show = (ImageView) ll.findViewById(R.id.iv_first_show);
		iv_first_show.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyShareprefrence.setShowHomeImge(false);
				// The dialog is closed before the callback runs, so the callback already sees dg
				// as null.
				cancelDialog();
				cancelDialog.cancelDialog();
			}
		});

	}

	/**
	 * Does nothing unless a dialog is held and showing, so a second call is a no-op.
	 */
	public void cancelDialog() {
		if (dg != null && dg.isShowing()) {
			dg.cancel();
			dg = null;
		}
	}

}
