package com.torrivel.yipai.ui.widget;

/**
 * Supplies the item text and count used by a wheel picker.
 */
public interface WheelPickerAdapter {

    /**
     * Count the item's
     *
     * @return the number of items
     */
    int getItemsCount();

    /**
     * get the item by Index
     *
     * @param index the item index
     * @return the item text
     */
    String getItem(int index);

    /**
     * get the String max length
     *
     * @return the maximum item length
     */
    int getMaximumLength();
}
