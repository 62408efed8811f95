// Stand-in for the AdClient SDK's ClientAdListener (no registry serves the SDK).
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

/** Callbacks of an AdClient ad view. */
public interface ClientAdListener {

    void onReceivedAd(AbstractAdClientView view);

    void onFailedToReceiveAd(AbstractAdClientView view);

    void onClickedAd(AbstractAdClientView view);

    void onLoadingAd(AbstractAdClientView view, String url);

    void onClosedAd(AbstractAdClientView view);
}
