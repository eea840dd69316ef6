/*
 * Receives the list position of the sign-in day the user tapped.
 */
package com.valrador.meidou.signin;

interface SignDayCallback {
	public void onDayClick(int position);
}
