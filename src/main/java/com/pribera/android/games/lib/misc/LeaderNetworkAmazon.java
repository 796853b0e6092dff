package com.pribera.android.games.lib.misc;

/*
 *   Placeholder for a leader board networking system that publishes
 *   scores through Amazon's services.
 */

public class LeaderNetworkAmazon {

}
