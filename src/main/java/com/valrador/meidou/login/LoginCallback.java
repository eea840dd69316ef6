/*
 * Declares an empty public interface, so an implementer has no methods to supply.
 */
package com.valrador.meidou.login;

public interface LoginCallback {

}
