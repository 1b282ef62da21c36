// Stand-in for the TalkingData game analytics account: each call is recorded in TalkingDataGA.calls.
package com.tendcloud.tenddata;

public class TDGAAccount {
    private final String accountId;

    /**
     * Only two types here; TalkingData's enum also lists third-party and custom account types.
     */
    public enum AccountType {
        ANONYMOUS, REGISTERED
    }

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("setAccount", accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String name) {
        TalkingDataGA.record("setAccountName", accountId, name);
    }

    public void setLevel(int level) {
        TalkingDataGA.record("setLevel", accountId, level);
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.record("setAccountType", accountId, type);
    }
}
