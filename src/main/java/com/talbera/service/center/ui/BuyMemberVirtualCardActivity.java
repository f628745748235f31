/*
 * Lists the virtual member cards as a horizontal row of images, keeps one product ticked, shows
 * its details in a panel and starts the order for it. The adapter is set in onCreate while
 * productList is still null, so it shows nothing until showProductList stores the list and
 * refreshes it. Ticking a checkbox marks that product, clears the previous one and rewrites the
 * panel through showCardInfo. showCardInfo also sets the productId that is sent with the order.
 */
package com.talbera.service.center.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talbera.response.CommonListResponse;
import com.talbera.response.bean.ProductData;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

import java.util.List;

/**
 * Shares the layout and presenter with BuyMemberCardActivity, but uses per-card checkboxes, has no
 * buy count, and orders one virtual card of the ticked product.
 */
public class BuyMemberVirtualCardActivity extends MVPBaseActivity implements View.OnClickListener,
    ProductView {

  @BindView(R.id.buy_member_card_recyclerView)
  RecyclerView mRecyclerView;

  @BindView(R.id.buy_member_card_item_layout)
  LinearLayout mCardItemLayout;

  /**
   * Null until showProductList runs; getItemCount treats null as no items.
   */
  private List<ProductData> productList;

  private View cardInfoView;

  /**
   * Set by showCardInfo for each product shown; null until the first product, and sent to the
   * order screen.
   */
  private String productId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buy_member_card);
    ButterKnife.bind(this);

    TextView titleView = (TextView) findViewById(R.id.title_layout_title_textView);
    titleView.setText(R.string.buy_member_card_str);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);

    showLoading();
    ((ProductListPresenter) presenter).loadProducts();

    // The adapter starts empty and is refreshed by showProductList.
    mRecyclerView.setAdapter(new VirtualCardAdapter(this));
  }

  @Override
  protected ProductListPresenter createPresenter() {
    return new ProductListPresenter();
  }

  private void showCardInfo(ProductData productData) {
    // productId is set before anything else, so it matches the product this call shows.
    productId = productData.getID();
    // The panel is built and added only once, using the virtual stub of the shared layout. Its
    // body is three tenths of the screen size, for example 324 px for a size of 1080.
    if (cardInfoView == null) {
      cardInfoView = LayoutInflater.from(this).inflate(R.layout.member_card_info_item, null);
      ViewStub cardInfoViewStub = (ViewStub) cardInfoView.findViewById(R.id.member_card_info_virtual_viewStub);
      cardInfoViewStub.inflate();
      View mainLayout = cardInfoView.findViewById(R.id.member_card_info_main_layout);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
      params.height = ScreenUtils.getScreenSize(this, true) * 3 / 10;
      mCardItemLayout.addView(cardInfoView);
    }

    TextView cardNameTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_item_card_name_textView);
    cardNameTextView.setText(productData.getName());

    TextView personCountTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_person_count_textView);
    personCountTextView.setText(productData.getNum());

    TextView validTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_validity_textView);
    validTextView.setText(productData.getValidLength() + productData.getValidUnit());

    // No unit is appended here. For a price of "199", characters 0 and 1 get text_size5 and the
    // final 9 gets text_size2.
    SpannableString priceText = new SpannableString(productData.getPrice());
    int length = priceText.length();
    Resources resources = getResources();
    // large digits, smaller last character
    priceText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size5)), 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    priceText.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    TextView moneyTextView = (TextView) cardInfoView.findViewById(R.id.member_card_info_item_money);
    moneyTextView.setText(priceText);
    cardInfoView.setTag(productData.getID());
  }

  @OnClick({R.id.title_layout_left_imageView, R.id.buy_member_card_textView})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_layout_left_imageView:
        onBackPressed();
        break;
      case R.id.buy_member_card_textView:
        if (!x.e(getApplicationContext())) {
          Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
          break;
        }
        // The order opens only when checkLoginAndRedirect returns false, and it carries whichever
        // productId the panel last showed.
        if (!checkLoginAndRedirect()) {
          Intent intent = new Intent(this, ConfirmOrderActivity.class);
          intent.putExtra("productId", productId);
          // No count here: one virtual card (card type 0: no address, no delivery fee).
          intent.putExtra("productNum", "1");
          intent.putExtra("cardType", 0);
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
    // An empty list only hides the loading indicator; the failure toast comes from
    // showEmptyProducts.
    if (!CollectionUtils.isEmpty(productList)) {
      ProductData selectedProduct = productList.get(0);
      selectedProduct.setChecked(true);
      showCardInfo(selectedProduct);
      // The existing adapter reads productList directly, so a refresh is enough to show the new
      // items.
      mRecyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public void showEmptyProducts() {
    hideLoading();
    Toast.makeText(getApplicationContext(), R.string.get_data_failed_str, Toast.LENGTH_SHORT).show();
  }

  private class VirtualCardAdapter extends RecyclerView.Adapter<VirtualCardAdapter.VirtualCardViewHolder> {

    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    public VirtualCardAdapter(BuyMemberVirtualCardActivity activity) {
      inflater = LayoutInflater.from(activity);
      int smallMargin = activity.getResources().getDimensionPixelOffset(R.dimen.standard_s_small_margin);
      // Two fifths of the screen size left after three small margins, narrower than the three
      // fifths BuyMemberCardActivity uses. With 1080 and a margin of 10, an item is (1080 - 30) *
      // 2 / 5 = 420 px wide and 420 * 4 / 5 = 336 px tall.
      itemWidth = (ScreenUtils.getScreenSize(activity, true) - smallMargin * 3) * 2 / 5;
      itemHeight = itemWidth * 4 / 5;
    }

    @Override
    public int getItemCount() {
      return productList == null ? 0 : productList.size();
    }

    @Override
    public VirtualCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = inflater.inflate(R.layout.member_card_item, parent, false);
      ViewGroup.LayoutParams params = itemView.getLayoutParams();
      params.width = itemWidth;
      params.height = itemHeight;
      VirtualCardViewHolder holder = new VirtualCardViewHolder(itemView);
      holder.cardImage = (ImageView) itemView.findViewById(R.id.member_card_item_imageView);
      holder.checkBox = (CheckBox) itemView.findViewById(R.id.member_card_item_checkBox);
      // The checkbox is made visible on every item, since selection here goes through it.
      holder.checkBox.setVisibility(View.VISIBLE);
      return holder;
    }

    @Override
    public void onBindViewHolder(VirtualCardViewHolder holder, int position) {
      ProductData productData = productList.get(position);
      ImageLoader.display(productData.getImage(), holder.cardImage);
      // The listener is taken off while a recycled holder takes the product's state, so binding
      // fires no selection.
      holder.checkBox.setTag(productData);
      holder.checkBox.setOnCheckedChangeListener(null);
      holder.checkBox.setChecked(productData.isChecked());
      holder.checkBox.setOnCheckedChangeListener(checkedListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        // The product comes from the tag set in onBindViewHolder, so it is the product currently
        // bound to this holder.
        ProductData tempProductData = (ProductData) compoundButton.getTag();
        if (!selected) {
          // the selected card cannot be unchecked by tapping it again
          int listSize = productList.size();
          ProductData productData;
          for (int i = 0; i < listSize; i++) {
            productData = productList.get(i);
            if (tempProductData == productData) {
              if (productData.isChecked()) {
                // Re-ticking calls this listener again with true. That runs the select branch for
                // the same product, which unchecks nothing else and rewrites the panel. Unticking
                // a box whose product is not the checked one falls through and changes nothing.
                compoundButton.setChecked(true);
                return;
              }
            }
          }
        } else {
          // The product is marked before updateSelection, which skips the product it is given and
          // unchecks the first other checked one.
          tempProductData.setChecked(selected);
          updateSelection(tempProductData);
          showCardInfo(tempProductData);
        }
      }
    };

    // unchecks the previously selected card and refreshes the list
    private void updateSelection(ProductData productData) {
      int listSize = productList.size();
      ProductData tempProductData;
      for (int i = 0; i < listSize; i++) {
        tempProductData = productList.get(i);
        if (tempProductData != productData) {
          if (tempProductData.isChecked()) {
            tempProductData.setChecked(false);
            break;
          }
        }
      }
      // The refresh rebinds every holder. Because the listener is detached during binding, the
      // previous box is unticked without calling back into checkedListener.
      notifyDataSetChanged();
    }

    public class VirtualCardViewHolder extends RecyclerView.ViewHolder {
      private ImageView cardImage;
      private CheckBox checkBox;

      public VirtualCardViewHolder(View itemView) {
        super(itemView);
      }
    }
  }
}
