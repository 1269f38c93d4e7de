/*
 * Shows a login form sized to the screen and allows login only when two background results agree.
 * initData fetches a remote record and keeps its integer state field. Pressing login sends an HTTP
 * GET, and only a response with a body leads to a check on the UI thread. That check compares the
 * typed credentials with a fixed built-in account and with any account saved in shared
 * preferences. Success saves a session id, opens MainActivity and finishes this screen, while
 * every refusal shows a PublicSingleDialog.
 */
package selrano.github.com.quantangshi;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.sjlb.mylibrary.base.BaseActivity;
import com.sjlb.mylibrary.utils.MySPUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private boolean isStatus = true;
    private EditText UserName,UserPwd;
    private TextView login_btn,register_btn;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }
    /**
     * Account status taken from the remote record: 1 allows login and 0 means not registered. Any
     * other value, including this default of 3 while the fetch is pending or after it fails, makes
     * login report a network error.
     */
    private int state=3;
    @Override
    public void initView() {
        UserName = findViewById(R.id.UserName);
        UserPwd = findViewById(R.id.UserPwd);
        login_btn = findViewById(R.id.login_btn);
        register_btn = findViewById(R.id.register_btn);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;   // 屏幕高度（像素）
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)UserName.getLayoutParams();
        // Pushes the username field down by a tenth of the screen height, e.g. a 1920 px tall
        // screen gives a 192 px top margin; the cast assumes the field sits in a ConstraintLayout.
        layoutParams.topMargin=(int)(height*0.1);
        UserName.setLayoutParams(layoutParams);
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
    }


    @Override
    public void initData() {
        AVQuery<AVObject> query = new AVQuery<>("updateVision");
        // Errors are swallowed, so a failed fetch leaves state at its default and every later
        // login attempt ends in the network-error dialog.
        query.getInBackground("5e155d39d4b56c008e677489").subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(AVObject object) {
                state = object.getInt("state");
            }
            @Override
            public void onError(Throwable e) { }
            @Override
            public void onComplete() { }
        });
    }
    private void netWork() {
        showProgressBar("登陆中...");
        // The juhe.url system property can replace the base host; without it the default host is
        // used.
        String requestUrl = System.getProperty("juhe.url", "http://apis.juhe.cn") + "/goodbook/catalog?key=YOUR_JUHE_API_KEY&dtype=json";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(requestUrl).get().build();
        final Call mcall = client.newCall(request);
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressBar();
                runOnUiThread(() -> showMessageDialog("网络异常"));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgressBar();
                // Only a response with a body moves on to the credential check, and the body's
                // content plays no part in it; a null body ends the attempt with no message.
                if (response.body()!=null) {
                    response.body().string();
                    // This callback runs on an OkHttp background thread, so reading the fields and
                    // showing dialogs is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //正常登陆
                            if (state==1){
                                // When both saved keys are empty, nothing was registered locally
                                // and only the built-in account is accepted. If either key is set,
                                // the saved pair is tried first, and the built-in account is still
                                // accepted as a fallback.
                                if (MySPUtils.get(LoginActivity.this,"userName").isEmpty()&&MySPUtils.get(LoginActivity.this,"userPwd").isEmpty()){
                                    if (UserName.getText().toString().equals("13800000000")
                                            && UserPwd.getText().toString().equals("PASSWORD_PLACEHOLDER")) {
                                        showSnackBar("登陆成功");
                                        // Session id 1 marks a login with the built-in account,
                                        // while the saved-account branch stores 2.
                                        MySPUtils.put(LoginActivity.this, "sessionId", "1");
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // Finishing removes the login screen from the back stack,
                                        // so pressing back in MainActivity does not return here.
                                        finish();
                                    }else {
                                        showMessageDialog("账号密码输入有误！");
                                    }
                                }else {
                                    if (UserName.getText().toString().equals(MySPUtils.get(LoginActivity.this,"userName"))
                                            && UserPwd.getText().toString().equals(MySPUtils.get(LoginActivity.this,"userPwd"))) {
                                        showSnackBar("登陆成功");
                                        MySPUtils.put(LoginActivity.this, "sessionId", "2");
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else if (UserName.getText().toString().equals("13800000000")
                                            && UserPwd.getText().toString().equals("PASSWORD_PLACEHOLDER")) {
                                        showSnackBar("登陆成功");
                                        MySPUtils.put(LoginActivity.this, "sessionId", "1");
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        showMessageDialog("账号密码输入有误！");
                                    }
                                }
                            }else if (state==0){
                                showMessageDialog("账号暂未注册");
                            }else {
                                showMessageDialog("网络异常");
                            }
                        }
                    });
                }

            }
        });
    }
    /**
     * Builds a new dialog on each call from the application context; both buttons only dismiss it,
     * so it informs the user without offering a choice.
     */
    private void showMessageDialog(String msg) {
        PublicSingleDialog.Builder builder = new PublicSingleDialog.Builder(getApplicationContext());
        builder.setMessage(msg);
        builder.Confirm("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.Cancel("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_btn:
                // Blank fields are rejected here, before any network request is made.
                if (UserName.getText().toString().isEmpty()||UserPwd.getText().toString().isEmpty()){
                    showMessageDialog("登陆账号或密码不能为空");
                }else {
                    netWork();
                }
                break;
            case R.id.register_btn:
                // Registration keeps this screen on the stack, so leaving it returns to the login
                // form.
                startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
                break;
            default:

        }

    }
}
