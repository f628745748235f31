/*
 * Binds a phone number to a third-party login account. The user enters an 11-character phone
 * number and an SMS code; confirm then sets the phone on the ThirdUser from the intent and logs in
 * with it. Input watchers re-run updateButtons, and the code button drives a CodeCountdownHandler
 * countdown while the presenter fetches a code. showBaseResult stores the returned login in
 * UserPreferences, posts the LoginResponse on EventBus and closes with RESULT_OK.
 */
package com.talbera.user.center.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.BaseResponseView;
import com.talbera.presenter.LoginPresenter;
import com.talbera.request.bean.GetCode;
import com.talbera.request.bean.ThirdUser;
import com.talbera.response.BaseResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.LoginResponse;
import com.talbera.util.UserPreferences;

import io.dcloud.H5B731EF7.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方登录没有手机号时绑定手机号，绑定后以该手机号登录
 */
public class BindPhoneActivity extends MVPBaseActivity<BaseResponseView, LoginPresenter>
        implements View.OnClickListener, BaseResponseView, CodeCountdownHandler.Owner {

    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private TextView mCodeButton;
    private TextView mConfirmButton;

    /**
     * Read from the "thirdData" parcelable extra. The confirm branch uses it without a check, so
     * this page relies on the extra being present.
     */
    private ThirdUser thirdUser;
    /**
     * Code from the last get-code response, null while a request is pending; it decides whether
     * confirm compares the entered code locally.
     */
    private String verifyCode;
    private CodeCountdownHandler countdownHandler;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.cards_bind_phone_title_str);
        findViewById(R.id.title_layout_left_imageView).setOnClickListener(this);

        mPhoneEditText = (EditText) findViewById(R.id.bind_phone_phone_editText);
        mCodeEditText = (EditText) findViewById(R.id.bind_phone_code_editText);
        mCodeButton = (TextView) findViewById(R.id.bind_phone_get_code_textView);
        mConfirmButton = (TextView) findViewById(R.id.bind_phone_confirm_textView);

        thirdUser = getIntent().getParcelableExtra("thirdData");

        // True in the tag lets updateButtons enable the code button. CodeCountdownHandler flips it
        // during the countdown, and it must be set before updateButtons reads it.
        mCodeButton.setTag(true);
        mCodeButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mPhoneEditText.addTextChangedListener(inputWatcher);
        mCodeEditText.addTextChangedListener(inputWatcher);
        updateButtons();
    }

    private void updateButtons() {
        boolean phoneReady = mPhoneEditText.length() == 11;
        mCodeButton.setEnabled(phoneReady && Boolean.valueOf(mCodeButton.getTag().toString()));
        // This page has no card number input, so confirm needs only the 11-character phone and a
        // code of LoginActivity.CODE_LENGTH.
        mConfirmButton.setEnabled(phoneReady && mCodeEditText.length() == LoginActivity.CODE_LENGTH);
    }

    @Override
    public TextView getCodeButton() {
        return mCodeButton;
    }

    @Override
    public void resetCodeButton() {
        mCodeButton.setText(R.string.send_ver_code_str);
        updateButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
            case R.id.bind_phone_get_code_textView: {
                // When this call returns false, a no-network toast is shown and nothing is sent.
                if (!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (countdownHandler == null) {
                    countdownHandler = new CodeCountdownHandler(this);
                }
                // The countdown starts before the request is sent, so the button stays disabled
                // through a failed request until an error callback calls stop.
                mCodeButton.setEnabled(false);
                countdownHandler.sendEmptyMessage(0);
                showLoading();
                GetCode getCode = new GetCode();
                getCode.setPhone(mPhoneEditText.getText().toString());
                // With the code cleared, a confirm made before the response arrives skips the
                // local comparison.
                verifyCode = null;
                presenter.requestCode(getCode);
                break;
            }
            case R.id.bind_phone_confirm_textView: {
                if (!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                String codeStr = mCodeEditText.getText().toString();
                // The input is compared only when a code was stored; otherwise it passes this
                // check unchecked.
                if (!TextUtils.isEmpty(verifyCode) && !TextUtils.equals(codeStr, verifyCode)) {
                    Toast.makeText(getApplicationContext(), R.string.input_code_wrong_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                showLoading();
                thirdUser.setPhone(mPhoneEditText.getText().toString());
                presenter.loginWithThirdUser(thirdUser);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showBaseResult(BaseResponse response) {
        hideLoading();
        // Anything other than a LoginResponse with a non-empty token is shown as a login failure,
        // and the page stays open.
        String token = response instanceof LoginResponse ? ((LoginResponse) response).getToken() : null;
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(getApplicationContext(), R.string.login_failed_str, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginResponse loginResponse = (LoginResponse) response;
        UserPreferences userHelper = new UserPreferences();
        // The returned phone is saved as the user id, alongside the token, the portrait and the
        // name.
        userHelper.setToken(this, token);
        userHelper.setUserImg(this, loginResponse.getoAuthPortrait());
        userHelper.setUserId(this, loginResponse.getPhone());
        userHelper.setNickName(this, loginResponse.getName());
        // Other screens receive the login through EventBus, and RESULT_OK tells the calling screen
        // that it succeeded.
        EventBus.getDefault().post(loginResponse);
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void showBaseError(String error) {
        hideLoading();
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(error) ? getString(R.string.login_failed_str) : error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGetCodeResult(GetCodeResponse result) {
        hideLoading();
        verifyCode = result.getSmscode();
        // An empty code counts as a failure; stopping the countdown restores the button for
        // another try.
        if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(getApplicationContext(), R.string.get_code_failed_str, Toast.LENGTH_SHORT).show();
            countdownHandler.stop();
        } else {
            Toast.makeText(getApplicationContext(), R.string.get_code_success_str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showGetCodeError(String error) {
        hideLoading();
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(error) ? getString(R.string.get_code_failed_str) : error,
                Toast.LENGTH_SHORT).show();
        countdownHandler.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPhoneEditText.removeTextChangedListener(inputWatcher);
        mCodeEditText.removeTextChangedListener(inputWatcher);
    }

    /**
     * Every edit in either field re-evaluates both buttons.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };
}
