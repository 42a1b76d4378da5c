package com.bp.listener;

/** Progress of a rewarded-video unlock. */
public interface UnlockListener {
    void onLoadStart();

    void onLoadEnd();

    void onUnlockSuccess();

    void onUnlockClick(int type);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdResult(boolean isSuccess);
}
