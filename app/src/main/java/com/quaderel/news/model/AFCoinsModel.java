/*
 * Response carrying the shared status fields plus a coin wallet payload.
 */
package com.quaderel.news.model;

public class AFCoinsModel extends BaseModel {
    public CoinsWalletModel data;
}
