/*
 * Holds no fields or methods, so an instance carries nothing but its type.
 */
package com.valrador.meidou.event;

public class EmptySignal {
}
