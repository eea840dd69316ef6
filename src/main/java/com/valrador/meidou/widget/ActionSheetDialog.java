/*
 * Holds the Dialog and its content layout, which builder() creates, so builder() must run before
 * setCancelable, setCanceledOnTouchOutside or show. addSheetItem only records each item's name,
 * color and listener in a list. show then turns that list into text views, in the order the items
 * were added, every time it is called.
 */
package com.valrador.meidou.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrador.meidou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel line under them. Call
 * builder() first, add the items, then show(). A tap on an item reports its 1-based position and
 * closes the sheet.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Hex strings that Color.parseColor turns into the text color of an item.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    /**
     * Created by builder() and null until then.
     */
    private Dialog dialog;
    private LinearLayout mContentLayout;
    /**
     * Kept across show() calls, so items added after one show appear on the next one.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        mContentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is read when the tap happens, after builder() has assigned it.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchors the window to the bottom left, and the full-width layout below makes the
            // sheet span the bottom edge of the screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * A null color shows the item in blue.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private void setSheetItems() {
        // Clearing first means a second show() does not add each item twice.
        mContentLayout.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            // The first item added reports 1, the second 2, and so on.
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_actionsheet_item, mContentLayout, false);
            textView.setText(item.name);
            textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                    // The sheet is dismissed after the listener runs, and also when no listener
                    // was given.
                    dialog.dismiss();
                }
            });
            mContentLayout.addView(textView);
        }
    }

    public void show() {
        // Items are laid out just before showing, so every addSheetItem call has to come before
        // this.
        setSheetItems();
        dialog.show();
    }
}
