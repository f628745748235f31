/*
 * Home screen with a bottom tab bar: the checked radio button picks which of three fragments
 * FragmentSwitcher shows in the container. onCreate must set the container before the first
 * switchTo, and it shows the aid center first without waiting for a check change.
 */
package com.main.airaid;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.fragment.FragmentSwitcher;
import com.talbera.home.ui.AidCenterFragment;
import com.talbera.home.ui.ServiceCenterFragment;
import com.talbera.home.ui.UserCenterFragment;

import io.dcloud.H5B731EF7.R;

/**
 * 首页：底部三个标签切换救援中心、服务中心和个人中心
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentSwitcher fragmentSwitcher;

    private RadioGroup bottomRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentSwitcher = new FragmentSwitcher(this);
        // The container has to be set before any switchTo call, since every fragment is placed in
        // it.
        fragmentSwitcher.setContainerId(R.id.main_fragment_container);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.main_bottom_radioGroup);
        bottomRadioGroup.setOnCheckedChangeListener(this);
        fragmentSwitcher.switchTo(AidCenterFragment.class);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An ID outside these three cases leaves the shown fragment unchanged.
        switch (checkedId) {
            case R.id.main_aid_center_radioButton:
                fragmentSwitcher.switchTo(AidCenterFragment.class);
                break;
            case R.id.main_service_center_radioButton:
                fragmentSwitcher.switchTo(ServiceCenterFragment.class);
                break;
            case R.id.main_user_center_radioButton:
                fragmentSwitcher.switchTo(UserCenterFragment.class);
                break;
        }
    }

    /**
     * 底部标签栏的高度
     */
    public int getBottomHeight() {
        // The height is 0 until the tab bar has been laid out, so callers should ask only after
        // layout.
        return bottomRadioGroup.getHeight();
    }
}
