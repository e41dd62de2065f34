/*
 * Gson model for a paged list of account balances: the server's page marker ("cp") and the balance
 * entries ("data"), plus the shared status fields.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.acc.model.AccountBalance;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceListResponse extends BaseResponse {
    @SerializedName("cp")
    public int        page     = -1;
    @SerializedName("data")
    public List<AccountBalance> balances = new ArrayList<>();
}
