// Stand-in for the AdClient SDK's AdClientInterstitial (no registry serves the SDK).
package com.nordenor.android.sdk.view;

import android.content.Context;

import com.nordenor.android.sdk.listeners.ClientAdListener;
import com.nordenor.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Interstitial ad; no ad server exists, so every load answers "no ad" and nothing is shown. */
public class AdClientInterstitial extends AbstractAdClientView {
    private final List<ClientAdListener> listeners = new ArrayList<>();

    public AdClientInterstitial(Context context) {
    }

    public void setConfiguration(Map<ParamsType, Object> configuration) {
    }

    public void addClientAdListener(ClientAdListener listener) {
        listeners.add(listener);
    }

    public void load() {
        for (ClientAdListener listener : listeners)
            listener.onFailedToReceiveAd(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
