/*
 * Shows a title and a two-page ViewPager of card lists, with two radio buttons that select page 0
 * or page 1. The intent extra "location" equal to 1 opens the screen on page 1. The adapter
 * records each page's CardListFragment in fragments, so later callbacks can reach the pages. A
 * help-center request, made only when x.e(this) returns true, sets hasActiveCards. Pages created
 * later get that flag through their arguments, and pages already present get it through
 * setCanShowActiveOverlayDialog.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talbera.base.mvp.MVPBaseActivity;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.HelpCenterView;
import com.talbera.presenter.HelpCenterPresenter;
import com.talbera.util.UserPreferences;
import com.talbera.response.CommonResponse;
import com.talbera.response.HelpCenterResponse;
import com.alipay.b.b.a.a.x;

import io.dcloud.H5B731EF7.R;

/*
 * 管理辅助卡
 */
public class CardListActivity extends MVPBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, HelpCenterView {
    @BindView(R.id.card_list_viewPager)
    ViewPager mViewPager;
    /**
     * Filled by CardPagerAdapter with the index equal to the page position. An entry stays null
     * until that page is created or restored, which is why each reader checks for null.
     */
    private CardListFragment[] fragments = new CardListFragment[2];
    /**
     * False until the help-center request succeeds with a positive active count. getItem reads it
     * for pages created after the response.
     */
    private boolean hasActiveCards;
    private int initialTab;


    @Override
    protected Presenter createPresenter() {
        return createHelpCenterPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        // Binding attaches the checked-change listeners that the setChecked call below relies on
        // to move the pager.
        ButterKnife.bind(this);
        ((TextView) (findViewById(R.id.title_layout_title_textView))).setText(R.string.aid_card_info_str);
        mViewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()));
        initialTab = getIntent().getIntExtra("location", 0);
        // Any value other than 1, including the default 0 when the extra is absent, leaves the
        // pager on page 0. Checking the button here fires onCheckedChanged, which calls
        // setCurrentItem(1) on the adapter set above.
        if (initialTab == 1) {
            ((RadioButton) findViewById(R.id.card_list_not_active_radioButton)).setChecked(true);
        }
        // The cast holds because createPresenter returns the presenter made by
        // createHelpCenterPresenter. When x.e(this) is false, no request is made and
        // hasActiveCards stays false.
        if (x.e(this)) {
            ((HelpCenterPresenter) presenter).fetchHelpCenter(new UserPreferences().getToken(this));
        }
    }

    /**
     * A subclass can override this to supply another HelpCenterPresenter, and createPresenter
     * picks it up.
     */
    protected HelpCenterPresenter createHelpCenterPresenter() {
        return new HelpCenterPresenter();
    }


    @OnClick(R.id.title_layout_left_imageView)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The returned cardId is removed from
        // page 1, the not yet activated cards, and nothing is updated if that page was never
        // created.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String cardId = data.getStringExtra("cardId");
                    if (fragments[1] != null) {
                        fragments[1].removeCard(cardId);
                    }
                    break;
            }
        }
    }

    @OnCheckedChanged({R.id.card_list_activated_radioButton, R.id.card_list_not_active_radioButton})
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events with isChecked false are ignored, so only the button being checked moves the
        // pager.
        switch (buttonView.getId()) {
            case R.id.card_list_activated_radioButton:
                if (isChecked) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.card_list_not_active_radioButton:
                if (isChecked) {
                    mViewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void showHelpCenterError() {
        // A failed request counts as no active cards.
        hasActiveCards = false;
    }

    @Override
    public void showHelpCenter(HelpCenterResponse helpCenterResponse) {
        // A count of 0 or less gives false. For example, getActiveCount() of 3 sets true and
        // pushes it to both pages that exist.
        hasActiveCards = helpCenterResponse.getActiveCount() > 0;
        for (int i = 0; i < fragments.length; i++) {
            CardListFragment fragment = fragments[i];
            if (fragment != null) {
                fragment.setCanShowActiveOverlayDialog(hasActiveCards);
            }
        }
    }

    @Override
    public void showCommonResult(CommonResponse commonResponse) {

    }

    @Override
    public void showAidError() {

    }

    private class CardPagerAdapter extends FragmentPagerAdapter {


        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CardListFragment fragment = new CardListFragment();
            Bundle args = new Bundle();
            // Page 0 lists activated cards (type 2), page 1 the not yet activated ones (type 1)
            args.putInt("cardType", position == 0 ? 2 : 1);
            args.putBoolean("canShowActiveOverlayDialog", hasActiveCards);
            fragment.setArguments(args);
            // Recorded so that showHelpCenter and onActivityResult can reach the page later.
            fragments[position] = fragment;
            return fragment;
        }

        /** Also takes the pages that the fragment manager restores after a recreation, which skip getItem. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            fragments[position] = (CardListFragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the fragments array length and the two radio buttons.
            return 2;
        }


    }
}
