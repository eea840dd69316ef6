/*
 * An empty public class with no fields, methods or constructors.
 */
package com.valrador.mdcommon.base;

public class EmptyBase {
    
}
