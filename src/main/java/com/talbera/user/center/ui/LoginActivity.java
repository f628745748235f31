/*
 * Drives a phone-number and SMS-code login screen, plus a WeChat sign-in through UMShareAPI, and
 * reports results back to the caller. Button clicks arrive in onClick, which starts requests on
 * the LoginPresenter. The presenter answers through the BaseResponseView callbacks, showBaseResult
 * and showGetCodeResult and their error forms. Two text watchers and a countdown Handler share the
 * code button's Boolean tag, which is false while a resend countdown runs, to decide when each
 * button is enabled. A successful login saves the token and profile in UserPreferences, posts the
 * response on EventBus and closes the screen. Third-party users without a phone go to
 * BindPhoneActivity first.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.BaseResponseView;
import com.talbera.presenter.LoginPresenter;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;
import com.talbera.request.bean.GetCode;
import com.talbera.request.bean.ThirdUser;
import com.talbera.request.bean.User;
import com.talbera.response.BaseResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.LoginResponse;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends MVPBaseActivity implements View.OnClickListener, BaseResponseView {
  /**
   * Exact length the code field must reach before login can be enabled; the phone field must
   * likewise reach exactly 11 characters.
   */
  public static final int CODE_LENGTH = 6;
  public static final int LOGIN_TYPE_PHONE = 1;
  public static final int LOGIN_TYPE_WEIXIN = 4;
  /**
   * onClick assigns only LOGIN_TYPE_PHONE and LOGIN_TYPE_WEIXIN to loginType.
   */
  public static final int LOGIN_TYPE_SINA = 5;

  @BindView(R.id.user_center_login_textView)
  TextView mLoginButton;
  @BindView(R.id.user_center_login_get_code_textView)
  TextView mCodeButton;
  @BindView(R.id.user_center_login_phone_editText)
  EditText mPhoneInputEditText;
  @BindView(R.id.user_center_login_code_editText)
  EditText mCodeInputEditText;

  @BindString(R.string.recapture_code_str)
  String mRecaptureCodeStr;

  /**
   * Created lazily on the first code request, so the code-result callbacks, which only follow such
   * a request, can use it without a null check.
   */
  private CodeCountdownHandler countdownHandler;
  private ThirdLoginListener thirdAuthListener;

  /**
   * SMS code from the last successful code response. It is set to null each time a new code is
   * requested, so a stale code is never compared against new input.
   */
  private String verifyCode;
  private int loginType;
  /**
   * Reused across attempts and filled from platform data; being non-null is what lets
   * showBaseResult send a phone-less login to BindPhoneActivity rather than fail.
   */
  private ThirdUser thirdUser;

  @Override protected Presenter createPresenter() {
    return newLoginPresenter();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_center_login);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);
    ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.login_str);
    ((ImageView) findViewById(R.id.title_layout_left_imageView)).setImageResource(
        R.mipmap.close_icon);

    mLoginButton.setEnabled(false);
    // The tag must be set before the watchers are added, because both read it through toString and
    // would fail on null.
    mCodeButton.setTag(true);
    mCodeButton.setEnabled(false);
    mPhoneInputEditText.addTextChangedListener(phoneTextWatcher);
    mCodeInputEditText.addTextChangedListener(codeTextWatcher);
  }

  /**
   * Returns the code button to its idle state; it is enabled again only if the phone field
   * currently holds 11 characters.
   */
  private void resetCodeButton() {
    mCodeButton.setTag(true);
    mCodeButton.setText(R.string.send_ver_code_str);
    ViewUtils.setEnabled(mCodeButton, mPhoneInputEditText.getText().length() == 11);
  }

  protected LoginPresenter newLoginPresenter() {
    return new LoginPresenter();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(BaseResponse event) {

  }

  @OnClick({
      R.id.user_center_login_textView, R.id.user_center_login_get_code_textView,
      R.id.user_center_login_qq_textView, R.id.user_center_login_weichat_textView,
      R.id.user_center_login_sina_textView, R.id.title_layout_left_imageView
  }) @Override public void onClick(View v) {
    switch(v.getId()) {
      case R.id.title_layout_left_imageView:
        onBackPressed();
        break;
      case R.id.user_center_login_qq_textView:
        Toast.makeText(getApplicationContext(), R.string.third_login_warning_str,
            Toast.LENGTH_SHORT).show();
        break;
      case R.id.user_center_login_weichat_textView:
        // When this check fails, only a toast is shown and no sign-in starts; the code and login
        // branches use the same guard.
        if(!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str,
              Toast.LENGTH_SHORT).show();
          break;
        }
        UMShareAPI api = UMShareAPI.get(this);
        // WeChat is the only platform actually requested. QQ and Sina only show a warning toast.
        if(api.isInstall(this, SHARE_MEDIA.WEIXIN)) {
          if(thirdAuthListener == null) {
            thirdAuthListener = new ThirdLoginListener(this);
          }
          loginType = LOGIN_TYPE_WEIXIN;
          api.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, thirdAuthListener);
        } else {
          Toast.makeText(getApplicationContext(), R.string.no_wechat_warning_str,
              Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.user_center_login_sina_textView:
        Toast.makeText(getApplicationContext(), R.string.third_login_warning_str,
            Toast.LENGTH_SHORT).show();
        break;
      case R.id.user_center_login_get_code_textView:
        if(!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
          break;
        }
        if(countdownHandler == null) {
          countdownHandler = new CodeCountdownHandler(this);
        }

        // The button is disabled and the countdown starts before the request is sent, so repeated
        // taps cannot send several requests while the first is in flight.
        ViewUtils.setEnabled(mCodeButton, false);
        countdownHandler.sendEmptyMessage(0);
        showLoading();
        GetCode code = new GetCode();
        code.setPhone(mPhoneInputEditText.getText().toString());
        verifyCode = null;
        ((LoginPresenter) presenter).requestCode(code);
        break;
      case R.id.user_center_login_textView:
        if(!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str,
              Toast.LENGTH_SHORT).show();
          break;
        }
        String codeStr = mCodeInputEditText.getText().toString();
        // The local comparison runs only when a code has already arrived. If verifyCode is still
        // null, for example while the request is pending, the typed code goes to the server
        // unchecked.
        if(!TextUtils.isEmpty(verifyCode) && !TextUtils.equals(codeStr, verifyCode)) {
          Toast.makeText(getApplicationContext(), R.string.input_code_wrong_str, Toast.LENGTH_SHORT)
              .show();
          break;
        }
        showLoading();
        User user = new User();
        user.setPhone(mPhoneInputEditText.getText().toString());
        user.setCode(codeStr);
        ((LoginPresenter) presenter).login(user);
        loginType = LOGIN_TYPE_PHONE;
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    if(resultCode == Activity.RESULT_OK) {
      // 1001 is the request code used for BindPhoneActivity, so a successful phone binding closes
      // this screen with RESULT_OK as well.
      if(requestCode == 1001) {
        setResult(Activity.RESULT_OK);
        onBackPressed();
      }
    }
  }

  @Override public void onBackPressed() {
    setPageJumpType(JUMP_MODAL);
    super.onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases UMShareAPI and unregisters from EventBus. This pairs with the register call in
    // onCreate; without it EventBus would keep a reference to a destroyed activity.
    UMShareAPI.get(this).release();
    EventBus.getDefault().unregister(this);
    mPhoneInputEditText.removeTextChangedListener(phoneTextWatcher);
    mCodeInputEditText.removeTextChangedListener(codeTextWatcher);
  }

  @Override protected void onPause() {
    super.onPause();
    ViewUtils.hideKeyboard(mPhoneInputEditText, this);
  }

  TextWatcher phoneTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Both buttons are enabled only at exactly 11 digits. The code button also needs tag true, so
    // it cannot be re-enabled mid-countdown, and login also needs a full 6-character code.
    @Override public void afterTextChanged(Editable s) {
      int length = s.length();
      if(length > 0) {
        if(length == 11) {
          ViewUtils.setEnabled(mCodeButton,
              Boolean.valueOf(mCodeButton.getTag().toString()));
          ViewUtils.setEnabled(mLoginButton, mCodeInputEditText.length() == CODE_LENGTH);
        } else {
          ViewUtils.setEnabled(mCodeButton, false);
          ViewUtils.setEnabled(mLoginButton, false);
        }
      } else {
        ViewUtils.setEnabled(mCodeButton, false);
        ViewUtils.setEnabled(mLoginButton, false);
      }
    }
  };

  TextWatcher codeTextWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // With a 6-character code, login is enabled if the code button is usable or a countdown is
    // running (tag false). The second case covers the code button being disabled on purpose during
    // the countdown.
    @Override public void afterTextChanged(Editable s) {
      int length = s.length();
      if(length > 0) {
        if(length == CODE_LENGTH) {
          ViewUtils.setEnabled(mLoginButton, mCodeButton.isEnabled() || !Boolean.valueOf(
              mCodeButton.getTag().toString()));
        } else {
          ViewUtils.setEnabled(mLoginButton, false);
        }
      } else {
        ViewUtils.setEnabled(mLoginButton, false);
      }
    }
  };
  //倒计时的Handler，通过弱引用持有 Activity
  private static class CodeCountdownHandler extends Handler {
    /**
     * Seconds shown on the resend button. The first message shows 60 and leaves 59, so the text
     * runs 60 down to 1. About 60 seconds after the tap, the message that finds 0 restores the
     * button and resets this back to 60.
     */
    private int secondsLeft = 60;
    private WeakReference<LoginActivity> activityRef;

    public CodeCountdownHandler(LoginActivity activity) {
      super();
      activityRef = new WeakReference<LoginActivity>(activity);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      LoginActivity activity = activityRef.get();
      // The handler is static and holds the activity weakly, so a pending delayed message cannot
      // keep a finished activity alive; ticks after that are ignored.
      if(activity == null) {
        return;
      }
      if(secondsLeft == 0) {
        activity.mCodeButton.setTag(true);
        // Removes any queued tick before resetting, so only one chain of delayed messages is ever
        // active.
        this.removeCallbacksAndMessages(null);
        secondsLeft = 60;
        activity.resetCodeButton();
      } else {
        activity.mCodeButton.setTag(false);
        // Each tick schedules the next one a second later, and the tag is kept false so the phone
        // watcher does not re-enable the button.
        this.sendEmptyMessageDelayed(0, 1000);
        activity.mCodeButton.setText(StringUtils.formatString(activity.mRecaptureCodeStr,
            String.valueOf(secondsLeft--)));
      }
    }
  }

  private void handleThirdLoginResult(SHARE_MEDIA plat, Map<String, String> data) {
    // Empty or null platform data means authorization failed and no login request is sent.
    // Otherwise the icon URL and uid become the third-party identity.
    if(data == null || data.size() == 0) {
      Toast.makeText(getApplicationContext(), R.string.oauth_failed_str, Toast.LENGTH_SHORT).show();
    } else {
      showLoading();
      if(thirdUser == null) {
        thirdUser = new ThirdUser();
      }
      // The QQ and Sina branches are written out, but onClick only requests WeChat data. Any other
      // platform would be sent with whatever fields thirdUser already held.
      if(plat == SHARE_MEDIA.QQ) {
        thirdUser.setOAuthPortrait(data.get("iconurl"));
        thirdUser.setOtherID(data.get("uid"));
        thirdUser.setOtherType("qq");
      } else if(plat == SHARE_MEDIA.SINA) {
        thirdUser.setOAuthPortrait(data.get("iconurl"));
        thirdUser.setOtherID(data.get("uid"));
        thirdUser.setOtherType("sina");
      } else if(plat == SHARE_MEDIA.WEIXIN) {
        thirdUser.setOAuthPortrait(data.get("iconurl"));
        thirdUser.setOtherID(data.get("uid"));
        thirdUser.setOtherType("weixin");
      }
      ((LoginPresenter) presenter).thirdPartyLogin(thirdUser);
    }
  }

  /**
   * For a LoginResponse, an empty phone means a third-party account still needs binding. A phone
   * with no token triggers a second login using only that phone, and the loading indicator stays
   * up. A token completes the login.
   */
  @Override public void showBaseResult(BaseResponse response) {
    if(response instanceof LoginResponse) {
      LoginResponse loginResponse = (LoginResponse) response;
      if(TextUtils.isEmpty(loginResponse.getPhone())) { // 需要绑手机
        hideLoading();
        // A phone login that comes back without a phone cannot be bound, so it counts as a
        // failure.
        if(thirdUser == null) {
          Toast.makeText(getApplicationContext(), R.string.login_failed_str, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getApplicationContext(), loginResponse.getMsg(), Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(this, BindPhoneActivity.class);
          intent.putExtra("thirdData", thirdUser);
          startActivityForResult(intent, 1001);
        }
      } else {
        String token = loginResponse.getToken();
        if(TextUtils.isEmpty(token)) {
          User user = new User();
          user.setPhone(loginResponse.getPhone());
          ((LoginPresenter) presenter).login(user);
        } else {
          hideLoading();
          // Saves the token and profile before posting the response and closing, so listeners
          // reading preferences on the event see the new values.
          UserPreferences userHelper = new UserPreferences();
          userHelper.setToken(this, token);
          userHelper.setUserImg(this, loginResponse.getoAuthPortrait());
          userHelper.setUserId(this, loginResponse.getPhone());
          userHelper.setNickName(this, loginResponse.getName());
          EventBus.getDefault().post(loginResponse);
          onBackPressed();
        }
      }
    } else {
      hideLoading();
      Toast.makeText(getApplicationContext(), R.string.login_failed_str, Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void showBaseError(String message) {
    hideLoading();
    Toast.makeText(getApplicationContext(), TextUtils.isEmpty(message) ? getString(R.string.login_failed_str) : message,
        Toast.LENGTH_SHORT).show();
  }

  @Override public void showGetCodeResult(GetCodeResponse result) {
    hideLoading();
    verifyCode = result.getSmscode();
    // An empty code counts as failure. The button is reset and pending ticks are dropped, but
    // secondsLeft keeps its current value.
    if(TextUtils.isEmpty(verifyCode)) {
      Toast.makeText(getApplicationContext(), R.string.get_code_failed_str, Toast.LENGTH_SHORT).show();
      resetCodeButton();
      countdownHandler.removeCallbacksAndMessages(null);
    } else {
      Toast.makeText(getApplicationContext(), R.string.get_code_success_str, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Same recovery as an empty code: the button becomes usable again at once instead of waiting for
   * the countdown.
   */
  @Override public void showGetCodeError(String message) {
    hideLoading();
    Toast.makeText(getApplicationContext(), TextUtils.isEmpty(message) ? getString(R.string.get_code_failed_str) : message,
        Toast.LENGTH_SHORT).show();
    resetCodeButton();
    countdownHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Holds the activity weakly so a late callback after the activity is destroyed does nothing.
   * Success goes to handleThirdLoginResult, while error and cancel only hide the loading
   * indicator.
   */
  private static class ThirdLoginListener implements UMAuthListener {
    private WeakReference<LoginActivity> activityRef;

    public ThirdLoginListener(LoginActivity activity) {
      activityRef = new WeakReference<LoginActivity>(activity);
    }

    @Override public void onStart(SHARE_MEDIA share_media) {

    }

    @Override public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
      LoginActivity activity = activityRef.get();
      if(activity != null) {
        activity.handleThirdLoginResult(share_media, map);
      }
    }

    @Override public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
      LoginActivity activity = activityRef.get();
      if(activity != null) {
        activity.hideLoading();
      }
    }

    @Override public void onCancel(SHARE_MEDIA share_media, int i) {
      LoginActivity activity = activityRef.get();
      if(activity != null) {
        activity.hideLoading();
      }
    }
  }
}
