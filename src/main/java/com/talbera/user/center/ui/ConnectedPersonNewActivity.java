/*
 * Manages the people bound to one card. On create it requests the list, and the bind button and
 * each row's unbind button send requests through the presenter. Every request first passes
 * checkNetwork and shows the loading state. The BindPersonView callbacks hide that state and
 * refill personList for the adapter; after a bind result, whether success or error, they request
 * the list again so the rows match the server.
 */
package com.talbera.user.center.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.data.contract.BindPersonView;
import com.talbera.presenter.BindPersonPresenter;
import com.talbera.request.bean.BindPersonList;
import com.talbera.request.bean.BindingPersonData;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.BindPersonData;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;

import io.dcloud.H5B731EF7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益人页面：列出卡绑定的权益人，绑定新的权益人，解除绑定
 */
public class ConnectedPersonNewActivity extends MVPBaseActivity<BindPersonView, BindPersonPresenter>
        implements View.OnClickListener, BindPersonView {

    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mIdNoEditText;
    private View mEmptyView;

    private String cardId;
    /**
     * Shared with PersonAdapter and refilled in place on each list response, so the adapter always
     * reads the same list object.
     */
    private List<BindPersonData> personList = new ArrayList<>();
    private PersonAdapter adapter;

    @Override
    protected BindPersonPresenter createPresenter() {
        return new BindPersonPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_person);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.cards_connected_person_title_str);
        findViewById(R.id.title_layout_left_imageView).setOnClickListener(this);
        findViewById(R.id.connected_person_bind_textView).setOnClickListener(this);

        mNameEditText = (EditText) findViewById(R.id.connected_person_name_editText);
        mPhoneEditText = (EditText) findViewById(R.id.connected_person_phone_editText);
        mIdNoEditText = (EditText) findViewById(R.id.connected_person_id_no_editText);
        mEmptyView = findViewById(R.id.connected_person_empty_textView);

        // The card id goes into every request. The card number shown in the header is the "num"
        // long extra, which is 0 when absent.
        cardId = getIntent().getStringExtra("cardId");
        ((TextView) findViewById(R.id.connected_person_card_no_textView)).setText(StringUtils.formatString(
                getString(R.string.cards_connected_person_card_no_str), String.valueOf(getIntent().getLongExtra("num", 0))));

        adapter = new PersonAdapter();
        ((ListView) findViewById(R.id.connected_person_listView)).setAdapter(adapter);

        // Loads the list straight away; if checkNetwork fails, nothing is shown until a later
        // request.
        requestPersonList();
    }

    private String getToken() {
        return new UserPreferences().getToken(this);
    }

    private boolean checkNetwork() {
        // When this call returns false, a toast is shown and the caller sends nothing.
        if (!com.alipay.b.b.a.a.x.e(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void requestPersonList() {
        if (!checkNetwork()) {
            return;
        }
        showLoading();
        BindPersonList request = new BindPersonList();
        request.setToken(getToken());
        request.setCardID(cardId);
        presenter.requestBindPersonList(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
            case R.id.connected_person_bind_textView: {
                String name = mNameEditText.getText().toString().trim();
                String phone = mPhoneEditText.getText().toString().trim();
                // The name must be non-empty and the phone exactly 11 characters after trimming.
                // The ID number is optional and may be sent empty.
                if (TextUtils.isEmpty(name) || phone.length() != 11) {
                    Toast.makeText(getApplicationContext(), R.string.cards_input_person_warning_str, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!checkNetwork()) {
                    break;
                }
                showLoading();
                BindingPersonData data = new BindingPersonData();
                data.setToken(getToken());
                data.setCardID(cardId);
                data.setName(name);
                data.setPhone(phone);
                data.setIdNO(mIdNoEditText.getText().toString().trim());
                presenter.requestBindPerson(data);
                break;
            }
            // The clicked view is a row's unbind button, whose tag getView set to that row's
            // BindPersonData.
            case R.id.connected_person_item_unbind_textView: {
                if (!checkNetwork()) {
                    break;
                }
                showLoading();
                BindPersonList request = new BindPersonList();
                request.setToken(getToken());
                request.setCardID(cardId);
                request.setID(((BindPersonData) v.getTag()).getID());
                presenter.requestUnbindPerson(request);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showBindPersonList(CommonListResponse<BindPersonData> bindPersons) {
        hideLoading();
        personList.clear();
        // A null list from the server is treated as an empty one.
        if (bindPersons.getList() != null) {
            personList.addAll(bindPersons.getList());
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only when no person is bound.
        mEmptyView.setVisibility(personList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBindResult(CommonResponse result) {
        hideLoading();
        Toast.makeText(getApplicationContext(), R.string.cards_operate_success_str, Toast.LENGTH_SHORT).show();
        // Clears the form for the next entry before the list reloads.
        mNameEditText.setText(null);
        mPhoneEditText.setText(null);
        mIdNoEditText.setText(null);
        requestPersonList();
    }

    @Override
    public void showListError(String error) {
        hideLoading();
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(error) ? getString(R.string.get_data_failed_str) : error,
                Toast.LENGTH_SHORT).show();
        // The previous rows stay, and the empty hint follows whatever list is still held.
        mEmptyView.setVisibility(personList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBindError(String error) {
        hideLoading();
        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(error) ? getString(R.string.cards_operate_failed_str) : error,
                Toast.LENGTH_SHORT).show();
        // The list is reloaded after an error as well as after a success.
        requestPersonList();
    }

    private class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return personList.size();
        }

        @Override
        public Object getItem(int position) {
            return personList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not person ids.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // The unbind listener is attached only when a row is inflated; recycled rows keep
                // it.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.connected_person_list_item, parent, false);
                view.findViewById(R.id.connected_person_item_unbind_textView).setOnClickListener(ConnectedPersonNewActivity.this);
            }
            BindPersonData person = personList.get(position);
            ((TextView) view.findViewById(R.id.connected_person_item_name_textView)).setText(person.getName());
            ((TextView) view.findViewById(R.id.connected_person_item_info_textView)).setText(
                    StringUtils.concatObjects(person.getPhone(), "  ", person.getIdNO()));
            // The tag is reset on every bind, so a recycled row's unbind button always refers to
            // the person that row now shows.
            view.findViewById(R.id.connected_person_item_unbind_textView).setTag(person);
            return view;
        }
    }
}
