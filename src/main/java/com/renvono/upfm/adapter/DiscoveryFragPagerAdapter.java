/*
 * Supplies a view pager with four fixed pages, created once in the constructor in this order:
 * HotProgFrag, NewestProgFrag, PresenterFrag, TypeFrag.
 */
package com.renvono.upfm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvono.upfm.fragment.BaseFragment;
import com.renvono.upfm.fragment.HotProgFrag;
import com.renvono.upfm.fragment.NewestProgFrag;
import com.renvono.upfm.fragment.PresenterFrag;
import com.renvono.upfm.fragment.TypeFrag;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public DiscoveryFragPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new HotProgFrag());
        fragments.add(new NewestProgFrag());
        fragments.add(new PresenterFrag());
        fragments.add(new TypeFrag());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the same instance from the list on every call instead of building a new one; the
        // index must be 0 to 3.
        return fragments.get(index);
    }
}
