/*
 * Base screen for the app's activities. It tints the status bar on creation unless that is turned
 * off, and it shows or hides a spinning loading image inflated from a stub on first use. It also
 * picks the enter and exit transitions for every launch and back press from one jump type per
 * screen. startActivity, startActivityForResult and onBackPressed all read that field, so changing
 * it affects every later transition of this screen. checkLoginAndRedirect goes through the same
 * launch path to open the login screen as a modal.
 */
package com.talbera.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talbera.ui.util.StatusBarUtil;
import com.talbera.user.center.ui.LoginActivity;
import com.talbera.util.AndroidUtils;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;

import io.dcloud.H5B731EF7.R;

public class BaseActivity extends AppCompatActivity {

    public static final int JUMP_SLIDE = 1;   //左右滑动
    public static final int JUMP_MODAL = 2;   //从下往上滑动
    private ImageView loadingView;

    private Animation loadingAnimation;

    /**
     * Only JUMP_MODAL is tested for, so any other value behaves like the default slide.
     */
    private int pageJumpType = JUMP_SLIDE;

    /**
     * Read once, in onCreate. It is true by default, so every subclass gets the title color unless
     * it opts out.
     */
    private boolean statusBarTintEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(statusBarTintEnabled) {
            StatusBarUtil.setColor(this, AndroidUtils.getColor(this,R.color.title_color));
        }
    }

    /**设置本页面切换动画类型
     * 用法：onCreate方法中调用 setPageJumpType(JUMP_SLIDE);
     *  或 setPageJumpType(JUMP_MODAL);
     * **/
    public void setPageJumpType(int pageJumpType){
        this.pageJumpType = pageJumpType;
    }

    /**
     * 界面不需要状态栏染色时调用，需在 super.onCreate() 之前调用
     * */
    protected void disableStatusBarTint() {
        this.statusBarTintEnabled = false;
    }

    protected void onBeforeLoad() {

    }

    protected void onAfterLoad() {

    }

    /**
     * 通过ViewStub加载loading_view并显示旋转动画。
     * 用法：在onCreate()方法后面写一句showLoading();
     * 在数据加载完毕的时候写一句 hideLoading();
     *
     * **/
    protected void showLoading() {
        // A ViewStub replaces itself with its layout on inflate and can only be found once, so
        // this block runs on the first call only, and the layout must contain the stub at that
        // point.
        if (loadingView == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.loading_view_viewStub);
            vs.inflate();
            loadingView = (ImageView) findViewById(R.id.loading_view);
            loadingAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.rotate_round);
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
        }
        // Cancelling and clearing first makes a repeated call restart the rotation from the
        // beginning instead of stacking animations.
        loadingAnimation.cancel();
        loadingView.clearAnimation();
        ViewUtils.setVisibility(loadingView,View.VISIBLE);
        loadingView.startAnimation(loadingAnimation);
    }

    protected void hideLoading() {
        // Does nothing until showLoading has inflated the view at least once.
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingAnimation.cancel();
            ViewUtils.setVisibility(loadingView,View.GONE);
        }
    }

    /**左右滑动切换动画
     * 从左往右划出
     * **/
    @Override
    public void onBackPressed(){
        // super finishes the screen first, and the override must follow right after so the system
        // uses these animations instead of its default.
        super.onBackPressed();
        if(pageJumpType == JUMP_MODAL){
            // Modal close: this screen slides out downward and nothing animates in, because 0
            // means no animation.
            overridePendingTransition(0,R.anim.push_bottom_out);
        }else{
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**左右滑动切换动画
     * 从右往左划出
     * **/
    @Override
    public void startActivity(Intent intent){
        super.startActivity(intent);
        if(pageJumpType == JUMP_MODAL){
            // Modal open: the new screen rises from the bottom while this one stays in place.
            overridePendingTransition(R.anim.push_bottom_in, 0);
        }else{
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if(pageJumpType == JUMP_MODAL){
            // Mirrors startActivity so screens opened for a result animate the same way.
            overridePendingTransition(R.anim.push_bottom_in, 0);
        }else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }


    /**
     * 未登录时跳转到登录页面
     * 返回true表示已跳转到登录页面
     * **/
    public boolean checkLoginAndRedirect(){
        boolean redirectedToLogin = false;
        UserPreferences pre = new UserPreferences();
        String token = pre.getToken(this);
        // A missing or empty token counts as logged out. Callers should stop their own work when
        // this returns true.
        if (TextUtils.isEmpty(token)) {
            redirectedToLogin = true;
            Intent intent = new Intent(this, LoginActivity.class);
            // This change stays for the rest of this screen's life, so its back press and later
            // launches also use the bottom transitions.
            setPageJumpType(BaseActivity.JUMP_MODAL);
            startActivity(intent);
        }
        return redirectedToLogin;
    }
}
