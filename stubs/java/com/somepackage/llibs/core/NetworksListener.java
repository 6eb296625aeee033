package com.somepackage.llibs.core;

import com.somepackage.llibs.core.model.OfferNetwork;

import java.util.List;

/**
 * Stand-in for the ads SDK's listener of an offer-network request.
 */
public interface NetworksListener {

    void onError(RequestError error);

    void onNetworksLoaded(List<OfferNetwork> networks);
}
