/*
 * Five ranking kinds as constants; the type carries no fields.
 */
package com.valrador.meidou.utils;

public enum RankType{
    STAR,
    WEEK_STAR,
    RICH,
    WEEK_RICH,
    NEW
}
