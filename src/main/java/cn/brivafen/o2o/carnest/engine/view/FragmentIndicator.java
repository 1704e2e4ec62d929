/*
 * Instantiates one fragment per class name in a string-array resource and switches the activity's
 * tab container between them. The first switch replaces the container content. Later switches hide
 * the previous fragment and then show the target if it is already added, or add it if not, so
 * fragments are created once and stay alive across tab changes. lastFragment and lastTabIndex
 * track the shown tab, and the context must be a FragmentActivity.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentIndicator {

    private static final int contentId = R.id.tab_content;

    private List<Fragment> fragments;

    private Fragment lastFragment;

    private int lastTabIndex = 0;

    private Context mContext;


    public FragmentIndicator(Context context) {
        this.mContext = context;
        generateFragments();
    }

    public int getLastTabIndex() {
        return this.lastTabIndex;
    }

    /**
     * A class that fails to load or instantiate is printed and skipped, so list positions then no
     * longer match the resource entries that getFragment indexes by.
     */
    private void generateFragments() {
        fragments = new ArrayList<Fragment>();
        String[] classNames = ResourceUtils.getStringArray(R.array.tab_fragments);
        for (String className : classNames) {
            try {
                Class<?> clazz = Class.forName(className);
                Fragment fragment = (Fragment) clazz.newInstance();
                fragments.add(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Fragment getFragment(int tabIndex) {
        return fragments.get(tabIndex);
    }

    /**
     * 切换使用v4包中的Fragment
     *
     * @param fragment
     * @param tabIndex
     */
    public void switchFragment(Fragment fragment, int tabIndex) {
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        if (lastFragment == null) {
            ft.replace(contentId, fragment, fragment.getClass().getSimpleName());
        } else {
            // 隐藏当前的fragment，显示下一个
            ft.hide(lastFragment);
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(contentId, fragment, fragment.getClass().getSimpleName());
            }
        }
        // Allows the commit after the activity state has been saved instead of throwing, though
        // the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        lastFragment = fragment;
        lastTabIndex = tabIndex;
    }
}
