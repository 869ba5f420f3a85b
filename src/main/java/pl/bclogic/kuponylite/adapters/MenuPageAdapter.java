/*
 * Drives a tabbed pager with one MenuCategoryFragment per menu category. Each fragment gets its
 * tab index, the category's menu items and the current search query. Replacing the categories
 * refreshes the pager and announces the new array on the default EventBus.
 */
package pl.bclogic.kuponylite.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import org.greenrobot.eventbus.EventBus;

import pl.bclogic.kuponylite.api.MenuCategory;
import pl.bclogic.kuponylite.events.MenuChangedEvent;
import pl.bclogic.kuponylite.fragments.MenuCategoryFragment;

public class MenuPageAdapter extends FragmentStatePagerAdapter
{
    private MenuCategory[] mCategories;
    /**
     * Read only when a page fragment is created, so setSearchQuery does not reach fragments that
     * already exist.
     */
    private String mSearchQuery;
    public MenuPageAdapter(FragmentManager fm, MenuCategory[] categories)
    {
        super(fm);
        mCategories = categories;
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        MenuCategoryFragment fragment = new MenuCategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(MenuCategoryFragment.ARG_INDEX, position);
        // The position must be below getCount, since mCategories is indexed directly.
        bundle.putParcelableArray(MenuCategoryFragment.ARG_ITEMS, mCategories[position].menu);
        bundle.putString(MenuCategoryFragment.ARG_SEARCH_QUERY, mSearchQuery);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount()
    {
        // A null array means no pages.
        return mCategories != null ? mCategories.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (mCategories != null && position >= 0 && position < mCategories.length)
            return mCategories[position].title;

        // Null categories or an out-of-range position give an empty tab title.
        return "";
    }

    public void setSearchQuery(String query)
    {
        mSearchQuery = query;
    }

    public void updateCategories(MenuCategory[] categories)
    {
        mCategories = categories;
        notifyDataSetChanged();

        // The event is posted only for a non-null array, after the pager has been told to refresh.
        if (mCategories != null)
            EventBus.getDefault().post(new MenuChangedEvent(categories));
    }
}
