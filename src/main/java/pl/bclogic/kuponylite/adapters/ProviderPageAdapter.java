/*
 * Gives a pager one page per provider, each page being a provider fragment built on demand. The
 * provider key, display name and current search query go in through its argument bundle. PROVIDERS
 * and NAMES are parallel arrays read at the same position.
 */
package pl.bclogic.kuponylite.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import pl.bclogic.kuponylite.fragments.ProviderFragment;

/**
 * Adapter of ViewPager with ProviderFragment
 */
public class ProviderPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Entry i here pairs with entry i in NAMES, so both arrays must keep the same length and
     * order.
     */
    public final static String[] PROVIDERS = new String[]{"mcd", "kfc", "bk", "ph"};
    public final static String[] NAMES = new String[]{"McDonald's", "KFC", "Burger King", "Pizza Hut"};

    /**
     * Read only when a page fragment is built, so a change reaches only pages built afterwards.
     */
    private String mSearchQuery;

    public ProviderPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, since the state adapter may destroy and rebuild pages.
        // Position must lie from 0 to getCount() - 1.
        Fragment fragment = new ProviderFragment();
        Bundle args = new Bundle();
        args.putString(ProviderFragment.ARG_PROVIDER, PROVIDERS[position]);
        args.putString(ProviderFragment.ARG_NAME, NAMES[position]);
        args.putString(ProviderFragment.ARG_SEARCH_QUERY, mSearchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PROVIDERS.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title comes from the same NAMES entry passed to the fragment.
        return NAMES[position];
    }

    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }
}
