package com.talrorel.view.flashview.listener;

/** Told which picture of a FlashView was tapped. */
public interface OnFlashPicClickListener {
    /**
     * pos is the picture's index in the list last given to setImageUris or updateImageUris.
     */
    void onItemClick(int pos);
}
