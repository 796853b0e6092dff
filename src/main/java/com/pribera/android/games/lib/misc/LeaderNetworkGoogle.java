package com.pribera.android.games.lib.misc;

/*
 *   Placeholder for a leader board networking system that publishes
 *   scores through Google's services.
 */

public class LeaderNetworkGoogle {
}
