/*
 * Activates a card. The user types a phone number and an SMS code, plus a card number when the
 * intent brought no card id. A TextWatcher on every input re-runs updateButtons, which enables the
 * code and confirm buttons. The code button starts a CodeCountdownHandler countdown and asks the
 * presenter for a code, and confirm sends an activation request. The presenter answers through the
 * ActiveCardView callbacks, which hide the loading state and show a toast; on activation success
 * they also post a CardData event and return RESULT_OK with the card id.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.ActiveCardView;
import com.talbera.presenter.ActiveCardPresenter;
import com.talbera.request.bean.CardActive;
import com.talbera.request.bean.GetCode;
import com.talbera.response.CommonResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.bean.CardData;
import com.talbera.util.UserPreferences;

import io.dcloud.H5B731EF7.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 激活卡页面：没有传入卡 ID 时输入卡号，再输入手机号和验证码激活
 */
public class ActiveCardActivity extends MVPBaseActivity<ActiveCardView, ActiveCardPresenter>
        implements View.OnClickListener, ActiveCardView, CodeCountdownHandler.Owner {

    private View mCardNoLayout;
    private EditText mCardNoEditText;
    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private TextView mCodeButton;
    private TextView mConfirmButton;

    private String cardId;
    /**
     * Defaults to 1 when the intent carries no card type.
     */
    private int cardType;
    /**
     * Code returned by the last get-code response; it is null while a request is pending and is
     * compared with the input before confirming.
     */
    private String verifyCode;
    /**
     * Created on the first code request and then reused; the get-code callbacks call stop on it,
     * which relies on that request having been made.
     */
    private CodeCountdownHandler countdownHandler;

    @Override
    protected ActiveCardPresenter createPresenter() {
        return new ActiveCardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_card);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.cards_active_card_title_str);
        findViewById(R.id.title_layout_left_imageView).setOnClickListener(this);

        mCardNoLayout = findViewById(R.id.active_card_card_no_layout);
        mCardNoEditText = (EditText) findViewById(R.id.active_card_card_no_editText);
        mPhoneEditText = (EditText) findViewById(R.id.active_card_phone_editText);
        mCodeEditText = (EditText) findViewById(R.id.active_card_code_editText);
        mCodeButton = (TextView) findViewById(R.id.active_card_get_code_textView);
        mConfirmButton = (TextView) findViewById(R.id.active_card_confirm_textView);

        // 从卡列表进入时带卡 ID 和卡类型，从救援中心、个人中心进入时输入实体卡卡号
        Intent intent = getIntent();
        cardId = intent.getStringExtra("cardId");
        cardType = intent.getIntExtra("cardType", 1);
        // The card number row is shown only when no card id was passed.
        mCardNoLayout.setVisibility(TextUtils.isEmpty(cardId) ? View.VISIBLE : View.GONE);

        // The tag holds a Boolean that updateButtons reads through toString, so it must be set
        // before the first updateButtons call. True lets the code button be enabled;
        // CodeCountdownHandler sets it to false during the countdown and back to true in stop.
        mCodeButton.setTag(true);
        mCodeButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mCardNoEditText.addTextChangedListener(inputWatcher);
        mPhoneEditText.addTextChangedListener(inputWatcher);
        mCodeEditText.addTextChangedListener(inputWatcher);
        updateButtons();
    }

    private void updateButtons() {
        // The phone must be exactly 11 characters long. Confirm also needs a code of
        // LoginActivity.CODE_LENGTH and either a card id or a non-empty card number.
        boolean phoneReady = mPhoneEditText.length() == 11;
        mCodeButton.setEnabled(phoneReady && Boolean.valueOf(mCodeButton.getTag().toString()));
        mConfirmButton.setEnabled(phoneReady && mCodeEditText.length() == LoginActivity.CODE_LENGTH
                && (!TextUtils.isEmpty(cardId) || mCardNoEditText.length() > 0));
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
            case R.id.active_card_get_code_textView: {
                // When this call returns false, a no-network toast is shown and no request is
                // sent.
                if (!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (countdownHandler == null) {
                    countdownHandler = new CodeCountdownHandler(this);
                }
                // The countdown starts before the request is sent. Its first message shows 60 and
                // sets the tag to false, so later text edits cannot re-enable the button.
                mCodeButton.setEnabled(false);
                countdownHandler.sendEmptyMessage(0);
                showLoading();
                GetCode getCode = new GetCode();
                getCode.setPhone(mPhoneEditText.getText().toString());
                // With the stored code cleared, a confirm made before the response arrives skips
                // the local comparison below.
                verifyCode = null;
                presenter.requestGetCode(getCode);
                break;
            }
            case R.id.active_card_confirm_textView: {
                if (!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                String codeStr = mCodeEditText.getText().toString();
                // The entered code is compared only when a code is stored; when none is stored, it
                // is sent without a check here.
                if (!TextUtils.isEmpty(verifyCode) && !TextUtils.equals(codeStr, verifyCode)) {
                    Toast.makeText(getApplicationContext(), R.string.input_code_wrong_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                showLoading();
                CardActive cardActive = new CardActive();
                cardActive.setToken(new UserPreferences().getToken(this));
                cardActive.setCardType(cardType);
                cardActive.setPhone(mPhoneEditText.getText().toString());
                cardActive.setSmscode(codeStr);
                // The request carries either the trimmed card number that was typed or the card id
                // from the intent, never both.
                if (TextUtils.isEmpty(cardId)) {
                    cardActive.setCardNO(mCardNoEditText.getText().toString().trim());
                } else {
                    cardActive.setCardID(cardId);
                }
                presenter.requestActiveCard(cardActive);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showActiveResult(CommonResponse result) {
        hideLoading();
        Toast.makeText(getApplicationContext(), R.string.cards_active_card_success_str, Toast.LENGTH_SHORT).show();
        // 通知救援中心刷新按钮状态
        EventBus.getDefault().post(new CardData());
        Intent data = new Intent();
        // Null when the card was activated by its number.
        data.putExtra("cardId", cardId);
        setResult(RESULT_OK, data);
        onBackPressed();
    }

    @Override
    public void showActiveError(String error) {
        hideLoading();
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(error) ? getString(R.string.active_card_failed_str) : error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGetCodeResult(GetCodeResponse result) {
        hideLoading();
        // An empty code in the response counts as a failure. Stopping the countdown restores the
        // button text and lets the user ask for a code again.
        verifyCode = result.getSmscode();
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
        // As with an empty code, stop re-enables the code button once the inputs allow it.
        countdownHandler.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCardNoEditText.removeTextChangedListener(inputWatcher);
        mPhoneEditText.removeTextChangedListener(inputWatcher);
        mCodeEditText.removeTextChangedListener(inputWatcher);
    }

    /**
     * Shared by all three inputs; every edit re-evaluates both buttons.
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
