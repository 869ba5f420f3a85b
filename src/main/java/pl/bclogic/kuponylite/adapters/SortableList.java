package pl.bclogic.kuponylite.adapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Sortable ArrayList
 *
 * @param <T> type of elements that must implement SortableItem interface
 */
public class SortableList<T extends SortableList.SortableItem> extends ArrayList<T> {

    public final static int MODE_DEFAULT = 0;
    public final static int MODE_NAME_ASC = 1;
    public final static int MODE_NAME_DESC = 2;
    public final static int MODE_PRICE_ASC = 3;
    public final static int MODE_PRICE_DESC = 4;

    /**
     * Every comparator first puts active items before inactive ones, by comparing o2 to o1 so that
     * true sorts first. Its own key applies only within each group.
     */
    private final static Comparator<SortableItem> sDefaultComparator = (o1, o2) -> {
        int result = Boolean.compare(o2.isActive(), o1.isActive());
        if(result == 0) {
            result = Long.compare(o1.getIndex(), o2.getIndex());
        }
        return result;
    };

    private final static Comparator<SortableItem> sNameAscComparator = (o1, o2) -> {
        int result = Boolean.compare(o2.isActive(), o1.isActive());
        if(result == 0) {
            // Names are lowercased with the default locale. getName must not return null here, or
            // toLowerCase throws.
            result = o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }
        return result;
    };

    private final static Comparator<SortableItem> sNameDescComparator = (o1, o2) -> {
        int result = Boolean.compare(o2.isActive(), o1.isActive());
        if(result == 0) {
            result = o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
        }
        return result;
    };

    private final static Comparator<SortableItem> sPriceAscComparator = (o1, o2) -> {
        int result = Boolean.compare(o2.isActive(), o1.isActive());
        if(result == 0) {
            Double price1 = o1.getPrice();
            Double price2 = o2.getPrice();
            // Items without a price sort after priced ones, and two unpriced items compare equal.
            if (price1 == null) {
                return price2 == null ? 0 : 1;
            }
            if (price2 == null) {
                return -1;
            }
            return price1.compareTo(price2);
        }
        return result;
    };

    private final static Comparator<SortableItem> sPriceDescComparator = (o1, o2) -> {
        int result = Boolean.compare(o2.isActive(), o1.isActive());
        if(result == 0) {
            Double price1 = o1.getPrice();
            Double price2 = o2.getPrice();
            if (price1 == null) {
                return price2 == null ? 0 : 1;
            }
            if (price2 == null) {
                return -1;
            }
            // Only the priced comparison is reversed, so unpriced items stay last in descending
            // mode too.
            return price2.compareTo(price1);
        }
        return result;
    };

    public SortableList() {
        super();
    }

    public SortableList(int initialCapacity) {
        super(initialCapacity);
    }

    public SortableList(Collection<? extends T> c) {
        super(c);
    }

    public SortableList(Collection<? extends T> c, int mode) {
        super(c);
        // The list is sorted only here and in sort(int). Elements added later are not kept in
        // order.
        sort(mode);
    }

    /**
     * Sorts the list.
     *
     * @param mode sort mode
     */
    public void sort(int mode) {
        Comparator<SortableItem> c;
        switch (mode) {
            case MODE_NAME_ASC:
                c = sNameAscComparator;
                break;
            case MODE_NAME_DESC:
                c = sNameDescComparator;
                break;
            case MODE_PRICE_ASC:
                c = sPriceAscComparator;
                break;
            case MODE_PRICE_DESC:
                c = sPriceDescComparator;
                break;
            // MODE_DEFAULT and any unknown mode fall back to active first, then ascending index.
            default:
                c = sDefaultComparator;
                break;
        }
        // Collections.sort is stable, so items that compare equal keep their current relative
        // order.
        Collections.sort(this, c);
    }

    /**
     * Sortable item interface
     */
    public interface SortableItem {
        /**
         * Retrieves the index of item in the list.
         * By the value active items are sorted.
         *
         * @return index
         */
        long getIndex();

        /**
         * Retrieves the name of item.
         * By the value active items are sorted.
         *
         * @return item name
         */
        String getName();

        /**
         * Retrieves the price of item.
         * By the value active items are sorted.
         *
         * @return item price
         */
        Double getPrice();

        /**
         * Retrieves information if item is active.
         * Active items are displayed on the top of the list.
         *
         * @return if item is active
         */
        boolean isActive();
    }
}
