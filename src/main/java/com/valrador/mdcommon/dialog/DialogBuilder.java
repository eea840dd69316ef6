/*
 * Collects a message, button labels and listeners through chained setters, then build() inflates
 * the dialog layout into a CustomDialog using the dialog style and fills its views from those
 * fields. A button whose label is null is hidden. A labelled button with a null listener is shown
 * but gets no click handler here. Call the setters before build(), which reads the fields once.
 */
package com.valrador.mdcommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valrador.mdcommon.R;

public class DialogBuilder {
    
    private Context context;
    private String
            message,
            positiveText,
            negativeText;
    
    /**
     * Package-visible so the click wrappers can reach them. A wrapper reads the field when
     * clicked, so a setter called after build() changes which listener runs, while the label shown
     * stays the one built.
     */
    DialogInterface.OnClickListener
            positiveListener,
            negativeListener;
    
    public DialogBuilder(Context context) {
        
        this.context = context;
    }
    
    public CustomDialog build() {
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
        View layout = inflater.inflate(R.layout.widget_custom_dialog, null);
        
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        if (positiveText != null) {
            
            ((Button) layout
                    .findViewById(R.id.positiveButton)).setText(positiveText);
            // With a label but no listener, the button stays visible and nothing here attaches a
            // click handler.
            if (positiveListener != null) {
                
                ((Button) layout
                        .findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            
            // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        
        if (negativeText != null) {
            
            ((Button) layout
                    .findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                
                ((Button) layout
                        .findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(
                        this, dialog));
            }
        } else {
            
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        
        // With no message set, the message view keeps whatever text the layout gives it.
        if (message != null) {
            ((TextView) layout
                    .findViewById(R.id.message)).setText(message);
        }
        dialog.setContentView(layout);
        return dialog;
    }
    
    public DialogBuilder setMessage(String string) {
        
        message = string;
        return this;
    }
    
    /**
     * Either argument may be null: a null label hides the button in build(), and a null listener
     * leaves it unwired.
     */
    public DialogBuilder setPositiveButton(String message, final DialogInterface.OnClickListener l) {
        
        this.positiveText = message;
        this.positiveListener = l;
        return this;
    }
    
    public DialogBuilder setNegativeButton(String message, DialogInterface.OnClickListener l) {
        
        this.negativeText = message;
        this.negativeListener = l;
        return this;
    }

}
