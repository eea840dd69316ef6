/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.google.vr.cardboard;

public final class ResourceHolder {
}
