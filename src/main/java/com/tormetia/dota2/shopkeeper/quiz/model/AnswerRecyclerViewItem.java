/*
 * Pairs an item key with its list position and makes the pair Parcelable, so it can be written
 * into a Parcel and rebuilt through CREATOR; DataUtils later pulls out only the keys for answer
 * checking.
 */
package com.tormetia.dota2.shopkeeper.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * View item to store key and position of text views that are sent to a RecyclerView.Adapter.
 */
public class AnswerRecyclerViewItem implements Parcelable {

  private String itemKey;
  private int position;

  public AnswerRecyclerViewItem(String itemKey, int position) {
    this.itemKey = itemKey;
    this.position = position;
  }

  /**
   * Reads the fields in the same order writeToParcel writes them, string then int; changing one
   * order without the other swaps or corrupts the values.
   */
  protected AnswerRecyclerViewItem(Parcel in) {
    itemKey = in.readString();
    position = in.readInt();
  }

  public static final Creator<AnswerRecyclerViewItem> CREATOR =
      new Creator<AnswerRecyclerViewItem>() {
        @Override
        public AnswerRecyclerViewItem createFromParcel(Parcel in) {
          return new AnswerRecyclerViewItem(in);
        }

        @Override
        public AnswerRecyclerViewItem[] newArray(int size) {
          return new AnswerRecyclerViewItem[size];
        }
      };

  public String getItemKey() {
    return itemKey;
  }

  public int getPosition() {
    return position;
  }

  @Override
  public int describeContents() {
    // Zero because no file descriptors are written into the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(itemKey);
    dest.writeInt(position);
  }
}
