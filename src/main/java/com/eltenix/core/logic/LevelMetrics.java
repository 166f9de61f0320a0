/*
 * Holds one level's state: the level number, whether it has been activated as new, an activation
 * time in seconds, a session id, and four string-to-integer maps for balance, spent, earned and
 * bought. activate stamps the time and session only once. copy makes a duplicate that has not been
 * activated. MetricsStorage reads these values to build the per-level JSON.
 */
package com.eltenix.core.logic;

import com.eltenix.core.utils.TimeUtils;

import java.io.Serializable;
import java.util.HashMap;

public class LevelMetrics implements Serializable {

	private static final String TAG = "a";

	private boolean isNew = false;
	private long timestamp = 0;
	private int level = 1;
	private HashMap<String, Integer> balance = new HashMap<String, Integer>();
	private HashMap<String, Integer> spent = new HashMap<String, Integer>();
	private HashMap<String, Integer> earned = new HashMap<String, Integer>();
	private HashMap<String, Integer> bought = new HashMap<String, Integer>();

	private long sessionId;


	private long sequence;
	private long lastUpdate;

	public LevelMetrics() {
	}

	public LevelMetrics(int level, boolean isNew) {
		this();
		this.level = level;
		activate(isNew);

	}

	/**
	 * Once isNew is true, every later call returns at once, so timestamp and sessionId are set
	 * only by the first call that passes true. Calls passing false leave the object unactivated,
	 * so a later true can still activate it.
	 */
	public void activate(boolean isNew) {
		if (this.isNew)
			return;
		this.isNew = isNew;
		if (this.isNew) {
			this.timestamp = TimeUtils.currentTimeSeconds();
			this.sessionId = SdkController.getInstance().getUserMetrics().getActiveDataStorage()
					.getSessionEnd();
		}
	}

	/**
	 * Null keeps the current map, so callers may pass null to mean no change. A non-null map is
	 * stored by reference.
	 */
	void setBalance(HashMap<String, Integer> balance) {
		if (balance != null)
			this.balance = balance;
	}

	public int getLevel() {
		return level;
	}

	public long getTimestamp() {
		return timestamp;
	}



	@Override
    public String toString() {

        return    "\nLevel: " + level + "\n" +
		   		"Timestanp: " + timestamp + "\n" +
		   		"IsNew: " + isNew + "\n" +
		   		"Balance: " + balance.toString() + "\n" +
		   		"Spent: " + spent.toString() + "\n" +
		   		"Earned: " + earned.toString() + "\n" +
		   		"Bought: " + bought.toString();
	}

	HashMap<String, Integer> getBalance() {
		return balance;
	}

	HashMap<String, Integer> getEarned() {
		return earned;
	}

	HashMap<String, Integer> getSpent() {
		return spent;
	}

	HashMap<String, Integer> getBought() {
		return bought;
	}

	/**
	 * isNew is reset to false and timestamp to 0, so writeLevelState skips the copy until it is
	 * activated. sessionId is not copied and stays 0. The maps are shallow clones; their Integer
	 * values are immutable.
	 */
	LevelMetrics copy(){
		LevelMetrics lm = new LevelMetrics();
		lm.level = this.level;
		lm.isNew = false;
		lm.timestamp = 0;
		lm.balance = (HashMap<String, Integer>) this.balance.clone();
		lm.earned = (HashMap<String, Integer>) this.earned.clone();
		lm.spent = (HashMap<String, Integer>) this.spent.clone();
		lm.bought = (HashMap<String, Integer>) this.bought.clone();
		lm.sequence = sequence;
		lm.lastUpdate = lastUpdate;
		return lm;
	}

    long getSessionId(){
        return sessionId;
    }
}
