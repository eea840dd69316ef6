package com.valrador.meidou.adapter;

/**
 * Receives the position of the option whose vote button was pressed.
 */
public interface VoteItemClickListener {
    void onClick(int position);
}
