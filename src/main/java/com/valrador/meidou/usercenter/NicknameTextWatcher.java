/*
 * Enforces the nickname input limits on every edit. After each change it shows or hides the clear
 * button and trims characters before the cursor until PhoneUtil.getStringLength reports at most
 * 15. It then restores the cursor and updates the remaining-count display. Submit is enabled only
 * for a changed nickname whose length is 2 to 15.
 */
package com.valrador.meidou.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;

class NicknameTextWatcher implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    final SetNicknameActivity activity;

    NicknameTextWatcher(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        if (arg0.length() != 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);

        }

        this.selectionStart = activity.nicknameInput.getSelectionStart();
        this.selectionEnd = activity.nicknameInput.getSelectionEnd();

        // activity.textWatcher is detached before deleting text, because each delete would
        // otherwise call afterTextChanged again from inside this loop.
        activity.nicknameInput.removeTextChangedListener(activity.textWatcher);
        Logger.logInfo(activity.TAG, "StringCheckUtil" + PhoneUtil.getStringLength(arg0.toString()));

        while (PhoneUtil.getStringLength(arg0.toString()) > 15) {
            // Each pass removes the character just before the cursor, so the newest input is cut
            // first. For example, a paste that pushes the length to 17 is deleted backward from
            // the cursor until the length is 15 or less.
            arg0.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;

            Logger.logInfo(activity.TAG, "while" + arg0.toString());
            Logger.logInfo(activity.TAG, "while" + PhoneUtil.getStringLength(arg0.toString()));
        }

        activity.nicknameInput.setSelection(selectionStart);
        activity.nicknameInput.addTextChangedListener(activity.textWatcher);
        activity.updateSurplus();
        String nickname = AccountManager.getAccount(activity.mContext).getNickName();
        int length = (int) activity.getNicknameLength();

        // The current account nickname counts as unchanged, so resubmitting it stays disabled.
        if (arg0.length() != 0 && !arg0.toString().equals(nickname) && length >= 2 && length <= 15) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence string, int start, int before, int precount) {
    }

    @Override
    public void onTextChanged(CharSequence string, int start, int before, int count) {
    }
}
