/*
 * Shows one fragment at a time in a container, chosen by class. switchTo hides the current
 * fragment, then either shows an instance found by tag prefix in the fragment manager or creates
 * one by reflection and adds it under its key. After each switch the list fragments holds only the
 * current fragment at index 0, and currentTag names it so the next switch can hide it.
 * setContainerId must be called before the first switch, because new fragments take that id and
 * tracked fragments with another id are removed.
 */
package com.talbera.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.talbera.base.mvp.BaseFragment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentSwitcher {

	private String currentTag;
	
	private final FragmentManager fragmentManager;

	private List<BaseFragment> fragments = new CopyOnWriteArrayList<>();

	private int containerId;

	public FragmentSwitcher(FragmentActivity activity) {
		this.fragmentManager = activity.getSupportFragmentManager();
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public boolean isContainerId(int containerId) {
		return containerId == this.containerId;
	}

	public void switchTo(Class<? extends BaseFragment> fragmentClass) {
		List<BaseFragment> list = findFragments(fragmentClass);
		if(list.size() > 0){
			// Switching to the fragment already shown does nothing.
			if(list.get(0) == this.getCurrentFragment()){
				return;
			}
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		//隐藏当前的Fragment
		if(this.currentTag != null){
			BaseFragment curretFragment = (BaseFragment) this.fragmentManager.findFragmentByTag(this.currentTag);
			if (curretFragment != null) {
				fragmentTransaction.hide(curretFragment);
			}
		}
		BaseFragment newFragment = null;
		//如果缓存中没有，就创建新的Fragment
		if(list.isEmpty()) {
			newFragment = createFragment(fragmentClass, this.containerId);
			if (newFragment != null) {
				fragmentTransaction.add(this.containerId, newFragment, this.getFragmentTag(newFragment));
				int countIndex = 0;
				int fragmentSize = this.fragments.size();
				// The index moves only when a fragment is kept, because removeFragment deletes
				// from the list and shifts the rest down. For the same reason the size is re-read
				// after each removal.
				while (fragmentSize > countIndex) {
					BaseFragment fragmentObj = this.fragments.get(countIndex);
					if (!this.isContainerId(fragmentObj.getContainerId())) {
						this.removeFragment(fragmentObj);
					} else {
						countIndex++;
						continue;
					}
					fragmentSize = this.fragments.size();
				}
				// The list is reset to hold just the new fragment, which getCurrentFragment
				// returns.
				this.fragments.clear();
				this.fragments.add(newFragment);
			}
		}else{
			//如果缓存中有，只显示缓存中的index为0的fragment
			if(!this.fragments.isEmpty()){
				int countIndex = 0;
				int fragmentSize = this.fragments.size();
				while(fragmentSize > countIndex)
				{
					BaseFragment fragmentObj = this.fragments.get(countIndex);
					if(!this.isContainerId(fragmentObj.getContainerId()))
					{
						this.removeFragment(fragmentObj);
					}
					else
					{
						++countIndex;
						continue;
					}
					fragmentSize = this.fragments.size();
				}
			}
			// If several instances exist, the first one the manager reports is reused.
			newFragment = list.get(0);
			this.fragments.clear();
			this.fragments.add(newFragment);
			fragmentTransaction.show(newFragment);
		}
		// Remembered so the next switch can find and hide this fragment.
		this.currentTag = this.getFragmentTag(newFragment);
		try {
			// commit throws IllegalStateException once the activity has saved its state. That
			// exception is caught and printed here instead of propagating.
			fragmentTransaction.commit();
		} catch (IllegalStateException ill) {
			ill.printStackTrace();
		}
	}

	public void removeFragment(BaseFragment fragmentObj) {
		if (fragmentObj == null) {
			return;
		}
		try {
			// Runs queued transactions first, so this removal applies after any pending add or
			// show.
			this.fragmentManager.executePendingTransactions();
			FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
			fragmentTransaction.remove(fragmentObj);
			fragmentTransaction.commit();
			if(null != fragmentObj) {
				for (int i = 0; i < fragments.size(); i++) {
					Fragment fragment = fragments.get(i);
					if(null != fragment) {
						// Matching stops at the first tracked fragment of the same class, but the
						// removal itself is by equality with fragmentObj.
						if(TextUtils.equals(fragment.getClass().getName(),fragmentObj.getClass().getName())) {
							fragments.remove(fragmentObj);
							break;
						}
					}
				}
			}
			BaseFragment curr = getCurrentFragment();
			// Tells the fragment now tracked as current that it is visible.
			dispatchHiddenChanged(curr,false);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public BaseFragment getCurrentFragment() {
		// Null until something has been switched to.
		return fragments.size() > 0 ? fragments.get(0) : null;
	}

	private BaseFragment createFragment(
			Class<? extends BaseFragment> fragmentClass, int containerId) {
		BaseFragment targetFragment = null;
		try {
			// Requires a public no-argument constructor. Any failure is printed and null is
			// returned.
			Constructor constructor = fragmentClass.getConstructor();
			targetFragment = (BaseFragment) constructor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (targetFragment != null) {
			targetFragment.setContainerId(containerId);
		}
		return targetFragment;
	}

	private String getFragmentTag(BaseFragment kaolaBaseFragment) {
		return kaolaBaseFragment.getFragmentKey();
	}

	public List<BaseFragment> findFragments( Class<? extends BaseFragment> fragmentClass) {
		// The separator keeps class names apart: com.a.Home- matches the tag com.a.Home-123 but
		// not com.a.HomeDetail-123. This relies on tags being built by
		// BaseFragment.getFragmentKey.
		String classString = fragmentClass.getName() + "-";
		List<Fragment> fragmentList = this.fragmentManager.getFragments();
		List<BaseFragment> kaolaBaseFragments = new ArrayList<>();
		if(fragmentList != null){
			for(Fragment fragment : fragmentList){
				// Null entries and tags without the prefix are skipped.
				if(fragment != null && fragment.getTag() != null && fragment.getTag().startsWith(classString)){
					kaolaBaseFragments.add((BaseFragment)fragment);
				}
			}
		}
		return kaolaBaseFragments;
	}

	private void dispatchHiddenChanged(BaseFragment kaolaBaseFragment,boolean isHidden) {
		if (kaolaBaseFragment != null) {
			if (kaolaBaseFragment.isAdded()) {
				kaolaBaseFragment.onHiddenChanged(isHidden);
			}
		}
	}
}
