/*
 * Row kinds of the discovery list; adapters use each constant's ordinal as the view type.
 */
package com.valrador.meidou.discovery;

public enum ViewType
{
    ITEM_TYPE_TABS,
    ITEM_TYPE_LIVING_HEAD,
    ITEM_TYPE_LIVING
}
