/*
 * Constructing a DownApp immediately shows an update prompt. Confirming it opens a non-cancelable
 * progress dialog and starts an UpdataDownLoad for a fixed APK URL and file name. The downLoad
 * field connects the progress dialog's cancel button to the running download.
 */
package com.velvevik.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DownApp {

    Context context;

    /**
     * Assigned in buildDialog right after the dialog is shown. The dialog's cancel button reads it
     * to stop the transfer with setRunning(false).
     */
    UpdataDownLoad downLoad;


    /**
     * The constructor itself shows a dialog, so the context passed in must be one that can display
     * dialogs.
     */
    public DownApp(Context context) {
        this.context = context;
        String url = "https://downloads.example/app/app_v1.apk";
        String name = "YPrich.apk";

        updateDlg(url, name);
    }

    private void updateDlg(final String url, final String name) {
        AlertDialog.Builder builders = new AlertDialog.Builder(context);
        builders.setTitle("检测到有新版本，是否进行更新");
        builders.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                buildDialog(url, name);
            }


        });
        builders.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Declining only closes the prompt, and no download is created.
                dialog.cancel();
            }
        });
        builders.show();
    }

    public void buildDialog(String url, String name) {

        ProgressDialog m_pDialog = new ProgressDialog(context);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle("提示");
        m_pDialog.setMessage("正在为您下载中，请稍等。。。");
        m_pDialog.setProgress(100);
        m_pDialog.setCancelable(false);//返回按钮不可用
        m_pDialog.setCanceledOnTouchOutside(false);//触屏点击不可用
        m_pDialog.setIndeterminate(false);
        m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                downLoad.setRunning(false);
                dialog.cancel();
            }
        });
        m_pDialog.show();

        // The progress dialog and context are handed to UpdataDownLoad, and upTheard then starts
        // the transfer.
        downLoad = new UpdataDownLoad(url, name, m_pDialog, context);

        downLoad.upTheard();
    }

}
