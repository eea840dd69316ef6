/*
 * Enforces the signature length limit on every edit. It trims characters before the cursor until
 * PhoneUtil.getStringLength is at most 30, restores the cursor and refreshes the counter. Submit
 * is enabled only when the text differs from the stored signature.
 */
package com.valrador.meidou.usercenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.PhoneUtil;

class SignatureTextWatcher implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    final SetSignatureActivity activity;

    SignatureTextWatcher(SetSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

        this.selectionStart = activity.signatureInput.getSelectionStart();
        this.selectionEnd = activity.signatureInput.getSelectionEnd();

        // Removing activity.textWatcher first keeps the deletes below from re-entering this
        // method.
        activity.signatureInput.removeTextChangedListener(activity.textWatcher);
        Logger.logInfo(activity.TAG, "StringCheckUtil" + PhoneUtil.getStringLength(arg0.toString()));

        while (PhoneUtil.getStringLength(arg0.toString()) > 30) {
            // Deleting from selectionStart - 1 keeps the text after the cursor; the cursor index
            // drops by one each pass, so the next pass removes the preceding character.
            arg0.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;

            Logger.logInfo(activity.TAG, "while" + arg0.toString());
            Logger.logInfo(activity.TAG, "while" + PhoneUtil.getStringLength(arg0.toString()));
        }

        activity.signatureInput.setSelection(selectionStart);
        activity.signatureInput.addTextChangedListener(activity.textWatcher);
        activity.updateCount();
        String signature = AccountManager.userInfo.getSignature();
        int length = (int) activity.getSignatureLength();

        // There is no minimum length here, unlike the nickname rule, so an emptied signature can
        // be submitted; e.g. clearing a stored "hello" enables submit.
        if (!arg0.toString().equals(signature) && length <= 30) {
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
