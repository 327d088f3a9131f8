/*
 * Shows one item's details, its name, image, lore and attribute text, in a dialog that has no
 * buttons and closes when the image is tapped. The item key passes through the arguments Bundle to
 * onCreate. onCreateDialog resolves the key against ItemData.itemList to read the string and image
 * resource ids. Unlike the other quiz dialogs it stays cancelable and has no listener, so it
 * reports nothing back to the host.
 */
package com.tormetia.dota2.shopkeeper.quiz.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormetia.dota2.shopkeeper.quiz.ItemData;
import com.tormetia.dota2.shopkeeper.quiz.R;
import com.tormetia.dota2.shopkeeper.quiz.model.DItemModel;

public class ItemDataDialogFragment extends DialogFragment {
    private static final String KEY_ITEM_STRING = "KEY_ITEM_STRING";

    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private TextView mTextViewLore;
    private ImageView mImageView;

    /**
     * Key into ItemData.itemList; null if no arguments were supplied.
     */
    private String mKeyString;

    public static ItemDataDialogFragment newInstance(String itemKey) {
        ItemDataDialogFragment fragment = new ItemDataDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ITEM_STRING, itemKey);
        fragment.setArguments(args);
        return fragment;
    }

    public ItemDataDialogFragment() {
        // Empty constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mKeyString = args.getString(KEY_ITEM_STRING);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_itemdata, null);
        mTextViewTitle = rootView.findViewById(R.id.textView_title);
        mTextViewContent = rootView.findViewById(R.id.textView_content);
        mTextViewLore = rootView.findViewById(R.id.textView_lore);
        mImageView = rootView.findViewById(R.id.imageView);

        String itemName = "";
        String itemLore = "";
        String itemContent = "";
        // If the key is not found, all three texts stay empty and the unknown item slot image is
        // shown.
        DItemModel dItemModel = ItemData.itemList.get(mKeyString);
        if (dItemModel != null) {
            // Name, lore and attributes are stored as string resource ids and resolved to text
            // here.
            itemName = getString(dItemModel.getName());
            itemLore = getString(dItemModel.getLore());
            itemContent = getString(dItemModel.getAttrib());
            mImageView.setImageResource(dItemModel.getImageId());
        } else {
            mImageView.setImageResource(R.drawable.item_slot_unknown);
        }
        mTextViewTitle.setText(itemName);
        mTextViewLore.setText(itemLore);
        mTextViewContent.setText(itemContent);

        // Held in a final local so the image click listener below can dismiss this same dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setView(rootView).
                create();

        // With no buttons, tapping the image closes the dialog; a back press also works because
        // the fragment stays cancelable.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }
}
