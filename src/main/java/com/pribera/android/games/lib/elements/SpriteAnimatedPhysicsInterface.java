package com.pribera.android.games.lib.elements;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface SpriteAnimatedPhysicsInterface 
{
	public void setChildPauseAnimation(boolean value, boolean override);
	public void setChildAnimationIdle(boolean parentOverride, boolean childState, boolean override);
	public void setChildDropFrame(boolean value);
	public void setlimitOneChildItemPerParentItem(boolean value);
	/**
	 * The five values set the animation set; setPlayRepeat chooses whether it loops.
	 */
	public void setChildCurrentAnimationSetAlive(int c1, int c2, int c3, int c4, int c5, boolean setPlayRepeat);
	public void setChildCurrentAnimationSetDead(int c1, int c2, int c3, int c4, int c5, boolean setPlayRepeat);
	public void setChildAlternateAlive(int oneThreeFive, boolean repeat);
	public void setChildAlternateDead(int oneThreeFive, boolean repeat);
	public void setChildHitCounterMax(float maxCount);
	public void tickChildHitCounter(int bonusPts, float hitRate);
	public void setChildDeadCounterMax(float maxCount);
	public void setChildIsChild(boolean value);
	public int getChildDrawPositionZ();
	/**
	 * The overload without maxWidth gives no width limit for placement.
	 */
	public int recycleChildPlacement(float width, float height, float maxWidth);
	public int recycleChildPlacement(float width, float height);
	public void tickChildDeadCounter(int bonusPts);
	public void setChildDrawPositionZ(int value);
	
	// since drawParent method can only be really executed in the parent equivalent, but must be able to be activated (drawn) at a Z order of a child's configuration;
	// these draw methods are required at the parent sprite element in order to do this and if not used, simply implement a NO-OP
	public void drawChildrenAliveInBack(Canvas canvas, int screenCoordinatesPlaced, RectF rectScreenBounds, boolean dominantFrame, boolean flipImage, int subOptions);
	public void drawChildrenAliveInFront(Canvas canvas, int screenCoordinatesPlaced, RectF rectScreenBounds, boolean dominantFrame, boolean flipImage, int subOptions);
	public void drawChildrenDeadInBack(Canvas canvas, int screenCoordinatesPlaced, RectF rectScreenBounds, boolean dominantFrame, boolean flipImage, int subOptions);
	public void drawChildrenDeadInFront(Canvas canvas, int screenCoordinatesPlaced, RectF rectScreenBounds, boolean dominantFrame, boolean flipImage, int subOptions);
}
