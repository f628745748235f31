/*
 * Base fragment that adds a loading spinner inflated on first use, a per-instance key used as its
 * fragment tag, and a container id set by the switcher. It also wraps transition animations with
 * hooks. onCreateAnimation tells subclasses onAnimationStarted when a transition begins and
 * onAnimationFinished shortly after it ends, or at once when there is none. getAppContext falls
 * back to the application context, so context lookups don't return null once the fragment has left
 * its activity.
 */
package com.talbera.base.mvp;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talbera.util.ViewUtils;
import com.main.airaid.MyApplication;

import io.dcloud.H5B731EF7.R;

public class BaseFragment extends Fragment {

    /**
     * Joins class name and hash code in the key. FragmentSwitcher.findFragments searches tags by
     * class name plus this same character, so the two must stay equal.
     */
    public static final String TAG_SEPARATOR = "-";

    private String fragmentKey;

    /**
     * Assigned by FragmentSwitcher when it creates the fragment and 0 until then.
     */
    private int containerId;

    private ImageView loadingView;

    private Animation loadingAnimation;

    protected void showLoading() {
        // Must run after the view exists, because getView is null before onCreateView returns.
        View view = this.getView();
        if (loadingView == null) {
            ViewStub vs = (ViewStub) view.findViewById(R.id.loading_view_viewStub);
            vs.inflate();
            loadingView = (ImageView) view.findViewById(R.id.loading_view);
            loadingAnimation = AnimationUtils.loadAnimation(this.getAppContext(),
                    R.anim.rotate_round);
            LinearInterpolator lin = new LinearInterpolator();
            loadingAnimation.setInterpolator(lin);
        }
        loadingAnimation.cancel();
        loadingView.clearAnimation();
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
        loadingView.startAnimation(loadingAnimation);
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            loadingAnimation.cancel();
            ViewUtils.setVisibility(loadingView, View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only requests a collection, and the runtime may ignore it.
        System.gc();
    }


    protected void onViewReady(View rootView) {
    }

    protected void onFirstShow() {

    }

    public String getFragmentKey() {
        if (fragmentKey == null) {
            // Built once and cached so the tag never changes for this instance. For example, a
            // SomeFragment with hash code 12345678 gets its full class name followed by -12345678.
            fragmentKey = this.getClass().getName() + TAG_SEPARATOR + this.hashCode();
        }
        return fragmentKey;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public boolean isKeepAlive() {
        return false;
    }

    public Context getAppContext() {
        Context context = getActivity();
        if (context == null) {
            context = MyApplication.appContext;
        }
        return context;
    }

    public Resources getAppResources() {
        return getAppContext().getResources();
    }

    /**
     * 执行动画之前执行此方法
     */
    protected void onAnimationStarted(boolean enter, Animation anim) {
        // implemented by subclass
    }

    /**
     * 动画执行完之后执行，没有动画时也会执行
     */
    protected void onAnimationFinished(boolean enter, Animation anim) {
        // implemented by subclass
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation anim = null;
        try {
            // Resources throws for id 0, which is what arrives when no animation was requested.
            // The exception is swallowed, so that case ends up as anim == null.
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        } catch (Exception ignore) {
        }
        if (anim == null) {
            // With no animation, the finish hook still runs, synchronously and with a null
            // animation.
            onAnimationFinished(enter, null);
        } else {
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    onAnimationStarted(enter, animation);
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationEnd(final Animation animation) {
                    View v = getView();
                    if (v != null) {
                        // The finish hook waits 100 ms and is skipped if the fragment was removed
                        // in between or has no view, so subclasses never get it on a detached
                        // fragment.
                        v.postDelayed(new Runnable() {
                            public void run() {
                                if (isAdded()) {
                                    onAnimationFinished(enter, animation);
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
        // A null return lets the framework run the transition without animation.
        return anim;
    }

}
