/*
 * Holds seven reward values as strings, readable by index 0 through 6.
 */
package com.valrador.meidou.domain.signin;

public class SignRewardRule {

	public static final String[] signRule = { "1", "1", "2", "2", "4", "4", "8" };
}
