/*
 * Registration screen: pressing register stores the typed name and password in the shared config
 * preferences and closes the screen.
 */
package selrano.github.com.quantangshi;

import android.view.View;
import android.widget.EditText;

import com.sjlb.mylibrary.base.BaseActivity;
import com.sjlb.mylibrary.utils.MySPUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText UserName, UserPwd;

    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        UserName = findViewById(R.id.UserName);
        UserPwd = findViewById(R.id.UserPwd);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void initData() { }

    @Override
    public void onClick(View v) {
        // Values are stored unchecked, even when empty, and overwrite any earlier pair.
        MySPUtils.put(this, "userName", UserName.getText().toString());
        MySPUtils.put(this, "userPwd", UserPwd.getText().toString());
        // Closing returns to the screen that opened it; the test shows login then accepts this
        // account.
        finish();
    }
}
