/*
 * Settings screen that shows the app version, the image cache size, an about-us link and, only for
 * a logged-in user, a logout entry. onCreate fills these from package info, the stored token and
 * the application's image cache path, and onClick dispatches the four clickable views. Clearing
 * the cache deletes the folder on a background thread and rewrites the size label from the result.
 * Logout runs through a confirmation dialog that wipes user data and broadcasts an empty
 * LoginResponse over EventBus before closing the screen.
 */
package com.talbera.user.center.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.response.LoginResponse;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.util.FileUtil;
import com.talbera.util.ScreenUtils;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;
import com.main.airaid.MyApplication;

import io.dcloud.H5B731EF7.R;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class MoreSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.more_setting_clear_cache_textView)
    TextView mClearCacheTextView;
    /**
     * 清除缓存字符串
     */
    @BindString(R.string.clear_cache_str)
    String mClearCacheStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.more_setting_str);
        // An empty or null token counts as logged out.
        String token = new UserPreferences().getToken(this);
        /*
         * 若用户未登录，则不显示"退出登录"按钮
         */
        ViewUtils.setVisibility(findViewById(R.id.more_setting_logout_textView), TextUtils.isEmpty(token) ? View.GONE : View.VISIBLE);
        String version = null;
        // Any failure reading package info is caught and ignored, leaving version null.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Throwable e) {

        }
        ((TextView) findViewById(R.id.more_setting_version_textView)).setText("V" + version);
        /*
         * 设置缓存大小
         */
        mClearCacheTextView.setText(StringUtils.formatString(mClearCacheStr, formatCacheSize(((MyApplication) getApplicationContext()).getImageCachePath())));
    }

    @Override
    @OnClick({R.id.title_layout_left_imageView,
            R.id.more_setting_clear_cache_textView,
            R.id.more_setting_about_us_textView,
            R.id.more_setting_logout_textView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_left_imageView:
                onBackPressed();
                break;

            /*
             * 清理缓存
             */
            case R.id.more_setting_clear_cache_textView:
                clearCache();
                break;

            /*
             * 关于我们
             */
            case R.id.more_setting_about_us_textView:
                // The about page opens in CommonWebActivity, which is handed the page title and
                // address through these two extras.
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra("common_web_page_title", getString(R.string.about_us_str));
                intent.putExtra("common_web_page_url", "http://app.company.example/about/company");
                startActivity(intent);
                break;

            /*
             * 退出登录
             */
            case R.id.more_setting_logout_textView:
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Deleting and measuring run off the main thread; onPostExecute then updates the label and
        // shows the toast back on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String path = ((MyApplication) getApplicationContext()).getImageCachePath();
                FileUtil.delete(path);
                // Measures the folder again after deletion, so the label shows whatever size
                // remains rather than assuming zero.
                return formatCacheSize(path);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mClearCacheTextView.setText(StringUtils.formatString(mClearCacheStr, o));
                Toast.makeText(getApplicationContext(), R.string.clear_cache_success_str, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * 格式化缓存大小
     * @param path 缓存文件夹路径
     * @return 缓存大小
     */
    private String formatCacheSize(String path) {
        String cacheSize = "0.00";
        // An empty or null path skips measuring and yields 0.00.
        if (!TextUtils.isEmpty(path)) {
            long size = FileUtil.getSize(path);
            float sizeFloat = Float.parseFloat(String.valueOf(size));
            /*
             * 设置单位为M，保留两位小数点
             */
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Bytes divided twice by 1024 give megabytes; for example 1572864 bytes is 1.5 and
            // prints as 1.50, while 5000 bytes prints as 0.00.
            cacheSize = decimalFormat.format(sizeFloat / 1024 / 1024);
        }
        return cacheSize;
    }

    /**
     * 显示退出登录确认框
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.ExitAppDialog);
        Window window = dialog.getWindow();
        /*
          gravity,表示dialog的位置
          width,表示dialog的宽度
          height,表示dialog的高度.
         */
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;        // 居中显示
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;    // 高度适配内容
        lp.width = ScreenUtils.getScreenSize(this, true) / 2;   // 宽度为屏幕的1/2
        window.setAttributes(lp);           // window设置属性
        dialog.setContentView(R.layout.dialog_logout_layout);
        /*
         * 确认退出
         */
        dialog.findViewById(R.id.dialog_logout_confirm_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored data is cleared before the event is posted, so anything reacting to the
                // event already sees the logged-out state.
                new UserPreferences().clearUserData(MoreSettingActivity.this);
                /*
                 * 通知首页更新UI
                 */
                EventBus.getDefault().post(new LoginResponse());
                dialog.cancel();
                // The dialog is cancelled before leaving, so it is not left showing over a
                // finishing activity.
                onBackPressed();
            }
        });

        dialog.findViewById(R.id.dialog_logout_cancel_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Tapping outside closes the dialog like the cancel button, without logging out.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
