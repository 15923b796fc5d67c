/*
 * Callback that receives the position of a selected photo.
 */
package com.WeltaRel.GoodNightMyLove;

public interface PhotoClickListener {

    void onPhotoSelected(int position);
}
