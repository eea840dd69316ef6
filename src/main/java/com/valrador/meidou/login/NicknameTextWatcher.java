package com.valrador.meidou.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrador.meidou.utils.PhoneUtil;

/**
 * Caps the nickname at 15 units as counted by PhoneUtil.getStringLength, the limit of the
 * nickname screen in the user center.
 */
class NicknameTextWatcher implements TextWatcher {
    final RegisterSetInfoActivity activity;

    NicknameTextWatcher(RegisterSetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int selectionStart = activity.mEtNickname.getSelectionStart();
        if (selectionStart <= 0) {
            // No cursor yet (text set in code): trim from the end.
            selectionStart = s.length();
        }
        int selectionEnd = Math.max(selectionStart, activity.mEtNickname.getSelectionEnd());
        // Removed while trimming so these deletes do not re-enter afterTextChanged.
        activity.mEtNickname.removeTextChangedListener(this);
        // Deletes the character before the cursor until the text fits.
        while (PhoneUtil.getStringLength(s.toString()) > 15 && selectionStart > 0) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd = selectionStart;
        }
        activity.mEtNickname.setSelection(selectionStart);
        activity.mEtNickname.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
