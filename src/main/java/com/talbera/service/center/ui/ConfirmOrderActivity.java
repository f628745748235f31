/*
 * Runs the order-confirmation screen: it asks the presenter for the product and saved address,
 * keeps a count field and its total price in step, lets the user pick an address and a pay method,
 * and asks the presenter to place the order. Presenter replies arrive through the OrderView
 * callbacks, which fill orderDetail, address and orderNo, and the pay tap is refused until
 * orderDetail is set. The reply to payOrder starts either a WeChat request or a background Alipay
 * call. The raw Alipay result comes back to the main thread through PayHandler and is parsed by
 * AlipayResult. A PayResult event on EventBus, which the Alipay success path posts, moves on to
 * the next page and closes this one.
 */
package com.talbera.service.center.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.OrderView;
import com.talbera.presenter.OrderPayPresenter;
import com.talbera.util.ScreenUtils;
import com.talbera.util.AndroidUtils;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.pay.bean.PayResult;
import com.talbera.request.bean.OrderPay;
import com.talbera.response.OrderConfirmResponse;
import com.talbera.response.OrderPayResponse;
import com.talbera.response.bean.AddressData;
import com.talbera.response.bean.OrderDetailData;
import com.talbera.response.bean.PayData;
import com.talbera.user.center.ui.CardListActivity;
import com.alipay.b.b.a.a.x;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends MVPBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OrderView {
    /**
     * Message code that the Alipay worker thread sends and PayHandler matches; PayHandler ignores
     * any other code.
     */
    private static final int PAY_MSG_WHAT = 1;
    @BindView(R.id.confirm_order_address_textView)
    TextView mOrderAddressTextView;
    @BindView(R.id.confirm_order_product_count_editText)
    EditText mProductCountEditText;
    @BindView(R.id.confirm_order_product_money_value_textView) // 总商品金额
            TextView mProductTotalMoneyTextView;
    @BindString(R.string.money_unit_str)
    String mMoneyUnitStr;

    /**
     * Changed only by onCheckedChanged when a button becomes checked, and sent as is in OrderPay;
     * the branch taken in showOrderPay follows the pay type in the server reply instead.
     */
    private int payMethod = 1;// 1: WeChat Pay, 2: Alipay

    /**
     * Set by showOrderConfirm; while it is null no total price is drawn and the pay tap is
     * refused.
     */
    private OrderDetailData orderDetail;
    /**
     * Filled from the confirm reply and replaced by the result of AddressListActivity; for
     * cardType 1 its ID must be non-empty before paying.
     */
    private AddressData address;
    /**
     * Read from the launch intent and defaults to 1 when absent; 1 needs an address and leads to
     * CardListActivity after payment, while 0 hides the address and postage rows.
     */
    private int cardType;
    /**
     * Order number from the pay reply, passed to PaySuccessActivity when cardType is not 1.
     */
    private String orderNo;
    /**
     * Created on the first Alipay payment and reused after that; it is bound to the main looper,
     * so results are handled on the UI thread.
     */
    private PayHandler payHandler;


    @Override
    protected Presenter createPresenter() {
        // Goes through the overridable factory method, so a subclass can supply another
        // OrderPayPresenter.
        return createOrderPayPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; onPayResult receives events only while this
        // registration is active.
        EventBus.getDefault().register(this);
        TextView titleTextView = (TextView) findViewById(R.id.title_layout_title_textView);
        titleTextView.setText(R.string.confirm_order_str);
        Intent intent = getIntent();
        String productId = intent.getStringExtra("productId");
        String productNum = intent.getStringExtra("productNum");
        // Set before the watcher is attached, so this first text does not run updateTotalPrice;
        // orderDetail is still null at this point in any case.
        mProductCountEditText.setText(productNum);
        mProductCountEditText.setCursorVisible(false);
        // productCountWatcher is a field initialised when the activity is constructed, so it is
        // already non-null here even though it is declared further down.
        mProductCountEditText.addTextChangedListener(productCountWatcher);
        cardType = intent.getIntExtra("cardType", 1);
        if (cardType == 0) {
            findViewById(R.id.confirm_order_deliver_money_layout).setVisibility(View.GONE);
            mOrderAddressTextView.setVisibility(View.GONE);
        }
        // The loading view opened here is closed by showOrderConfirm or by showOrderConfirmFailed.
        showLoading();
        ((OrderPayPresenter) presenter).confirmOrder(productId);
        findViewById(R.id.confirm_order_product_subtraction_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mProductCountEditText.getText().toString());
                // Decrement stops at 1 and the addition button below stops at 999, so the buttons
                // keep the count within 1 to 999.
                if (number != 1) {
                    number -= 1;
                    // The price is updated before setText; setText then fires the watcher, which
                    // works out the same total again.
                    updateTotalPrice(number);
                    mProductCountEditText.setText(String.valueOf(number));
                    // Moves the cursor back to the end after the text is replaced.
                    mProductCountEditText.setSelection(mProductCountEditText.getText().length());
                }
            }
        });
        findViewById(R.id.confirm_order_product_addition_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = Integer.valueOf(mProductCountEditText.getText().toString());
                if (number != 999) {
                    number += 1;
                    updateTotalPrice(number);
                    mProductCountEditText.setText(String.valueOf(number));
                    mProductCountEditText.setSelection(mProductCountEditText.getText().length());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the watcher and EventBus registration added in onCreate.
        mProductCountEditText.removeTextChangedListener(productCountWatcher);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the total in step with any edit of the count: an empty value or "0" is replaced by
     * "1", and anything else is priced as typed.
     */
    private TextWatcher productCountWatcher = new TextWatcher() {

        private final String defaultValue = "0";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            if (TextUtils.isEmpty(value) || TextUtils.equals(defaultValue, value)) {
                // This setText re-enters afterTextChanged with "1", which prices 1; the outer call
                // then goes on to its own updateTotalPrice(1).
                mProductCountEditText.setText("1");
                updateTotalPrice(1);
            } else {
                // A value such as "05" parses to 5 and is priced without rewriting the text.
                int number = Integer.parseInt(value);
                updateTotalPrice(number);
            }
            mProductCountEditText.setSelection(mProductCountEditText.length());
        }
    };

    /**
     * Draws the address row from the address field: the add icon and a warning when there is no
     * address or no province, city or county; otherwise two styled lines.
     */
    private void updateAddressView() {
        if (address == null) {
            mOrderAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_add_icon, 0, R.mipmap.red_right_arrow_ic, 0);
            mOrderAddressTextView.setText(R.string.please_make_address_warning);
        } else {
            mOrderAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_address_icon, 0, R.mipmap.red_right_arrow_ic, 0);
            String userNameStr = address.getConsignee();
            String phoneStr = address.getPhone();
            StringBuilder addressInfoBuilder = new StringBuilder();
            String provinceStr = address.getProvince();
            String cityStr = address.getCity();
            String areaStr = address.getCounty();
            // Province, city and county are joined with no separator and empty parts are skipped;
            // the street is appended only when at least one of them is present.
            if (!TextUtils.isEmpty(provinceStr)) {
                addressInfoBuilder.append(provinceStr);
            }
            if (!TextUtils.isEmpty(cityStr)) {
                addressInfoBuilder.append(cityStr);
            }
            if (!TextUtils.isEmpty(areaStr)) {
                addressInfoBuilder.append(areaStr);
            }
            if (addressInfoBuilder.length() == 0) {
                mOrderAddressTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.red_add_icon, 0, R.mipmap.red_right_arrow_ic, 0);
                mOrderAddressTextView.setText(R.string.please_make_address_warning);
            } else {
                String addressInfoStr = addressInfoBuilder.append(address.getStreet()).toString();
                // When the name or phone is empty the method returns, and the row keeps whatever
                // it showed before.
                if (TextUtils.isEmpty(userNameStr) || TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(addressInfoStr)) {
                    return;
                }
                // Example: consignee "Li" and phone "138" give a first line of 11 characters (2 +
                // 6 spaces + 3); characters 0 to 11 get text_size3 in black, and the rest,
                // including the two newlines, get text_size2 in gray.
                String firstLineStr = userNameStr + "      " + phoneStr;
                String fullStr = firstLineStr + "\n\n" + addressInfoStr;
                int firstStrLength = firstLineStr.length();
                SpannableString addressInfoSpannerString = new SpannableString(fullStr);
                int end = addressInfoSpannerString.length();
                Resources resources = getResources();
                addressInfoSpannerString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size3)), 0, firstStrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressInfoSpannerString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(this, R.color.colorBlack)), 0, firstStrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressInfoSpannerString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)), firstStrLength, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressInfoSpannerString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(this, R.color.color7DGray)), firstStrLength, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mOrderAddressTextView.setText(addressInfoSpannerString);
            }
        }
    }

    /**
     * Called after a payment result: cardType 1 opens CardListActivity with location 1, and any
     * other type opens PaySuccessActivity with orderNo and cardType. Both paths finish this
     * screen, so Back does not return to it.
     */
    private void openNextPage() {
        if (cardType == 1) {
            Intent intent = new Intent(this, CardListActivity.class);
            intent.putExtra("location", 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("order_no", orderNo);
            intent.putExtra("cardType", cardType);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Any PayResult event opens the next page, whatever it contains; delivery is on the main
     * thread, so starting activities here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult payResult) {
        openNextPage();
    }

    protected OrderPayPresenter createOrderPayPresenter() {
        return new OrderPayPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call for the address row in onClick;
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            address = data.getParcelableExtra("addressData");
            updateAddressView();
        }
    }

    /**
     * Wired by ConfirmOrderActivity_ViewBinding through debouncing listeners, so rapid repeat taps
     * are filtered before they reach here.
     */
    @OnClick({R.id.confirm_order_address_textView, R.id.confirm_order_goto_pay_textView, R.id.title_layout_left_imageView})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
            case R.id.confirm_order_address_textView:
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.confirm_order_goto_pay_textView:
                // The network, address and order checks run before the loading dialog, so a
                // rejected tap leaves no dialog open.
                if (!x.e(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cardType == 1 && (address == null || TextUtils.isEmpty(address.getID()))) {
                    Toast.makeText(getApplicationContext(), R.string.please_choice_address_str, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (orderDetail == null) {
                    Toast.makeText(getApplicationContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading();
                // The request carries the stored token, the order ID from the confirm reply, the
                // count text as typed and the selected payMethod.
                OrderPay orderPay = new OrderPay();
                UserPreferences preferences = new UserPreferences();
                orderPay.setToken(preferences.getToken(this));
                // orderDetail is set by showOrderConfirm; without it the tap stops above.
                orderPay.setID(orderDetail.getID());
                orderPay.setNum(mProductCountEditText.getText().toString());
                orderPay.setPayMethod(payMethod);
                // The address ID is sent only for cardType 1, the same case in which the check
                // above required it.
                if (cardType == 1) {
                    orderPay.setUserAddressID(address.getID());
                }
                ((OrderPayPresenter) presenter).payOrder(orderPay);
                break;
        }
    }

    /**
     * Opens a centred dialog whose width is the ScreenUtils screen value minus
     * standard_bigger_margin on each side; for example, 1080 and 40 give 1000. Both the close icon
     * and the confirm button just cancel it.
     */
    private void showDiscountDialog() {
        final Dialog dialog = new Dialog(this, R.style.ExitAppDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int displayWith = ScreenUtils.getScreenSize(this, true);
        int parentLeftMargin = getResources().getDimensionPixelOffset(R.dimen.standard_bigger_margin);
        layoutParams.width = displayWith - parentLeftMargin * 2;
        window.setAttributes(layoutParams);
        dialog.setContentView(R.layout.dialog_discount);
        dialog.findViewById(R.id.dialog_discount_close_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.dialog_discount_confirm_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnCheckedChanged({R.id.confirm_order_weixin_pay_radioButton, R.id.confirm_order_alipay_radioButton})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.confirm_order_weixin_pay_radioButton:
                if (isChecked) {
                    payMethod = 1;
                }
                break;
            case R.id.confirm_order_alipay_radioButton:
                if (isChecked) {
                    payMethod = 2;
                }
                break;
        }
    }

    /**
     * Shows nothing until orderDetail is set. For example, a price of 12.5 and a count of 3 give
     * "37.50" after the money unit.
     */
    private void updateTotalPrice(int productCount) {
        if (orderDetail == null) {
            return;
        }
        String formatValue = "%.2f";
        String totalProductPriceStr = StringUtils.formatString(formatValue, orderDetail.getPrice() * productCount);
        mProductTotalMoneyTextView.setText(mMoneyUnitStr + totalProductPriceStr);
    }

    /**
     * Receives the confirm reply: it stores the detail and address, fills the product views and
     * the total, and then draws the address row for cardType 1 even when the detail is null.
     */
    @Override
    public void showOrderConfirm(OrderConfirmResponse orderConfirmResponse) {
        hideLoading();
        orderDetail = orderConfirmResponse.getDetail();
        address = orderConfirmResponse.getAddress();
        if (orderDetail != null) {
            // Priced first with 1, then again below with the count from the field; the second
            // value is the one that stays.
            updateTotalPrice(1);
            TextView productNameTextView = (TextView) findViewById(R.id.confirm_order_product_name_textView);
            productNameTextView.setText(orderDetail.getName());
            TextView productDescTextView = (TextView) findViewById(R.id.confirm_order_product_desc_textView);
            productDescTextView.setText(orderDetail.getDesc());
            TextView validTimeTextView = (TextView) findViewById(R.id.confirm_order_product_validate_textView);
            String validTimeStr = StringUtils.formatString(getString(R.string.emergency_card_validate_str), orderDetail.getValidLength(), orderDetail.getValidUnit());
            validTimeTextView.setText(validTimeStr);
            // Example: a price of 12.5 and a one-character unit give a 5-character string;
            // characters 0 to 4 get text_size10 and only the last character gets text_size2.
            SpannableString productPriceSpannableString = new SpannableString(orderDetail.getPrice() + getString(R.string.money_unit_ch_str));
            int productPriceStrlength = productPriceSpannableString.length();
            Resources resources = getResources();
            productPriceSpannableString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size10)), 0, productPriceStrlength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productPriceSpannableString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)), productPriceStrlength - 1, productPriceStrlength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView productPriceTextView = (TextView) findViewById(R.id.confirm_order_product_price_textView);
            productPriceTextView.setText(productPriceSpannableString);
            String unitStr = getString(R.string.money_unit_str);
            TextView deliverMoneyTextView = (TextView) findViewById(R.id.confirm_order_deliver_money_value_textView);
            // Postage is shown with the money_unit_str prefix, like the total price.
            deliverMoneyTextView.setText(unitStr + orderDetail.getPostage());
            int number = Integer.parseInt(mProductCountEditText.getText().toString());
            updateTotalPrice(number);
        }
        if (cardType == 1) {
            updateAddressView();
        }
    }

    @Override
    public void showOrderConfirmFailed() {
        hideLoading();
        Toast.makeText(getApplicationContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showOrderPay(final OrderPayResponse orderPayResponse) {
        hideLoading();
        final PayData payData = orderPayResponse.getPay();
        if (payData == null) {
            Toast.makeText(getApplicationContext(), R.string.goto_pay_failed_str, Toast.LENGTH_SHORT).show();
        } else {
            orderNo = payData.getOrderNO();
            int payType = orderPayResponse.getPayType();
            if (payType == 1) {
                UMShareAPI umShareAPI = UMShareAPI.get(this);
                // WeChat presence is checked through the UMShare API; when it is absent only a
                // toast is shown and no request is sent.
                if (!umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    Toast.makeText(getApplicationContext(), R.string.no_wechat_warning_str, Toast.LENGTH_SHORT).show();
                } else {
                    String appId = payData.getAppid();
                    // The API object is created and registered with the app ID from the reply on
                    // each payment, then sent the signed PayReq built from the reply fields.
                    IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(this, appId);
                    mIWXAPI.registerApp(appId);
                    PayReq request = new PayReq();
                    request.appId = appId;
                    request.partnerId = payData.getPartnerid();
                    request.prepayId = payData.getPrepayid();
                    request.packageValue = payData.getPkg();
                    request.nonceStr = payData.getNoncestr();
                    request.timeStamp = payData.getTimestamp();
                    request.sign = payData.getSign();
                    mIWXAPI.sendReq(request);
                }
            } else if (payType == 2) {
                if (payHandler == null) {
                    payHandler = new PayHandler(this);
                }
                // The Alipay call blocks, so it runs off the main thread and reports back through the handler
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Lowers this worker thread's priority; the pay call then blocks here
                        // until the Alipay SDK returns its raw result string.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                        String result = alipay.pay(payData.getBody(), true);
                        Message msg = new Message();
                        msg.what = PAY_MSG_WHAT;
                        msg.obj = result;
                        // The handler runs on the main looper, so the toast and the EventBus post
                        // in handleMessage happen on the UI thread.
                        payHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            }
        }
    }

    @Override
    public void showOrderError(String msg) {
        hideLoading();
        // Shows the server message, or the generic pay-failed text when the message is empty.
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(msg) ? getString(R.string.goto_pay_failed_str) : msg, Toast.LENGTH_SHORT).show();
    }

    // Parses the raw "key={value};..." result string returned by the Alipay SDK
    static class AlipayResult {

        /**
         * Each field stays null when the raw string is empty or lacks that key.
         */
        private String resultStatus;
        private String memo;
        private String result;

        public AlipayResult(String rawResult) {
            if (!TextUtils.isEmpty(rawResult)) {
                String[] resultParams = rawResult.split(";");
                for (String resultParam : resultParams) {
                    if (resultParam.startsWith("resultStatus")) {
                        resultStatus = extractValue(resultParam, "resultStatus");
                    }
                    if (resultParam.startsWith("result")) {
                        result = extractValue(resultParam, "result");
                    }
                    if (resultParam.startsWith("memo")) {
                        memo = extractValue(resultParam, "memo");
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * Returns the text between the first "key={" and the last "}" in the part; for example,
         * "memo={done}" with key "memo" gives "done".
         */
        private String extractValue(String content, String key) {
            final String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Static, and holds the activity only through a weak reference, so a pending Alipay result
     * does not keep a finished activity alive; once the activity is gone, the message is dropped.
     */
    private static class PayHandler extends Handler {
        private WeakReference<ConfirmOrderActivity> activityRef;

        public PayHandler(ConfirmOrderActivity confirmOrderActivity) {
            // Uses the main looper whatever thread builds the handler, so handleMessage can show
            // toasts.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(confirmOrderActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfirmOrderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case PAY_MSG_WHAT:
                    // Parses the raw string that the worker thread put in msg.obj.
                    ConfirmOrderActivity.AlipayResult payResult = new ConfirmOrderActivity.AlipayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" counts as success: it shows a toast and posts PayResult, whose
                    // subscriber onPayResult leaves the page. "8000" only shows a confirming toast
                    // and stays. Anything else, including a null status, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity.getApplicationContext(), R.string.pay_success_str, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new PayResult());
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity.getApplicationContext(), R.string.pay_confirm_str, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), R.string.pay_failed_str, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
