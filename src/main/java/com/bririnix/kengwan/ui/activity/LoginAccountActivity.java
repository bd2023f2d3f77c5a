/*
 * Logs a user in from two text fields. A tap on the login button checks the trimmed inputs
 * locally, then posts them to the login endpoint while a loading dialog is up. Success stores the
 * returned user through SQLiteDbHelper and closes the screen. Failure leaves the screen open with
 * an error toast.
 */
package com.bririnix.kengwan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.db.DBUser;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.JsonCallback;
import com.bririnix.kengwan.http.okgo.McResponse;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.http.okgo.model.Response;
import com.bririnix.kengwan.tools.MCUtils;

/**
 * Logs in with account and password, saves the user and closes.
 */
public class LoginAccountActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // below without a request.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            MCUtils.TS("请输入账号和密码");
            return;
        }
        // The dialog is dismissed first in both callbacks, so it closes whichever way the request
        // ends.
        MCUtils.ShowLoadDialog(this);
        OkGo.<McResponse<DBUser>>post(HttpCom.USER_LOGIN)
                .tag(this)
                .params("account", account)
                .params("password", password)
                .execute(new JsonCallback<McResponse<DBUser>>() {
                    @Override
                    public void onSuccess(Response<McResponse<DBUser>> response) {
                        MCUtils.DissLoadDialog();
                        // The reply's data object is stored as the logged-in user, then a toast is
                        // shown and the screen closes itself, so a success needs no further step
                        // here.
                        SQLiteDbHelper.saveUser(response.body().data);
                        MCUtils.TS("登录成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<McResponse<DBUser>> response) {
                        MCUtils.DissLoadDialog();
                        MCUtils.TS(MCUtils.getErrorString(response));
                    }
                });
    }
}
