/*
 * Turns the registration result posted to this handler into feedback on RegisterActivity. msg.what
 * selects the outcome. Every failure code shows a toast and clears some input, and only what 1
 * closes the screen.
 */
package com.obdera.chinaacc.tv.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.tv.R;
import com.obdera.common.dialog.ToastUtil;

class RegisterHandler extends Handler {

    private final RegisterActivity registerActivity;

    RegisterHandler(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is dismissed for every message, including unknown codes that fall
        // through to default.
        registerActivity.dismissLoadingDialog();
        switch (msg.what) {
            case 0:
                ToastUtil.show(RegisterActivity.instance, "注册失败");
                // Only the password box is cleared here, so the typed username stays in place.
                registerActivity.passwordEdit.setText("");

                break;
            case 1:
                // The result is set before finish() so the calling activity receives RESULT_OK
                // when this screen closes.
                registerActivity.setResult(Activity.RESULT_OK);
                ToastUtil.show(RegisterActivity.instance, "注册成功 请登陆");
                registerActivity.finish();
                break;
            case 2:
                ToastUtil.show(RegisterActivity.instance, R.string.login_error_auth);
                registerActivity.passwordEdit.setText("");

                break;
            case 3:
                ToastUtil.show(RegisterActivity.instance,
                        R.string.login_error_nouser);
                // This is the only case that clears the username as well as the password.
                registerActivity.userNameEdit.setText("");
                registerActivity.passwordEdit.setText("");
                break;
            case 4:
                ToastUtil.show(RegisterActivity.instance,
                        R.string.login_error_user_offline);
                registerActivity.passwordEdit.setText("");

                break;
            case 8:
                ToastUtil.show(RegisterActivity.instance,
                        R.string.login_error_exist);
                registerActivity.passwordEdit.setText("");
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
