/*
 * Row kinds of the hot list: a banner row and a hot-room row.
 */
package com.valrador.meidou.home;

public enum HotItemType {
    ITEM_TYPE_BANNER, ITEM_TYPE_HOT
}
