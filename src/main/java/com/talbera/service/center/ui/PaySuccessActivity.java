/*
 * Shows the payment-success screen: a message in two text sizes, a button that opens the card
 * list, and a button that shares a card link. On creation, when x.e(this) returns true, it asks
 * PaySuccessPresenter for the payment result of the order number passed in the intent.
 * showPayResult keeps the returned card ID, and the share link uses it when cardType is not 1.
 * cardType is read from the intent and defaults to 1.
 */
package com.talbera.service.center.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.OrderPayResultView;
import com.talbera.presenter.PaySuccessPresenter;
import com.talbera.util.ShareDialog;
import com.talbera.util.ShareDialog.ShareData;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.response.OrderPayResultResponse;
import com.talbera.user.center.ui.CardListActivity;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

public class PaySuccessActivity extends MVPBaseActivity implements View.OnClickListener, OrderPayResultView {

	/**
	 * Intent extra key for the order number that onCreate passes to queryPayResult.
	 */
	public static final String ORDER_NO_KEY = "order_no";
	private int    cardType;
	/**
	 * Null until showPayResult sets it from the response.
	 */
	private String cardId;

	@Override
	protected Presenter createPresenter() {
		return createPaySuccessPresenter();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		ButterKnife.bind(this);
		// Hides the title bar's left image on this screen.
		findViewById(R.id.title_layout_left_imageView).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.pay_success_title_str);

		Intent intent = getIntent();
		if (x.e(this)) {
			showLoading();
			String orderNo = intent.getStringExtra(ORDER_NO_KEY);
			((PaySuccessPresenter) this.presenter).queryPayResult(orderNo);
		}

		// A missing "cardType" extra gives 1, which selects the share link without a card ID.
		cardType = intent.getIntExtra("cardType", 1);
		Resources resources = getResources();
		// First 7 characters use the larger text size, the rest the smaller one
		SpannableString spanString = new SpannableString(resources.getString(R.string.pay_success_desc_str));
		// The string needs at least 7 characters for these spans; for a 10-character string,
		// characters 0 to 6 get text_size3 and characters 7 to 9 get text_size2.
		spanString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size3)),
				0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)),
				7, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) findViewById(R.id.pay_success_content_textView)).setText(spanString);
	}

	protected PaySuccessPresenter createPaySuccessPresenter() {
		return new PaySuccessPresenter();
	}

	@OnClick({R.id.pay_success_active_textView, R.id.pay_success_send_to_friend_textView})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_success_active_textView:
				Intent intent = new Intent(this, CardListActivity.class);
				// Passes location 1 to CardListActivity.
				intent.putExtra("location", 1);
				startActivity(intent);
				break;
			case R.id.pay_success_send_to_friend_textView:
				ShareData shareData = new ShareData();
				// cardType 1 shares a fixed activation link; any other value shares a link
				// carrying cardId.
				if (cardType == 1) {
					shareData.url = "http://app.service.example/uc/activecard";
				} else {
					shareData.url = StringUtils.formatString("http://app.service.example/uc/shareactive?cardId=%s", cardId);
				}
				// The title format string is filled with the user's nickname read from
				// UserPreferences.
				shareData.title = StringUtils.formatString(getString(R.string.card_share_title_str),
						new UserPreferences().getNickName(this));
				shareData.thumbUrl = "http://app.service.example/assets/images/icon.png";
				shareData.description = getString(R.string.card_share_desc_str);
				new ShareDialog().showShareDialog(this, shareData);
				break;
		}
	}

	@Override
	public void showPayResult(OrderPayResultResponse orderPayResultResponse) {
		hideLoading();
		cardId = orderPayResultResponse.getCardId();
	}

	@Override
	public void showPayResultError(String error) {
		hideLoading();
		// A null or empty error message is replaced by the generic load-failed string.
		Toast.makeText(getApplicationContext(),
				TextUtils.isEmpty(error) ? getString(R.string.get_data_failed_str) : error,
				Toast.LENGTH_SHORT).show();
	}
}
