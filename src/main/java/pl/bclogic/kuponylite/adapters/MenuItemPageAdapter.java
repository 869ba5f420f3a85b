/*
 * Provides a pager with one MenuItemFragment per menu item, each receiving its item as a
 * parcelable argument under ARG_MENU_ITEM.
 */
package pl.bclogic.kuponylite.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import pl.bclogic.kuponylite.api.MenuItem;
import pl.bclogic.kuponylite.fragments.MenuItemFragment;

public class MenuItemPageAdapter extends FragmentStatePagerAdapter
{
    public static final String ARG_MENU_ITEM = "menu_item";

    private final List<MenuItem> mItems;
    public MenuItemPageAdapter(FragmentManager fm, List<MenuItem> items)
    {
        super(fm);
        mItems = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        // An out-of-range position is served as position 0, so the pager gets the first item's
        // page.
        if (position < 0 || position >= mItems.size())
            position = 0;

        MenuItem menuItem = mItems.get(position);

        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_MENU_ITEM, menuItem);

        MenuItemFragment fragment = new MenuItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount()
    {
        // The page count follows the list's current size.
        return mItems.size();
    }
}
