/*
 * Holds one sign-in row's three text views, stored as that row's tag.
 */
package com.valrador.meidou.signin;

import android.widget.TextView;

class ItemViewHolder {
	public TextView dayView;
	public TextView heartView;
	public TextView signFlagView;
}
