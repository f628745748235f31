/*
 * Shows a titled screen whose title-bar back arrow closes it; ButterKnife binds the title text and
 * sends clicks on the back arrow and the card button to onClick.
 */
package com.talbera.user.center.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;

import io.dcloud.H5B731EF7.R;

public class MedicalCareCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_layout_title_textView)
    TextView mTitleTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_care_card);
        ButterKnife.bind(this);
        mTitleTextView.setText(R.string.medical_care_str);
    }

    @Override
    @OnClick({R.id.title_layout_left_imageView,
            R.id.medical_care_card_button})
    public void onClick(View v) {
        // Only the back arrow has a case here, so clicks on the card button reach the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;

            default:
                break;
        }
    }
}
