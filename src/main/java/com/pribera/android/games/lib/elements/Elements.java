/*
 * Keeps a fixed-size pool of sprite-like items as parallel arrays indexed by item number, all
 * sharing one base width, height and depth that each item scales by its own factor. Init allocates
 * every array to objCount, fills defaults and sets itemsInUse to 0; per-item accessors then check
 * the index against itemsInUse (the drag flag against itemsMax), so writes past it are dropped and
 * reads return 0, false or -1. Position helpers combine Xpos/Ypos with the per-item adjustment and
 * a centering offset derived from the scale. Tap, containment, touch, nearest-item and collision
 * queries all read those values, and the collision scans report the hit index through a Collider.
 * setScreenSize must be called before the scans, or their right-edge cull compares against a width
 * of 0.
 */
package com.pribera.android.games.lib.elements;

public class Elements {

    /**
     * Direction codes stored in directionX/Y/Z; the containment tests branch on X_LEFT/X_RIGHT and
     * Y_UP/Y_DOWN, and any other value takes their default path.
     */
    public static final int X_NONE=0;
    public static final int X_LEFT=1;
    public static final int X_RIGHT=2;
    public static final int Y_NONE=0;
    public static final int Y_UP=1;
    public static final int Y_DOWN=2;
    public static final int Z_NONE=0;
    public static final int Z_IN=1;
    public static final int Z_AWAY=2;


    /**
     * Init copies the gravity and bounce defaults into every item, and DEFAULT_PEAK_MAX becomes
     * peakCountMax.
     */
    public static final float DEFAULT_GRAVITY = 1.0f;
    public static final float DEFAULT_GRAVITY_EFFECT_PER_MS = 7f;
    public static final float DEFAULT_BOUNCE = 0.5f;
    public static final int DEFAULT_PEAK_MAX = 4;

    boolean Visible[] = null;

    boolean Enabled[] = null;

    boolean IsDragging[] = null;

    boolean[] bounced = null;

    boolean centerScaleDrawing = false;

    float scaleDraw[] = null;

    /**
     * One unscaled size shared by every item; a per-item size is this value times scaleDraw[item],
     * truncated to int.
     */
    int Width, Height, Depth = 0;

    float distanceValue[]= null;


    //since it is a pain of adjusting drawings with widths we can do a positon adjusment that automatically adjusts for width
    //so for example and image is 32x32 and a larger image is 128x128 we can center the image so changing one width
    //does not require having to change another peice
    float Xpos[] = null;
    float Ypos[] = null;
    float Zpos[] = null;
    /**
     * Offsets added on top of Xpos/Ypos by the PlusAdj getters, the collision scans and the
     * nearest-item searches, but not by isTapPoint or the center getters.
     */
    float XposAdj[] = null;
    float YposAdj[] = null;
    int directionX[] = null;
    int directionY[] = null;
    int directionZ[] = null;
    float speed[]= null;

    int points[] = null;
    int miscValue[] = null;
    int otherValue[] = null;

    int dragX[] = null;
    int dragDistance[] = null;

    int score[] = null;
    int defaultScore = 0;

    float power[] = null;

    float gravity[] = null;
    float gravityEffect[] = null;

    int defaultPoints = 0;
    float defaultPower = 0.0f;
    float defaultSpeed = 0;
    int defaultMisc = 0;
    int defaultOther = 0;

    float bounce[] = null;

    /**
     * A value of -1 means the item's peak counter is stopped; otherwise it counts ticks from its
     * start value up past peakCountMax.
     */
    int[] peakCountValue = null;
    int peakCountMax = 0;

    boolean[] isDead = null;

    /**
     * itemsMax is the array capacity; itemsInUse is the upper bound nearly every per-item accessor
     * checks, and Init resets it to 0.
     */
    int itemsMax = 0;
    int itemsInUse = 0;
    int screenWidth = 0;
    int screenHeight = 0;

    /**
     * Both overloads allocate through Init using objCount alone.
     */
    public void Initialize(int states, int objCount, float drawScale)
    {
        Init( objCount);
    }

    public void Initialize(int objCount)
    {
        Init( objCount);
    }

    /**
     * Allocates fresh arrays, so a second call discards every item's earlier state; per-item
     * accessors reject all indices until itemsInUse is raised above 0.
     */
    private void Init(int objCount)
    {
        itemsMax = objCount;
        itemsInUse = 0;

        scaleDraw = new float[objCount];
        distanceValue = new float[objCount];
        Xpos = new float[objCount];
        Ypos = new float[objCount];
        Zpos = new float[objCount];
        XposAdj = new float[objCount];
        YposAdj = new float[objCount];
        directionX = new int[objCount];
        directionY = new int[objCount];
        directionZ = new int[objCount];
        Visible = new boolean[objCount];
        Enabled = new boolean[objCount];
        score = new int[objCount];
        speed = new float[objCount];
        power = new float[objCount];
        points = new int[objCount];
        miscValue = new int[objCount];
        otherValue = new int[objCount];
        IsDragging = new boolean[objCount];
        dragX = new int[objCount];
        dragDistance = new int[objCount];
        gravity = new float[objCount];
        gravityEffect = new float[objCount];
        bounce = new float[objCount];
        bounced = new boolean[objCount];
        peakCountValue = new int[objCount];
        // Reset on every Init, replacing any earlier setPeakCountMax value.
        peakCountMax = DEFAULT_PEAK_MAX;

        isDead = new boolean[objCount];

        // Defaults: scale 1, visible and enabled, peak counter stopped (-1), gravity and bounce
        // from the class constants, everything else zero or false.
        for (int i = 0; i< objCount; i++)
        {
            scaleDraw[i]=1.0f;
            distanceValue[i]=0.0f;
            Xpos[i] = 0;
            Ypos[i] = 0;
            Zpos[i] = 0;
            XposAdj[i]=0;
            YposAdj[i]=0;
            directionX[i] = 0;
            directionY[i]=0;
            directionZ[i]=0;
            speed[i]=0.0f;
            power[i]=0.0f;
            Visible[i]=true;
            Enabled[i]=true;
            score[i]=0;
            speed[i]= 0.0f;
            points[i]= 0;
            miscValue[i]=0;
            otherValue[i] = 0;
            IsDragging[i]=false;
            dragX[i]=0;
            dragDistance[i]=0;
            gravity[i]=DEFAULT_GRAVITY;
            gravityEffect[i] = DEFAULT_GRAVITY_EFFECT_PER_MS;
            bounce[i]=DEFAULT_BOUNCE;
            bounced[i] = false;
            peakCountValue[i] = -1;

            isDead[i] = false;
        }

    }

    public int getMaxItems()
    {
        return itemsMax;
    }

    public int getCurrentItemsCount()
    {
        return itemsInUse;
    }

    public void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
    }

    public void setCenterScaleDrawing(boolean scale)
    {
        centerScaleDrawing = scale;
    }

    public boolean isCenterScaleDrawing()
    {
        return centerScaleDrawing;
    }

    /**
     * Loops to itemsMax rather than itemsInUse, so slots not yet counted as in use are scaled too.
     */
    public void setScaleDrawAll(float scaleFact)
    {
        for (int i = 0; i< itemsMax; i++)
        {
            scaleDraw[i] = scaleFact;
        }
    }

    public void setScaleDrawItem(int itemNum, float scaleFact)
    {
        if(itemNum < itemsInUse) scaleDraw[itemNum] = scaleFact;
    }

    public float getScaleDraw(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return scaleDraw[itemNum];
    }

    /**
     * Unscaled width minus the item's scaled width; with Width 32 and scale 0.5 this is 32 - 16 =
     * 16, and with scale 2 it is 32 - 64 = -32.
     */
    public int getScaleWidthDiff(int itemNum)
    {
        int widthDiff = 0;

        if(itemNum >= itemsInUse) return 0;

        widthDiff = Width - getWidth(itemNum);

        return widthDiff;
    }

    public int getScaleHeightDiff(int itemNum)
    {
        int heightDiff = 0;

        if(itemNum >= itemsInUse) return 0;

        heightDiff = Height - getHeight(itemNum);

        return heightDiff;
    }



    public void setVisible(int itemNum, boolean visible)
    {
        if(itemNum < itemsInUse) Visible[itemNum]= visible;
    }

    public boolean getVisible(int itemNum)
    {
        if(itemNum >= itemsInUse) return false;
        return Visible[itemNum];
    }

    public void setXpos(int itemNum,float x)
    {
        if(itemNum < itemsInUse) Xpos[itemNum]=x;
    }

    public float getXpos(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Xpos[itemNum];
    }

    /**
     * Adds half the width difference so a scaled image stays centered in the unscaled box: Width
     * 32, scale 0.5 gives getWidth 16, offset (32 - 16) / 2 = 8, so Xpos 100 returns 108; the
     * division is on ints, so an odd difference drops its half pixel.
     */
    public float getXposScaled(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Xpos[itemNum]+((Width-getWidth(itemNum))/2);
    }

    public float getYposScaled(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Ypos[itemNum]+((Height-getHeight(itemNum))/2);
    }

    /**
     * Same centering as getXposScaled, plus the item's XposAdj on top.
     */
    public float getXposPlusAdjScaled(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Xpos[itemNum]+((Width-getWidth(itemNum))/2)+XposAdj[itemNum];
    }

    public float getYposPlusAdjScaled(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Ypos[itemNum]+((Height-getHeight(itemNum))/2)+YposAdj[itemNum];
    }

    public void setYpos(int itemNum,float y)
    {
        if(itemNum < itemsInUse) Ypos[itemNum]=y;
    }

    public float getYpos(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Ypos[itemNum];
    }

    public void setZpos(int itemNum,float y)
    {
        if(itemNum < itemsInUse) Zpos[itemNum]=y;
    }

    public float getZpos(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return Zpos[itemNum];
    }

    public void setAxisXYZ(int itemNum, float x, float y, float z)
    {
        if(itemNum < itemsInUse)
        {
            Xpos[itemNum]=x;
            Ypos[itemNum]=y;
            Zpos[itemNum]=z;
        }


    }

    /**
     * Moves every item in use to the same point.
     */
    public void setAxisXYZ(float x, float y, float z)
    {
        for(int i = 0; i < itemsInUse; i++)
        {
            Xpos[i]=x;
            Ypos[i]=y;
            Zpos[i]=z;
        }
    }

    public float getXposAdj(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return XposAdj[itemNum];
    }

    public float getYposAdj(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return YposAdj[itemNum];
    }

    public void setXposAdj(int itemNum,float x)
    {
        if(itemNum < itemsInUse) XposAdj[itemNum]=x;
    }

    public void setYposAdj(int itemNum,float y)
    {
        if(itemNum < itemsInUse) YposAdj[itemNum]=y;
    }

    /**
     * Accumulates into the offset rather than replacing it.
     */
    public void adjustXposAdjBy(int itemNum,float x)
    {
        if(itemNum < itemsInUse) XposAdj[itemNum]+=x;
    }

    public void adjustYposAdjBy(int itemNum,float y)
    {
        if(itemNum < itemsInUse) YposAdj[itemNum]+=y;
    }

    public float getXposPlusAdj(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;

        return Xpos[itemNum]+XposAdj[itemNum];
    }

    public float getYposPlusAdj(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;

        return Ypos[itemNum]+YposAdj[itemNum];
    }


    public void setSize(int widthIn, int heightIn, int depthIn)
    {
        Width = widthIn;
        Height = heightIn;
        Depth = depthIn;
    }


    public void setWidth(int widthIn)
    {
        Width = widthIn;
    }

    public void setHeight(int heightIn)
    {
        Height = heightIn;
    }

    public void setDepth(int depthIn)
    {
        Depth = depthIn;
    }

    /**
     * Uses item 0's scale for every caller, so it needs Init to have run; the center getters,
     * CollisionCheckRectCenter, InRangeYpos and some containment tests size items through these
     * no-argument forms.
     */
    public int getWidth()
    {
        //could be issues with this now since not all items need to have the same scaling value
        return (int)(Width*scaleDraw[0]);
    }

    public int getHeight()
    {
        return (int)(Height*scaleDraw[0]);
    }

    public int getDepth()
    {
        return (int)(Depth*scaleDraw[0]);
    }


    /**
     * Truncates toward zero: Width 33 at scale 0.5 gives (int)16.5 = 16.
     */
    public int getWidth(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return (int)(Width*scaleDraw[itemNum]);
    }

    public int getHeight(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return (int)(Height*scaleDraw[itemNum]);
    }

    public int getDepth(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return (int)(Depth*scaleDraw[itemNum]);
    }

    /**
     * Raw shared size, ignoring every scale factor.
     */
    public int getWidthNoScaling()
    {
        return Width;
    }

    public int getHeightNoScaling()
    {
        return Height;
    }

    public int getDepthNoScaling()
    {
        return Depth;
    }


    /**
     * Truncates Xpos first, then adds half of the item-0 scaled width; XposAdj is not included.
     * Xpos 100.7 with width 32 gives 100 + 16 = 116.
     */
    public int getCenterXpos(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return (int)(Xpos[itemNum])+(getWidth()/2);
    }

    public int getCenterYpos(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return (int)(Ypos[itemNum])+(getHeight()/2);
    }

    public void setDirectionX(int itemNum,int val)
    {
        if(itemNum < itemsInUse) directionX[itemNum]= val;
    }

    public void setDirectionY(int itemNum,int val)
    {
        if(itemNum < itemsInUse) directionY[itemNum]= val;
    }

    public void setDirectionZ(int itemNum,int val)
    {
        if(itemNum < itemsInUse) directionZ[itemNum]= val;
    }

    public int getDirectionX(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return directionX[itemNum];
    }

    public int getDirectionY(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return directionY[itemNum];
    }

    public int getDirectionZ(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return directionZ[itemNum];
    }

    public void setDistanceValue(int itemNum, float value)
    {
        if(itemNum < itemsInUse) distanceValue[itemNum] = value;
    }

    public float getDistanceValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0.0f;
        return distanceValue[itemNum];
    }

    public void setDragDistance(int itemNum, int dist)
    {
        if(itemNum < itemsInUse) dragDistance[itemNum] = dist;
    }

    public int getDragDistance(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return dragDistance[itemNum];
    }

    public void setPointValue(int itemNum, int val)
    {
        if(itemNum < itemsInUse) points[itemNum] = val;
    }

    public int getPointValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return points[itemNum];
    }

    public int getDefaultPoints()
    {
        return defaultPoints;
    }

    public float getDefaultSpeed()
    {
        return defaultSpeed;
    }

    public int getDefaultOther()
    {
        return defaultOther;
    }

    public int getDefaultMisc()
    {
        return defaultMisc;
    }

    public void setDefaultPoints(int pointVal)
    {
        defaultPoints = pointVal;
    }

    public void setDefaultOther(int otherValue)
    {
        defaultOther = otherValue;
    }

    public void setDefaultMisc(int miscValue)
    {
        defaultMisc = miscValue;
    }

    public void setDefaultSpeed(float speedVal)
    {
        defaultSpeed = speedVal;
    }

    public void setSpeed(int itemNum, float val)
    {
        if(itemNum < itemsInUse) speed[itemNum] = val;
    }

    public float getSpeed(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return speed[itemNum];
    }

    public void setDefaultPower(float powerVal)
    {
        defaultPower = powerVal;
    }

    public void setPower(int itemNum, float val)
    {
        if(itemNum < itemsInUse) power[itemNum] = val;
    }

    public float getPower(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return power[itemNum];
    }


    public void setMiscValue(int itemNum, int val)
    {
        if(itemNum < itemsInUse) miscValue[itemNum] = val;
    }

    public int getMiscValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return miscValue[itemNum];
    }

    public void setOtherValue(int itemNum, int val)
    {
        if(itemNum < itemsInUse) otherValue[itemNum] = val;
    }

    public int getOtherValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return otherValue[itemNum];
    }

    public void setScore(int itemNum, int val)
    {
        if(itemNum < itemsInUse) score[itemNum] = val;
    }

    public int getScore(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return score[itemNum];
    }


    public void setDragX(int itemNum, int val)
    {
        if(itemNum < itemsInUse) dragX[itemNum] = val;
    }

    public int getDragX(int itemNum)
    {
        if(itemNum >= itemsInUse) return 0;
        return dragX[itemNum];
    }

    /**
     * Checks against itemsMax, not itemsInUse, so the drag flag can be set on any allocated slot.
     */
    public void setIsDragging(int itemNum, boolean val)
    {
        if(itemNum < itemsMax) IsDragging[itemNum] = val;
    }

    public boolean getIsDragging(int itemNum)
    {
        if(itemNum >= itemsMax) return false;
        return IsDragging[itemNum];
    }

    public boolean isBounced(int itemNum)
    {
        if(itemNum >= itemsInUse) return false;
        return bounced[itemNum];
    }

    public void setBounced(int itemNum, boolean val)
    {
        if(itemNum < itemsInUse) bounced[itemNum] = val;
    }


    public void setGravity(int itemNum, float val)
    {
        if(itemNum < itemsInUse) gravity[itemNum] = val;
    }

    public void setGravityEffect(int itemNum, float val)
    {
        if(itemNum < itemsInUse) gravityEffect[itemNum] = val;
    }

    public void tickGravity(int itemNum)
    {

        if(itemNum >= itemsInUse) return;

    }


    public void setBounce(int itemNum, float val)
    {
        if(itemNum < itemsInUse) bounce[itemNum] = val;
    }

    public void tickBounce(int itemNum)
    {
        if(itemNum >= itemsInUse) return;
    }


    /**
     * Advances only a running counter and stops it once it passes the maximum: with peakCountMax
     * 4, a reset to 0 then ticks give 1, 2, 3, 4, and the fifth tick reaches 5 and sets -1.
     */
    public void peakCountTick(int itemNum)
    {
        if(itemNum >= itemsInUse) return;

        if(peakCountValue[itemNum] != -1)
        {
            peakCountValue[itemNum]++;

            if(peakCountValue[itemNum] > peakCountMax) peakCountValue[itemNum] = -1;
        }

    }

    /**
     * Starts or restarts the counter from 0 so peakCountTick advances it.
     */
    public void resetPeakCountValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return;
        peakCountValue[itemNum] = 0;
    }

    public void setPeakCountMax(int val)
    {
        peakCountMax=val;
    }

    public int getPeakCountMax()
    {
        return peakCountMax;
    }

    public void setPeakCountValue(int itemNum, int val)
    {
        if(itemNum >= itemsInUse) return;
        peakCountValue[itemNum] = val;
    }

    public void stopPeakCountValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return;
        peakCountValue[itemNum] = -1;
    }

    /**
     * Out-of-range indices return -1, the same value as a stopped counter.
     */
    public int getPeakCountValue(int itemNum)
    {
        if(itemNum >= itemsInUse) return -1;

        return peakCountValue[itemNum];
    }


    /**
     * Writes without the itemsInUse check, so any slot below itemsMax can be marked; an index at
     * or above itemsMax throws ArrayIndexOutOfBoundsException.
     */
    public void setIsDead(int itemNum, boolean status)
    {
        isDead[itemNum] = status;
    }

    /**
     * Out-of-range indices report dead, so the scanning loops that skip dead items also skip them.
     */
    public boolean getIsDead(int itemNum)
    {
        if(itemNum >= itemsInUse) return true;
        return isDead[itemNum];
    }





    /**
     * Returns true as soon as one visible, enabled item contains the point; the single & operators
     * do not short-circuit, so isTapPoint runs for hidden and disabled items too.
     */
    public boolean Tapped(int tapx, int tapy)
    {
        for(int i=0;i<itemsInUse;i++)
        {
            if(Visible[i]==true & Enabled[i]==true & isTapPoint(i, tapx, tapy)){ return true; }
        }
        return false;
    }

    /**
     * Inclusive box around the raw position with a one-pixel margin on every side, ignoring
     * XposAdj and centering: Xpos 10 with width 32 accepts x from 9 to 43.
     */
    public boolean isTapPoint(int itemNum, float tapx, float tapy)
    {
        if(itemNum >= itemsInUse)
        {
            return  false;
        }
        else
        {
            return  tapx >= Xpos[itemNum]-1 && tapx <= Xpos[itemNum] + getWidth(itemNum)+1 && tapy >= Ypos[itemNum]-1 && tapy <= Ypos[itemNum] + getHeight(itemNum)+1;
        }
    }

    /**
     * Sizes the other pool's item with its no-argument getWidth/getHeight. Vertically it must lie
     * fully inside this item; horizontally an X_LEFT mover may overhang the left edge by up to its
     * own width, an X_RIGHT mover the right edge, and any other direction must fit fully.
     */
    public boolean IsSmallerObjectInsideMe(int itemNum, Elements obj, int objItemNum)
    {
        if(itemNum >= itemsInUse || !Visible[itemNum]) return  false;

        boolean retValue = false;

        if(obj.getDirectionX(objItemNum) == X_LEFT)
        {
            if(obj.getXpos(objItemNum) >= (Xpos[itemNum]-obj.getWidth()) && obj.getXpos(objItemNum)+obj.getWidth() <= Xpos[itemNum] + getWidth(itemNum)  && obj.getYpos(objItemNum) >= Ypos[itemNum] &&  obj.getYpos(objItemNum)+obj.getHeight() <= Ypos[itemNum] + getHeight(itemNum)) retValue = true;
        }
        else if(obj.getDirectionX(objItemNum) == X_RIGHT)
        {
            if(obj.getXpos(objItemNum) >= Xpos[itemNum] && obj.getXpos(objItemNum)+obj.getWidth() <= Xpos[itemNum] + getWidth(itemNum) + obj.getWidth() && obj.getYpos(objItemNum) >= Ypos[itemNum] &&  obj.getYpos(objItemNum)+obj.getHeight() <= Ypos[itemNum] + getHeight(itemNum)) retValue = true;
        }
        else
        {
            if(obj.getXpos(objItemNum) >= Xpos[itemNum] && obj.getXpos(objItemNum)+obj.getWidth() <= Xpos[itemNum] + getWidth(itemNum) && obj.getYpos(objItemNum) >= Ypos[itemNum] &&  obj.getYpos(objItemNum)+obj.getHeight() <= Ypos[itemNum] + getHeight(itemNum)) retValue = true;
        }

        return retValue;

    }

    /**
     * Requires the other item to fit horizontally within this one and its vertical span to overlap
     * this one's, inclusive at the edges; only Y_DOWN and Y_UP movers can pass, both with the same
     * overlap test, so any other direction returns false.
     */
    public boolean IsLargerObjectInsideMe(int itemNum, Elements obj, int objItemNum)
    {
        if(itemNum >= itemsInUse || !Visible[itemNum]) return  false;

        boolean retValue = false;

        if( obj.getXpos(objItemNum) >= Xpos[itemNum] && obj.getXpos(objItemNum)+obj.getWidth() <= Xpos[itemNum] + getWidth(itemNum) )
        {
            if(obj.getDirectionY(objItemNum) == Y_DOWN) //+is when sprite is coming down and is hits the bottom of the object and pops up with a + value, a - is when sprite coming up and hits bottom of object and comes down with a -
            {
                if(obj.getYpos(objItemNum)+obj.getHeight() >= Ypos[itemNum] && obj.getYpos(objItemNum) <= Ypos[itemNum] + getHeight(itemNum)) retValue = true;
            }
            else if(obj.getDirectionY(objItemNum) == Y_UP)
            {
                if(obj.getYpos(objItemNum) <= Ypos[itemNum] + getHeight(itemNum) && obj.getYpos(objItemNum)+obj.getHeight() >= Ypos[itemNum]) retValue = true;
            }
        }

        return retValue;
    }

    /**
     * Strict containment on X using adjusted positions and per-item widths without centering;
     * touching edges do not count.
     */
    public boolean IsInsideObjectX(int itemNum, Elements obj, int objItemNum)
    {
        if(itemNum >= itemsInUse || !Visible[itemNum]) return  false;

        return obj.getXposPlusAdj(objItemNum) > getXposPlusAdj(itemNum) && obj.getXposPlusAdj(objItemNum)+obj.getWidth(objItemNum) < getXposPlusAdj(itemNum)+getWidth(itemNum);

    }

    /**
     * Uses centered, adjusted positions; the other item's height comes from its item-0 scale while
     * this item uses its own.
     */
    public boolean IsInsideObjectY(int itemNum, Elements obj, int objItemNum)
    {
        if(itemNum >= itemsInUse || !Visible[itemNum]) return  false;

        return obj.getYposPlusAdjScaled(objItemNum) > getYposPlusAdjScaled(itemNum) && obj.getYposPlusAdjScaled(objItemNum)+obj.getHeight() < getYposPlusAdjScaled(itemNum)+getHeight(itemNum);

    }

    /**
     * Returns false when obj is this same pool, so items of one pool are never tested against each
     * other here. Each axis passes when the centered, adjusted open intervals overlap, so edges
     * that only meet do not count: mine at x 0 width 10 and obj at x 10 fail on X.
     */
    public boolean IsObjectTouchingMe(int itemNum, Elements obj, int objItemNum)
    {
        if(itemNum >= itemsInUse || !Visible[itemNum] || obj == this) return  false;

        boolean retValX = false;
        boolean retValY = false;

        if( obj.getXposPlusAdjScaled(objItemNum)+obj.getWidth(objItemNum) > getXposPlusAdjScaled(itemNum) && obj.getXposPlusAdjScaled(objItemNum)+obj.getWidth(objItemNum) < getXposPlusAdjScaled(itemNum))
        {
            retValX = true;
        }
        else if( obj.getXposPlusAdjScaled(objItemNum) < getXposPlusAdjScaled(itemNum)+getWidth(itemNum) && obj.getXposPlusAdjScaled(objItemNum)+obj.getWidth(objItemNum) > getXposPlusAdjScaled(itemNum))
        {
            retValX = true;
        }

        if( obj.getYposPlusAdjScaled(objItemNum)+obj.getHeight(objItemNum) > getYposPlusAdjScaled(itemNum) && obj.getYposPlusAdjScaled(objItemNum) < getYposPlusAdjScaled(itemNum)+getHeight(itemNum))
        {
            retValY = true;
        }
        else if( obj.getYposPlusAdjScaled(objItemNum) < getYposPlusAdjScaled(itemNum)+getHeight(itemNum) && obj.getYposPlusAdjScaled(objItemNum)+obj.getHeight(objItemNum) > getYposPlusAdjScaled(itemNum))
        {
            retValY = true;
        }

        return retValX && retValY;
    }

    /**
     * Tests only whether the pool is empty, not whether itemNum is below itemsInUse; compares the
     * adjusted left edge with x.
     */
    public boolean IsObjectToRightSideOfPos(int itemNum, int x)
    {
        if(itemsInUse == 0) return false;

        if(Visible[itemNum] && Enabled[itemNum])
        {
            if( (Xpos[itemNum]+XposAdj[itemNum]) > x) return true;
        }
        return false;

    }

    /**
     * Uses the adjusted left edge plus the unscaled Width as the right edge.
     */
    public boolean IsObjectToLeftSideOfPos(int itemNum, int x)
    {
        if(itemsInUse == 0) return false;

        if(Visible[itemNum] && Enabled[itemNum])
        {
            if( (Xpos[itemNum]+XposAdj[itemNum])+Width < x) return true;
        }
        return false;

    }

    /**
     * Among visible, enabled, living items within the Y range, picks the one whose center
     * (adjusted left edge plus unscaled Width/2) is at or right of x and closest to it; returns -1
     * if none. With x 100 and centers 130 and 110 it returns the 110 item with diff 10. Ties keep
     * the lower index because the comparison is strict, and distances of 99999 or more are never
     * chosen.
     */
    public int getClosesRightSide(int x, int y, int yRange, boolean onScreen)
    {
        if(itemsInUse == 0) return -1;

        int iter = -1;
        int diff = 99999;

        for(int i = 0; i < itemsInUse; i++)
        {
            // With onScreen set, items whose adjusted left edge is beyond screenWidth are skipped.
            if(onScreen == true && (Xpos[i]+XposAdj[i]) > screenWidth) continue;

            if(getIsDead(i)) continue;

            if(Visible[i] && Enabled[i])
            {
                if(InRangeYpos(i, y, yRange, 0.5f))
                {

                    if((Xpos[i]+XposAdj[i])+Width/2 >= x )
                    {
                        if(  Math.abs( (Xpos[i]+XposAdj[i])+Width/2 - x) < diff)
                        {
                            iter = i;
                            diff = Math.abs( (int) ((Xpos[i]+XposAdj[i])+Width/2) - x);
                        }
                    }
                }
            }
        }
        return iter;
    }

    /**
     * Mirror of getClosesRightSide: the center must be strictly left of x, and with onScreen set,
     * items whose right edge is left of 0 are skipped.
     */
    public int getClosesLeftSide(int x, int y, int yRange, boolean onScreen)
    {
        if(itemsInUse == 0) return -1;

        int iter = -1;
        int diff = 99999;

        for(int i = 0; i < itemsInUse; i++)
        {
            if(onScreen == true && (Xpos[i]+XposAdj[i]+Width) < 0) continue;

            if(getIsDead(i)) continue;

            if(Visible[i] && Enabled[i])
            {
                if(InRangeYpos(i, y, yRange, 0.5f))
                {

                    if((Xpos[i]+XposAdj[i])+Width/2 < x )
                    {
                        if(  Math.abs( x - ((Xpos[i]+XposAdj[i])+Width/2)) < diff)
                        {
                            iter = i;
                            diff = Math.abs( x - (int) ((Xpos[i]+XposAdj[i])+Width/2) );
                        }
                    }
                }
            }
        }
        return iter;
    }



    /**
     * A y or range of -1 turns the filter off. A y above the item's top fails; otherwise y must
     * lie within range/2 (integer division) of a point decPointAdjust of the way down the item-0
     * scaled height. Ypos 200, height 40, adjust 0.5 and range 30 give a target of 220 and accept
     * y from 205 to 235.
     */
    public boolean InRangeYpos(int itemNum, int y, int range, float decPointAdjust)
    {
        if(itemNum >= itemsInUse) return  false;

        if(y == -1 || range == -1) return true;

        if(y < getYpos(itemNum))
        {
            return false;//above the range you check so no deal
        }
        else
        {
            if(  Math.abs(y - (int)( getYpos(itemNum)+(getHeight()*decPointAdjust))) <= (range/2) ) return true;
        }

        return false;
    }

    /**
     * The adjustment cancels out of the center (Xpos + Width/2) and only enlarges the radii. The
     * hit test compares squared center distance with the collider's half-width times half-height
     * plus radiusX times radiusY: Width 32 and adjustment 4 give radiusX 20, and a 16x16 collider
     * gives a limit of 64 + 400 = 464.
     */
    private boolean CollisionCheckRadiusNoAdj(int itemNum, Collider collider, int radiusAdjusment)
    {
        //try to adjust how the radius cheks the overlaps
        int radiusX = ((Width/2) + radiusAdjusment);
        int radiusY = ((Height/2) + radiusAdjusment);

        float xDist = ((collider.x+(collider.width/2)) - ( getXpos(itemNum) + ((radiusAdjusment*-1)) + radiusX));
        float yDist = ((collider.y+(collider.height/2)) - ( getYpos(itemNum) + ((radiusAdjusment*-1)) + radiusY));

        if((xDist*xDist)+(yDist*yDist) <=   ( (collider.width/2) * collider.height/2 )+(radiusX*radiusY)   )
        {
            collider.collidedItem = itemNum;
            return true;
        }

        return false;
    }

    /**
     * Returns on the first hit in index order after culling items past the right screen edge,
     * dead, hidden or disabled ones; the test uses only the collider's x and y as a point. A
     * negative excludeItemNum excludes nothing, since every index differs from it. collidedItem
     * keeps its earlier value on a miss.
     */
    public boolean CheckForCollisionRect(Collider collider, int adjusmentAxisX, int adjusmentAxisY)
    {

        for(int i = 0; i < itemsInUse; i++)
        {
            if(Xpos[i]+XposAdj[i] > screenWidth) continue;//cull sprites past the right edge of the screen
            if(getIsDead(i)) continue;

            if(Visible[i] && Enabled[i])
            {
                if(CollisionCheckRectCenter(i, collider, adjusmentAxisX, adjusmentAxisY))
                {
                    if(collider.excludeItemNum != i || collider.excludeItemNum < 0)
                    {
                        collider.collidedItem = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hit when the collider's span [x, x + width] overlaps the item's adjusted span inclusively; Y
     * is not compared.
     */
    public boolean CheckForCollisionRectOnRight(Collider collider, int adjusment)
    {
        for(int i = 0; i < itemsInUse; i++)
        {
            if(Xpos[i]+XposAdj[i] > screenWidth) continue;//cull sprites past the right edge of the screen
            if(getIsDead(i)) continue;

            if(Visible[i] && Enabled[i])
            {
                if(  (collider.x <= Xpos[i]+XposAdj[i]+getWidth(i))  &&  (collider.x + collider.width >= Xpos[i]+XposAdj[i]))
                {
                    if(collider.excludeItemNum != i || collider.excludeItemNum < 0)
                    {
                        collider.collidedItem = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tests the same inclusive X overlap as CheckForCollisionRectOnRight, with the operands in the
     * other order.
     */
    public boolean CheckForCollisionRectOnLeft(Collider collider, int adjusment)
    {
        for(int i = 0; i < itemsInUse; i++)
        {
            if(Xpos[i]+XposAdj[i] > screenWidth) continue;//cull sprites past the right edge of the screen
            if(getIsDead(i)) continue;

            if(Visible[i] && Enabled[i])
            {
                if(  (collider.x + collider.width >= Xpos[i]+XposAdj[i])  && (collider.x <= Xpos[i]+XposAdj[i]+getWidth(i))  )
                {
                    if(collider.excludeItemNum != i || collider.excludeItemNum < 0)
                    {
                        collider.collidedItem = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Point-in-box test on the collider's x and y against the item's adjusted box grown by the
     * adjustment on each side, sized by item 0's scale: left 100, adjustment 5 and width 32 accept
     * x from 95 to 137.
     */
    protected boolean CollisionCheckRectCenter(int itemNum, Collider collider, int adjusmentAxisX, int adjusmentAxisY)
    {
        if( collider.x >= Xpos[itemNum] + XposAdj[itemNum] - adjusmentAxisX &&

                collider.x <=  (Xpos[itemNum] + XposAdj[itemNum] - adjusmentAxisX) + ( getWidth()+(adjusmentAxisX*2)) &&

                collider.y >= Ypos[itemNum] + YposAdj[itemNum] - adjusmentAxisY &&

                collider.y <=  (Ypos[itemNum] + YposAdj[itemNum] - adjusmentAxisY) + ( getHeight()+(adjusmentAxisY*2)))
        {
            return true;
        }

        return false;
    }

    /**
     * X-only test; the lower bound shifts left by the adjustment while the upper bound starts from
     * the unshifted Xpos, so Xpos 100, width 32 and adjustment 5 accept x from 95 to 142.
     */
    private boolean CollisionCheckRectHoriz(int itemNum, Collider collider, int adjusment)
    {
        if( collider.x >= Xpos[itemNum] - adjusment &&

                collider.x <=  (Xpos[itemNum] ) + ( getWidth()+(adjusment*2)))
        {
            return true;
        }

        return false;
    }

    /**
     * Mutable probe for the collision scans; callers fill position and size, and the scans write
     * the hit index back into collidedItem.
     */
    public static class Collider
    {
        public static final int COLIDER_TYPE_BOX = 0;
        public static final int COLIDER_TYPE_ROUND = 1;

        public float x;
        public float y;
        public float radius;
        public float radiusAdjustment;
        public int width;
        public int height;
        public int axisXAdjustment;
        public int axisYAdjustment;
        public int colliderType;
        /**
         * Written only on a hit, so the boolean result, not this field, tells whether the latest
         * scan hit anything.
         */
        public int collidedItem;
        /**
         * Index the scans skip; any negative value excludes nothing.
         */
        public int excludeItemNum;
    }

}
