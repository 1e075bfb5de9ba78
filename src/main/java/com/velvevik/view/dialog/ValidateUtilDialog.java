/*
 * Bottom-anchored password-entry dialog. Both constructors build and show it at once. The pay
 * button hands the typed text to the ValidateListener, guarded by isClicked until
 * cancelPayDialog() resets it. The close area calls an optional CloseListener and then cancels.
 * The find-password link starts EPwdActivity_ with an epwd_type extra of AppCommon.EPWD.find. Soon
 * after showing, the password field gets focus and the soft keyboard is asked for; cancelling
 * hides the keyboard, resets the guard and drops the dialog reference.
 */
package com.velvevik.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.activity.mine.EPwdActivity_;
import com.velvevik.common.AppCommon;
import com.yp.yprich.R;

import java.util.Timer;
import java.util.TimerTask;

public class ValidateUtilDialog {

    private Context context;

    private ValidateListener validateListener;
    private CloseListener closeListener;

    /**
     * Set on the first pay tap and cleared only in cancelPayDialog(), so while one dialog stays
     * open every later tap is ignored.
     */
    private Boolean isClicked = false;

    /**
     * 验证提供者
     */
    public interface ValidateListener {
        public void listener(String pwd);
    }

    /**
     * 关闭监听
     */
    public interface CloseListener {
        public void closeListener();
    }


    /**
     * Without a CloseListener, tapping the close area only cancels the dialog.
     */
    public ValidateUtilDialog(Context context, ValidateListener validateListener) {
        this.context = context;
        this.validateListener = validateListener;
        showPayDialog();
    }

    public ValidateUtilDialog(Context context, ValidateListener validateListener, CloseListener closeListener) {
        this.context = context;
        this.validateListener = validateListener;
        this.closeListener = closeListener;
        showPayDialog();
    }


    Dialog dg_pay;
    EditText et_pwd;

    public void showPayDialog() {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_pay_bill, null);
        // A new Dialog is created on every call and overwrites dg_pay.
        dg_pay = new Dialog(context, R.style.dialog);
        dg_pay.setCanceledOnTouchOutside(false);
        TextView view = (TextView) ll.findViewById(R.id.tv_money);
        et_pwd = (EditText) ll.findViewById(R.id.et_pwd);

        LinearLayout ll_close = (LinearLayout) ll.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.closeListener();
                }
                cancelPayDialog();
            }
        });
        TextView tv_findpwd = (TextView) ll.findViewById(R.id.tv_findpwd);
        tv_findpwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b = new Bundle();
                b.putInt("epwd_type", AppCommon.EPWD.find);
                Intent intent = new Intent(context, EPwdActivity_.class);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });

        Button btn_pay = (Button) ll.findViewById(R.id.btn_pay);

        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the raw field text, which may be empty; the guard is set even
                // when no listener is registered.
                if (!isClicked) {
                    if (validateListener != null) {
                        validateListener.listener(et_pwd.getText().toString());
                    }
                    isClicked = true;
                }
            }
        });

        // The back key cannot cancel it either, so it closes only through the close area or a call
        // to cancelPayDialog().
        dg_pay.setCancelable(false);
        dg_pay.getWindow().setGravity(Gravity.BOTTOM);

        dg_pay.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dg_pay.show();
        // The 200 ms delay lets the dialog window appear before focus is requested and the soft
        // keyboard is asked for. The timer ends its thread once the task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (et_pwd != null) {
                    et_pwd.setFocusable(true);
                    et_pwd.setFocusableInTouchMode(true);
                    et_pwd.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_pwd.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_pwd, 0);
                }
            }
        }, 200);


    }

    public void cancelPayDialog() {

        if (dg_pay != null && dg_pay.isShowing()) {

            // The keyboard is hidden using the field's window token, so this must happen before
            // the dialog is cancelled and its window removed.
            InputMethodManager imm = (InputMethodManager) et_pwd.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_pwd.getWindowToken(), 0);
            // Resetting the guard lets the pay button fire again on the dialog built by the next
            // showPayDialog().
            isClicked = false;
            dg_pay.cancel();
            // Nulling the reference makes later calls no-ops until showPayDialog() runs again.
            dg_pay = null;
        }

    }


}
