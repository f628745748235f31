/*
 * Lists addresses fetched by AddressListPresenter and lets the user add, edit and delete them, and
 * when allowed, pick one. The list lives in the activity's addresses field, which the inner
 * AddressAdapter reads directly, so every change ends with notifyDataSetChanged. Adding and
 * editing open AddressActivity with editRequestCode, and a RESULT_OK reply triggers a full reload.
 * Deletes go through the presenter and remove the matching entry locally in showDeleteResult. When
 * needBackOnItemClick is true, tapping a row returns that AddressData under "addressData" with
 * RESULT_OK.
 */
package com.talbera.service.center.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.AddressListView;
import com.talbera.presenter.AddressListPresenter;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;
import com.talbera.util.AndroidUtils;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

import java.util.List;

public class AddressListActivity extends MVPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AddressListView {
    @BindView(R.id.address_list_listView)
    ListView mAddressListView;

    /**
     * Request code shared by the add and edit launches; onActivityResult reloads only for this
     * code.
     */
    private int editRequestCode = 100;

    /**
     * Read from the intent in onCreate, defaulting to true; false leaves rows without an item
     * click listener, so the screen can only manage addresses.
     */
    private boolean needBackOnItemClick = true;

    /**
     * Null until the first list response arrives; the adapter reports zero rows while it is null.
     */
    private List<AddressData> addresses;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.receive_address_str);

        needBackOnItemClick = getIntent().getBooleanExtra("needBackOnItemClick", true);
        mAddressListView.setAdapter(new AddressAdapter(this));

        if (needBackOnItemClick) {
            mAddressListView.setOnItemClickListener(this);
        }

        loadAddresses();
    }

    private void loadAddresses() {
        // When x.e returns false, only a toast is shown and the current list is kept.
        if (!x.e(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            ((AddressListPresenter) presenter).requestAddressList();
        }
    }

    @Override
    protected AddressListPresenter createPresenter() {
        return new AddressListPresenter();
    }

    @Override
    @OnClick({R.id.title_layout_left_imageView, R.id.address_list_add_new_address_textView})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                // RESULT_CANCELED lets a caller waiting for a picked address tell that nothing was
                // chosen.
                setResult(RESULT_CANCELED);
                onBackPressed();
                break;
            case R.id.address_list_add_new_address_textView:
                intent = new Intent(this, AddressActivity.class);
                startActivityForResult(intent, editRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add or edit screen that closes without RESULT_OK leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == editRequestCode) {
            loadAddresses();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The AddressData returned is the same object the adapter shows at that position.
        AddressAdapter adapter = (AddressAdapter) mAddressListView.getAdapter();
        AddressData address = adapter.getAddress(position);
        Intent intent = new Intent();
        intent.putExtra("addressData", address);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void showAddressList(CommonListResponse<AddressData> listResponse) {
        hideLoading();
        // The whole list is replaced by the response's list, and the adapter redraws from it.
        addresses = listResponse.getList();
        ((AddressAdapter) mAddressListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void showAddressError(String errorMsg) {
        hideLoading();
        Toast.makeText(getApplicationContext(),
                TextUtils.isEmpty(errorMsg) ? getString(R.string.get_data_failed_str) : errorMsg,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeleteResult(CommonResponse commonResponse, String addressId) {
        hideLoading();
        // Removes the first entry whose ID equals the deleted one. The break is needed because
        // remove shifts the later entries while count still holds the old size.
        if (addresses != null) {
            int count = addresses.size();
            for (int i = 0; i < count; i++) {
                AddressData addressData = addresses.get(i);
                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(addressData.getID(), addressId)) {
                    addresses.remove(i);
                    break;
                }
            }

            ((AddressAdapter) mAddressListView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void showDeleteError(String errorMsg) {
        hideLoading();
        Toast.makeText(getApplicationContext(),
                TextUtils.isEmpty(errorMsg) ? getString(R.string.del_address_failed_str) : errorMsg,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * Non-static inner class that reads the activity's addresses field and calls its presenter,
     * showLoading and startActivityForResult.
     */
    private class AddressAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private Resources resources;

        /**
         * Builders reused across getView calls; each call clears them first, which works because
         * getView runs on the UI thread.
         */
        private StringBuilder phoneBuilder = new StringBuilder();
        private StringBuilder detailBuilder = new StringBuilder();
        private String maskText = "****";
        private String spacing = "      ";
        private String lineBreak = "\n\n";

        public AddressAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.resources = context.getResources();
        }

        @Override
        public int getCount() {
            // Zero rows while addresses is null, so getAddress is not reached before data arrives.
            return addresses == null ? 0 : addresses.size();
        }

        public AddressData getAddress(int position) {
            return addresses.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getAddress(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift after a delete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder viewHolder = null;
            // A new row inflates the item layout, attaches the shared click listener to its delete
            // and edit images once, and caches the views in a holder stored as the row's tag.
            if (convertView == null) {
                viewHolder = new AddressViewHolder();
                convertView = inflater.inflate(R.layout.address_list_item, parent, false);
                viewHolder.addressDetailView = (TextView) convertView.findViewById(R.id.address_list_item_address_detail_textView);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.address_list_item_del_imageView);
                viewHolder.editView = (ImageView) convertView.findViewById(R.id.address_list_item_edit_imageView);
                viewHolder.deleteView.setOnClickListener(itemClickListener);
                viewHolder.editView.setOnClickListener(itemClickListener);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AddressViewHolder) convertView.getTag();
            }

            AddressData addressData = getAddress(position);
            // Tags are reset on every bind because rows are recycled. The delete image carries the
            // address ID and the edit image the whole AddressData, and itemClickListener reads
            // them back.
            viewHolder.deleteView.setTag(addressData.getID());
            viewHolder.editView.setTag(addressData);

            phoneBuilder.delete(0, phoneBuilder.length());
            detailBuilder.delete(0, detailBuilder.length());

            // The first line is the consignee, six spaces, then the phone with characters 3 to 6
            // replaced by four asterisks, so 13812345678 shows as 138****5678.
            detailBuilder.append(addressData.getConsignee());
            detailBuilder.append(spacing);
            // mask the middle digits of the phone number
            StringBuilder phone = phoneBuilder.append(addressData.getPhone()).replace(3, 7, maskText);
            detailBuilder.append(phone);
            // Length of the first line, taken before the line break so that the break and
            // everything after it get the second style.
            int firstLineLen = detailBuilder.length();

            detailBuilder.append(lineBreak);
            detailBuilder.append(addressData.getProvince());
            detailBuilder.append(addressData.getCity());
            String county = addressData.getCounty();
            // County is skipped when empty, the same way AddressActivity shows it.
            if (!TextUtils.isEmpty(county)) {
                detailBuilder.append(county);
            }
            detailBuilder.append(addressData.getStreet());

            SpannableString spannableString = new SpannableString(detailBuilder);

            int totalLen = spannableString.length();
            // The first line gets text_size3 in black; the rest, from firstLineLen to the end,
            // gets text_size2 in gray.
            spannableString.setSpan(
                    new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size3)), 0, firstLineLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(context, R.color.colorBlack)), 0, firstLineLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(
                    new AbsoluteSizeSpan(resources.getDimensionPixelOffset(R.dimen.text_size2)), firstLineLen, totalLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(AndroidUtils.getColor(context, R.color.colorC4Gray)), firstLineLen, totalLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.addressDetailView.setText(spannableString);

            return convertView;
        }

        /**
         * One listener for every row's delete and edit images; it tells them apart by view id and
         * reads the address from the tag set in getView.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.address_list_item_del_imageView:
                        // The tag's ID goes to the presenter, and showDeleteResult later removes
                        // the entry from the list.
                        showLoading();
                        ((AddressListPresenter) presenter).requestDeleteAddress(v.getTag().toString());
                        break;
                    case R.id.address_list_item_edit_imageView:
                        intent = new Intent(AddressListActivity.this, AddressActivity.class);
                        intent.putExtra("addressData", (AddressData) v.getTag());
                        // Editing uses the same request code as adding, so a successful save also
                        // reloads the list.
                        startActivityForResult(intent, editRequestCode);
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Caches the three views of one row so that a recycled row skips findViewById.
     */
    private static class AddressViewHolder {
        private TextView addressDetailView;
        private ImageView deleteView;
        private ImageView editView;

        public AddressViewHolder() {
        }
    }
}
