/*
 * Supplies the five project tab pages to a ViewPager through FragmentPagerAdapter. The first two
 * pages are built once in the constructor and linked, so the introduction fragment holds a
 * reference to the contact fragment. getItem hands back those same two instances, while pages 2 to
 * 4 are created new on each call. FragmentPagerAdapter calls getItem only when the FragmentManager
 * holds no fragment for that page.
 */
package com.zalbevik.gcsupplier.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalbevik.gcsupplier.fragment.CommentFragment;
import com.zalbevik.gcsupplier.fragment.ContactFragment;
import com.zalbevik.gcsupplier.fragment.MaterialBillListFragment;
import com.zalbevik.gcsupplier.fragment.ProjectIntoduceFragment;
import com.zalbevik.gcsupplier.fragment.ProjectNoteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for a project's tabs (ProjectInfoActivity.tab_*): introduction, contacts, material bill list,
 * comments and notes.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public static final int TAB_COUNT = 5;
    private FragmentManager fm;
    private List<Fragment> framentList;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        this.framentList = new ArrayList<Fragment>();
        framentList.add(new ProjectIntoduceFragment());
        framentList.add(new ContactFragment());
        framentList.add(new MaterialBillListFragment());
        ((ProjectIntoduceFragment) framentList.get(0)).setContactFragment((ContactFragment) framentList.get(1));
    }

    @Override
    public Fragment getItem(int id) {
        Fragment fragment = null;
        switch (id) {
        case 0:
            fragment = framentList.get(0);
            break;
        case 1:
            fragment = framentList.get(1);
            break;
        case 2:
            fragment= new MaterialBillListFragment();
            break;
        case 3:
            fragment = new CommentFragment();
            break;
        case 4:
            fragment = new ProjectNoteFragment();
            break;
        // Ids outside 0 to 4 return null; getCount of TAB_COUNT keeps the pager within that range.
        default:
            break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

}
