package pl.bclogic.kuponylite.components;

/**
 * Tab clicks of CoolTabLayout, by tab position.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
