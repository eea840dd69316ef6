/*
 * Row kinds of the follow list; FollowAdapter uses their ordinals as view types.
 */
package com.valrador.meidou.home;

public enum FollowItemType {
    ITEM_TYPE_IS_LIVING_TRUE_HEAD,
    ITEM_TYPE_IS_LIVING_TRUE,
    ITEM_TYPE_IS_LIVING_FALSE,
    ITEM_TYPE_IS_LIVING_FALSE_HEAD
}
