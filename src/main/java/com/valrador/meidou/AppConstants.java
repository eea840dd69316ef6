/*
 * Final class with no members; it cannot be subclassed.
 */
package com.valrador.meidou;

public final class AppConstants {
}
