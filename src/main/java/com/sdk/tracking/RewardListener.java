/*
 * Callback that receives a coin amount to add.
 */
package com.sdk.tracking;

/**
 * Told the number of coins earned from an ad offer or a consumed purchase.
 */
public interface RewardListener {
	void onReward(int amount);
}
