/*
 * Shows the member cards offered for sale in a horizontal list, lets the user pick one card and a
 * buy count, and opens the order confirmation screen with that choice. onCreate binds the views,
 * asks ProductListPresenter for products and builds an empty info panel; the presenter answers
 * through showProductList or showEmptyProducts. The selection is held in two places that must
 * agree: the checked flag on the ProductData items in productList, and productId together with the
 * panel texts written by showCardInfo. The buy count lives only in the EditText, which the minus
 * and plus buttons step within 1 to 999.
 */
package com.talbera.service.center.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.ProductView;
import com.talbera.presenter.ProductListPresenter;
import com.talbera.util.CollectionUtils;
import com.talbera.util.ImageLoader;
import com.talbera.util.ScreenUtils;
import com.talbera.util.StringUtils;
import com.talbera.util.ViewUtils;
import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

import java.util.List;

public class BuyMemberCardActivity extends MVPBaseActivity implements View.OnClickListener,
    ProductView {

  @BindView(R.id.buy_member_card_des_textView)
  TextView mDesTextView;

  @BindView(R.id.buy_member_card_recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.buy_member_card_item_layout)
  LinearLayout mCardItemLayout;

  /**
   * Filled by showProductList and null until then, which getItemCount treats as an empty list.
   */
  private List<ProductData> productList;

  /**
   * Card item size in pixels, computed once in onCreate and read by CardAdapter for every item.
   */
  private int itemWidth;

  private int itemHeight;

  /**
   * Read from the launching intent and 1 when absent. 1 labels the panel as an entity card and any
   * other value as a virtual card; 0 also shows the send button. The value is passed on to the
   * detail page and to the order screen.
   */
  private int cardType;

  private View cardInfoView;

  private EditText buyCountEditText;

  /**
   * ID of the product shown in the panel; null until the first product is shown. The detail link
   * and the order both carry it.
   */
  private String productId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buy_member_card);
    ButterKnife.bind(this);
    cardType = getIntent().getIntExtra("cardType", 1);

    TextView titleView = (TextView) findViewById(R.id.title_layout_title_textView);
    titleView.setText(R.string.buy_member_card_str);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);

    // The loading indicator is hidden again by whichever callback the presenter makes,
    // showProductList or showEmptyProducts.
    showLoading();
    ((ProductListPresenter) presenter).loadProducts();

    Resources resources = getResources();
    int smallMargin = resources.getDimensionPixelOffset(R.dimen.standard_s_small_margin);
    // Three fifths of the screen size left after three small margins. With a screen size of 1080
    // and a margin of 10, this is (1080 - 30) * 3 / 5 = 630 px, and itemHeight is 630 * 4 / 5 =
    // 504 px.
    itemWidth = (ScreenUtils.getScreenSize(this, true) - smallMargin * 3) * 3 / 5;
    itemHeight = itemWidth * 4 / 5;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
    // Makes the horizontal list exactly one card tall.
    params.height = itemHeight;

    // Called with null so that the panel and its count controls exist before any product arrives;
    // the product fields are filled in later.
    showCardInfo(null);

    // card type 0 also offers sending the card, so both buttons share the row
    if (cardType == 0) {
      View sendMindView = findViewById(R.id.buy_member_card_send_mind_textView);
      ViewUtils.setVisibility(sendMindView, View.VISIBLE);
      params = (LinearLayout.LayoutParams) sendMindView.getLayoutParams();
      // Width 0 with weight 1 on both views makes their row split its space between them equally.
      params.width = 0;
      params.weight = 1.0f;

      View buyCardView = findViewById(R.id.buy_member_card_textView);
      params = (LinearLayout.LayoutParams) buyCardView.getLayoutParams();
      params.width = 0;
      params.weight = 1.0f;
    }
  }

  @Override
  protected ProductListPresenter createPresenter() {
    return new ProductListPresenter();
  }

  private void showCardInfo(ProductData productData) {
    // The panel is built only on the first call; later calls reuse it and only rewrite the product
    // texts.
    if (cardInfoView == null) {
      cardInfoView = LayoutInflater.from(this).inflate(R.layout.member_card_info_item, null);
      ViewStub cardInfoViewStub = (ViewStub) cardInfoView.findViewById(R.id.member_card_info_viewStub);
      // The stub is inflated before the lookups below, so views it brings in can be found by them.
      cardInfoViewStub.inflate();
      mCardItemLayout.addView(cardInfoView);
      buyCountEditText = (EditText) cardInfoView.findViewById(R.id.member_card_info_buy_count_editText);
      // Starts at 1, the lowest count the minus button allows.
      buyCountEditText.setText(String.valueOf(1));
      buyCountEditText.setCursorVisible(false);
      // The watcher is added after the initial text is set, so setting that text does not run it.
      buyCountEditText.addTextChangedListener(countWatcher);
      View subtractionButton =
          cardInfoView.findViewById(R.id.member_card_info_buy_count_subtraction_textView);
      subtractionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int buyCount = Integer.valueOf(buyCountEditText.getText().toString());
          // 1 is the floor: the minus button does nothing at 1, so it never takes the count to 0.
          if (buyCount == 1) {
            return;
          }
          // setText runs countWatcher; the selection then puts the cursor after the last digit.
          buyCountEditText.setText(String.valueOf(--buyCount));
          buyCountEditText.setSelection(buyCountEditText.getText().length());
        }
      });
      View additionButton = cardInfoView.findViewById(R.id.member_card_info_buy_count_addition_textView);
      additionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int buyCount = Integer.valueOf(buyCountEditText.getText().toString());
          // 999 is the ceiling for the plus button: 998 becomes 999, and a further tap is ignored.
          if (buyCount == 999) {
            return;
          }
          buyCountEditText.setText(String.valueOf(++buyCount));
          buyCountEditText.setSelection(buyCountEditText.getText().length());
        }
      });
      View mainLayout = cardInfoView.findViewById(R.id.member_card_info_main_layout);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
      // The panel body is three tenths of the screen size, for example 324 px for a size of 1080.
      params.height = ScreenUtils.getScreenSize(this, true) * 3 / 10;
    }
    // With null, as from onCreate, only the setup above runs, and productId keeps its value.
    if (productData != null) {
      productId = productData.getID();
      TextView cardTypeTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_card_type_textView);
      cardTypeTextView.setText(cardType == 1 ? R.string.entity_card_str :
          R.string.virtual_card_str);

      TextView cardNameTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_item_card_name_textView);
      cardNameTextView.setText(productData.getName());

      TextView personCountTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_person_count_textView);
      personCountTextView.setText(StringUtils.formatString(getString(R.string.person_str), productData.getNum()));

      TextView validTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_validity_textView);
      validTextView.setText(StringUtils.formatString(getString(R.string.validate_str),
          productData.getValidLength(), productData.getValidUnit()));

      // The currency unit string follows the price; the two spans below split the text at its last
      // character.
      String money = productData.getPrice() + getString(R.string.money_unit_ch_str);
      SpannableString moneyText = new SpannableString(money);
      int length = moneyText.length();
      Resources resources = getResources();
      // large digits, smaller trailing currency unit
      moneyText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size8)), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // For a price of 199 plus a one-character unit, length is 4: characters 0 to 3 get
      // text_size8 and character 3 gets text_size2.
      moneyText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView moneyTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_item_money);
      moneyTextView.setText(moneyText);
      // The tag holds the product ID, the same value as productId.
      cardInfoView.setTag(productData.getID());
    }
  }

  /**
   * Butter Knife routes clicks from these four ids here, and the switch tells them apart by view
   * id.
   */
  @OnClick({R.id.title_layout_left_imageView, R.id.buy_member_card_des_textView,
      R.id.buy_member_card_send_mind_textView, R.id.buy_member_card_textView})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_layout_left_imageView:
        onBackPressed();
        break;
      case R.id.buy_member_card_des_textView:
        // When x.e returns false, a toast is shown and the click ends without opening any screen.
        if (!x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
          break;
        }
        String cardDetailTitle = getString(R.string.card_detail_title_str);
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("common_web_page_title", cardDetailTitle);
        // productId and cardType fill the two %s slots of the detail page address; productId is
        // whatever the panel last showed.
        String cardDetailPageUrl = StringUtils.formatString("http://shop.example/product/detail?id=%s&type=%s",
            productId, cardType);
        intent.putExtra("common_web_page_url", cardDetailPageUrl);
        startActivity(intent);
        break;
      case R.id.buy_member_card_send_mind_textView:
      case R.id.buy_member_card_textView:
        if (!x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
          break;
        }
        // The order screen opens only when checkLoginAndRedirect returns false.
        if (!checkLoginAndRedirect()) {
          intent = new Intent(this, ConfirmOrderActivity.class);
          intent.putExtra("productId", productId);
          intent.putExtra("cardType", cardType);
          // The count is passed as the EditText's text, not as a number.
          intent.putExtra("productNum", buyCountEditText.getText().toString());
          startActivity(intent);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void showProductList(CommonListResponse<ProductData> productDataListResponse) {
    hideLoading();
    productList = productDataListResponse.getList();
    if (CollectionUtils.isEmpty(productList)) {
      Toast.makeText(getApplicationContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
    } else {
      // The first product is selected by default, so the panel, productId and the check icon start
      // on it.
      ProductData selectedProduct = productList.get(0);
      selectedProduct.setChecked(true);
      showCardInfo(selectedProduct);
      // The adapter is created only now, after productList is set, so it starts with the loaded
      // items.
      mRecyclerView.setAdapter(new CardAdapter(this));
    }
  }

  @Override
  public void showEmptyProducts() {
    hideLoading();
    Toast.makeText(getApplicationContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the watcher that showCardInfo registered.
    buyCountEditText.removeTextChangedListener(countWatcher);
  }

  /**
   * Shows one image per product, with a check mark on the checked product; tapping an image
   * selects that product.
   */
  private class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private LayoutInflater inflater;

    public CardAdapter(BuyMemberCardActivity activity) {
      inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
      return productList == null ? 0 : productList.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = inflater.inflate(R.layout.member_card_item, parent, false);
      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      // Every item is sized from the activity's itemWidth and itemHeight, not from the layout's
      // own values.
      params.width = itemWidth;
      params.height = itemHeight;
      CardViewHolder holder = new CardViewHolder(itemView);
      holder.cardImage = (ImageView) itemView.findViewById(R.id.member_card_item_imageView);
      holder.checkImage = (ImageView) itemView.findViewById(R.id.member_card_item_check_imageView);
      // All holders share one listener. It finds the product through the tag set in
      // onBindViewHolder, so a recycled holder acts on its current product.
      holder.cardImage.setOnClickListener(clickListener);
      return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
      ProductData productData = productList.get(position);
      ImageLoader.display(productData.getImage(), holder.cardImage);
      holder.cardImage.setTag(productData);
      // Resource 0 for unchecked products leaves them without a check icon.
      holder.checkImage.setImageResource(productData.isChecked() ? R.mipmap.check_select_icon : 0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        ProductData tempProductData = (ProductData) view.getTag();
        // Tapping the card that is already selected changes no flags; the panel is only rewritten.
        tempProductData.setChecked(true);
        updateSelection(tempProductData);
        showCardInfo(tempProductData);
      }
    };

    // unchecks the previously selected card and refreshes the list
    private void updateSelection(ProductData productData) {
      int listSize = productList.size();
      ProductData tempProductData;
      // The loop stops at the first other checked product. This is enough as long as at most one
      // product is checked, which showProductList and this method keep true.
      for (int i = 0; i < listSize; i++) {
        tempProductData = productList.get(i);
        if (tempProductData != productData) {
          if (tempProductData.isChecked()) {
            tempProductData.setChecked(false);
            break;
          }
        }
      }
      // A full refresh rebinds every item, so both the old and the new check icon are redrawn.
      notifyDataSetChanged();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

      private ImageView cardImage;
      private ImageView checkImage;

      public CardViewHolder(View itemView) {
        super(itemView);
      }
    }

  }

  // an empty or zero buy count falls back to 1
  private TextWatcher countWatcher = new TextWatcher() {

    private final String zeroText = "0";

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      String text = editable.toString();
      if (TextUtils.isEmpty(text) || TextUtils.equals(zeroText, text)) {
        // setText runs this watcher again with "1", which passes the check, so the nesting ends
        // after one round. Only the empty text and the exact text "0" are replaced.
        buyCountEditText.setText("1");
      }
      // The cursor moves to the end after every change, including those made by the minus and plus
      // buttons.
      buyCountEditText.setSelection(buyCountEditText.length());
    }
  };
}
