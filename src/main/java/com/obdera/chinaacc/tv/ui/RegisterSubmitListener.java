/*
 * Validates the registration form when the register button is clicked and calls
 * RegisterActivity.register() only when the input passes. The entered text is first copied into
 * the activity's username, password and phone fields, so register() is called with those values
 * already set.
 */
package com.obdera.chinaacc.tv.ui;

import android.view.View;

import com.obdera.chinaacc.tv.R;
import com.obdera.common.dialog.ToastUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.common.util.PhoneUtil;
import com.obdera.common.util.StringUtil;

/**
 * 注册按钮提交事件监听器
 */
class RegisterSubmitListener implements View.OnClickListener {

    private final RegisterActivity registerActivity;

    RegisterSubmitListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        // Without a network connection nothing is read or checked; only a network error toast is
        // shown.
        if ((NetUtil.isNetworkAvailable(RegisterActivity.instance))) {
        registerActivity.username = registerActivity.userNameEdit.getText().toString();
        registerActivity.password = registerActivity.passwordEdit.getText().toString();
        registerActivity.phone = registerActivity.phoneEdit.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so one click shows at most
        // one warning: empty username, invalid username, empty password, invalid password, then
        // the phone.
        if (registerActivity.username.equals("")) {
            ToastUtil.show(RegisterActivity.instance,
                    R.string.register_warning_nouser);
        } else if (!StringUtil.isValidUsername(registerActivity.username)) {
            ToastUtil.show(RegisterActivity.instance,
                    R.string.register_warning_erroruser);
        } else if (registerActivity.password.equals("")) {
            ToastUtil.show(RegisterActivity.instance,
                    R.string.register_warning_nopsw);
        } else if (!StringUtil.isValidPassword(registerActivity.password)) {
            ToastUtil.show(RegisterActivity.instance,
                    R.string.register_warning_errorpsw);
        } else if (registerActivity.phone.equals("")) {
            registerActivity.register();
        } else if (!PhoneUtil.isValidPhone(registerActivity.phone)) {
            ToastUtil.show(RegisterActivity.instance,
                    R.string.register_warning_phone);
        } else {
            registerActivity.register();
        }
        }else{
        	 ToastUtil.show(RegisterActivity.instance, "网络错误");
        }

    }
}
