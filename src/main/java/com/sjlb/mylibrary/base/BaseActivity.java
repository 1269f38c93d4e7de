/*
 * Base screen whose onCreate sets the subclass's layout, then calls initView before initData, so
 * views exist before data work starts. It also offers one progress dialog and a short toast.
 */
package com.sjlb.mylibrary.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    public abstract int setLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        initView();
        initData();
    }

    public void showProgressBar(String msg) {
        // Each call replaces the stored dialog, so hideProgressBar can dismiss only the latest
        // one.
        progressDialog = ProgressDialog.show(this, null, msg);
    }

    public void hideProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSnackBar(String msg) {
        // Despite the name, this shows a short Toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
