// Stand-in for the TalkingData game analytics item purchase: recorded in TalkingDataGA.calls.
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int itemNumber, int priceInVirtualCurrency) {
        TalkingDataGA.record("onPurchase", item, itemNumber, priceInVirtualCurrency);
    }
}
