/*
 * Screen opened after a successful login; it shows activity_main and sets up nothing else.
 */
package selrano.github.com.quantangshi;

import com.sjlb.mylibrary.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() { }

    @Override
    public void initData() { }
}
