/*
 * Contract for element sets initialized with a count and damage flag.
 */
package com.pribera.android.games.lib.elements;

public interface ElementsInterface 
{
	public abstract void Initialize(int numberOfElements, boolean obsticlesCausePlayerDamage);
}
