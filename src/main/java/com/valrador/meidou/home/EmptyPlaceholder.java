/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrador.meidou.home;

class EmptyPlaceholder {
}
