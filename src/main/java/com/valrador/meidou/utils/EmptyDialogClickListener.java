package com.valrador.meidou.utils;

import android.content.DialogInterface;

/**
 * An empty {@code DialogInterface.OnClickListener} implementation.
 */

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

  /**
   * Left empty; usable wherever a non-null click listener is required.
   */
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // do nothing
  }

}
