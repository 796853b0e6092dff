/*
 * Shows a menu of stacked bitmap buttons with text labels on an Android Canvas and turns taps into
 * selection callbacks. Items are added in order, and each item after the first is placed below the
 * first item by a button height plus a gap. Tapped records the item hit and starts a countdown of
 * select frames. draw, called once per frame, shows the select bitmap while the countdown runs
 * and, when it ends, may hide the menu, update checks and call the listener with the item index.
 * Tapped and draw share selectItem, selectFrame and processMenuItem, so a new tap is refused until
 * draw has finished the previous countdown.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

@SuppressWarnings("unused")
public class AnimatedMenu {
	/**
	 * Set while a button bitmap is being replaced; draw returns false without painting while it is
	 * true.
	 */
	boolean drawPause;
	
    /**
     * Per-item positions, relative to XposMenu/YposMenu; item 0 takes the constructor coordinates
     * and addItem derives the others from it.
     */
    int[] Xpos;
    int[] Ypos;
    int [] menuCommand;
    /**
     * Per-item integers kept for callers through setMisc/getMisc; the menu itself does not read
     * them.
     */
    int [] misc;
	String[] strItemText;
    boolean isCheckedSingleItemOnly;
    boolean[] isItemChecked;	//Used if useButtonSelectChecks is true
    boolean[] itemEnabled;
    boolean[] itemVisible;
    int XposMenu;	//Position of all the items as a whole
    int YposMenu;
    boolean visible;
    /**
     * Count of slots filled by addItem; per-item getters and setters check indexes against it.
     * itemsMax is the array length.
     */
    int items;
    int itemsMax;
    int animationSteps;
    int animationStep;	//current animation step
    int animation_type;
    int animationAdjPosX;	//Adjust the items X position
    int animationAdjPosY;	//Adjust the items Y position
    /**
     * Button width divided by animationSteps, e.g. a 200px button with 8 steps gives 25.
     */
    int animationSlice;
    /**
     * Index of the tapped item waiting to be processed, or -1 when none; draw sets it back to -1
     * after the listener call.
     */
    int selectItem;
    boolean processMenuItem;
    /**
     * Remaining draw calls that show the select bitmap for selectItem; selectFrames is the value
     * each tap starts from.
     */
    int selectFrame;
    int selectFrames;   
    int marginTextLeft;
    int marginTextRight;
    int marginTextTop;
    int marginTextBottom;
    int marginBtnLeft;
    int marginBtnRight;
    int marginBtnTop;
    int marginBtnBottom;
    int marginBtnGap;   //Gap between button bottom and next buttom
    int marginCheckLeft;    //Offset for checked image
    int marginCheckTop;    //Offset for checked image
    int textSize;
    int typeFaceStyle;
    int colorEnabled;
    int colorDisabled;
    int colorShadow;
    boolean isShadow;
    boolean animationComplete;
    /**
     * When true, draw hides the menu after a selection unless the item's command is
     * DEFAULT_BACK_ACTION.
     */
    boolean autoHideMenu;
    Typeface typeFace;
    Paint.Align textAlign;
    Paint bitmapPaint;
    Paint paint;
    Bitmap bmpItemButton;
    Bitmap bmpItemButtonSelect;
    Bitmap bmpButtonSelectChecked;	//Not used if useButtonSelectChecks is false
    boolean useButtonSelectChecks;	//If item is "checked/selected"
    Context mContext;

    MenuListener menuListener;
    
    /**
     * Called from draw once the tapped item's select countdown has ended, with this menu and the
     * item index.
     */
    public interface MenuListener {
    	public void menuSelect(AnimatedMenu amenu, int selectedIndex);
    }
    
     public static final int DEFAULT_FONT_SIZE = 20;
     public static final int DEFAULT_BUTTON_GAP = 8;
     public static final int DEFAULT_SELECT_FRAMES = 6;

     public static final int DEFAULT_ENABLED_COLOR = 0xFFFFFFFF;
     public static final int DEFAULT_DISABLED_COLOR = 0xFF737373;
     public static final int DEFAULT_SHADOW_COLOR = -1425140723;

     /**
      * Command value that draw leaves visible when autoHideMenu is on.
      */
     public static final int DEFAULT_BACK_ACTION = 10001;
     
     public static final int ANIMATION_NONE = 0;
     public static final int ANIMATION_SLIDE_LEFT = 1;
     public static final int ANIMATION_SLIDE_RIGHT = 2;
     public static final int ANIMATION_SLIDE_TOP = 3;
     public static final int ANIMATION_SLIDE_BOTTOM = 4;
     
     //eventListener for menu callbacks
     public MenuListener getMenuListener() {
		return menuListener;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Loading the check image also turns check drawing on; setuseButtonSelectChecks can turn it
	 * off again.
	 */
	public void LoadButtonSelectCheckImage(int img_id, float scale) {
    	bmpButtonSelectChecked = LoadImage(img_id, scale);
    	useButtonSelectChecks = true;
    }
	
	/**
	 * Decoding with inScaled false stops Android from resizing for screen density, so only the
	 * explicit scale changes the size; e.g. a 120x40 image at scale 1.5 becomes 180x60, with
	 * fractions truncated.
	 */
	private Bitmap LoadImage(int imageId, float scale) {
		Bitmap bmpImage = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        
        if(scale == 1.0f) {
        	bmpImage = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
        }
        else {
        	Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
        	bmpImage = Bitmap.createScaledBitmap(temp, (int)(temp.getWidth() * scale), (int)(temp.getHeight() * scale), true);
        }
        
        return bmpImage;
	}
    
	/**
	 * An imageId of 0 keeps the current bitmap. Item positions set in addItem and the text margins
	 * are not recomputed here; call setTextAlign with adjustMargins to refit text to a new size.
	 */
	public void LoadItemBtnImage(int imageId, float scale) {
		if(imageId != 0) {
			drawPause = true;
			if(bmpItemButton != null)
				bmpItemButton.recycle();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            if(scale == 1.0f)
                bmpItemButton = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
            else {
                Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
                bmpItemButton = Bitmap.createScaledBitmap(temp, (int)(temp.getWidth() * scale), (int)(temp.getHeight() * scale), true);
                // The unscaled decode is only the source for the scaled copy, so it is released at
                // once.
                temp.recycle();
            }
            drawPause = false;
		}
	}
	
	public void LoadItemBtnSelImage(int imageId, float scale) {
		if(imageId != 0) {
			drawPause = true;
			if(bmpItemButtonSelect != null)
				bmpItemButtonSelect.recycle();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            if(scale == 1.0f)
                bmpItemButtonSelect = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
            else {
                Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(), imageId, options);
                bmpItemButtonSelect = Bitmap.createScaledBitmap(temp, (int)(temp.getWidth() * scale), (int)(temp.getHeight() * scale), true);
                temp.recycle();
            }
            drawPause = false;
		}
	}
	
    /**
     * After this, addItem, Tapped, getWidth, getHeight and setAnimationSteps need a button image
     * loaded again before use, since they read bmpItemButton's size.
     */
    public void Recycle() {
    	if(bmpItemButton != null) {
    		bmpItemButton.recycle();
    		bmpItemButton = null;
    	}
    	if(bmpItemButtonSelect != null) {
    		bmpItemButtonSelect.recycle();
    		bmpItemButtonSelect = null;
    	}
    	if(bmpButtonSelectChecked != null) {
    		bmpButtonSelectChecked.recycle();
    		bmpButtonSelectChecked = null;
    	}
    }

    /**
     * Init runs first because it nulls the bitmap fields and creates the Paint that setTextAlign
     * uses. A select image id above 0 turns on the select countdown with DEFAULT_SELECT_FRAMES;
     * otherwise selectFrames stays 0.
     */
    public AnimatedMenu(int x, int y, int ani_type, int maxItems, Context ctx, int item_img_id, int select_img_id, float scale) {
    	mContext = ctx;
        Init(x, y, ani_type, maxItems);
        LoadItemBtnImage(item_img_id, scale);
        if(select_img_id > 0) {
        	selectFrames = DEFAULT_SELECT_FRAMES;
        	LoadItemBtnSelImage(select_img_id, scale);
        }
        // Centering margins are computed from the button just loaded, so this must follow the
        // image load.
        setTextAlign(Paint.Align.CENTER, true);	//Set default align
    }

    /**
     * Uses the given bitmaps without scaling; Recycle will recycle them like loaded ones.
     */
    public AnimatedMenu(int x, int y, int ani_type, int maxItems, Context ctx, Bitmap menuButton, Bitmap menuButtonSelect) {
    	mContext = ctx;
        Init(x, y, ani_type, maxItems);
        bmpItemButton = menuButton;
        if(menuButtonSelect != null) {
        	selectFrames = DEFAULT_SELECT_FRAMES;
        	bmpItemButtonSelect = menuButtonSelect;
        }
        setTextAlign(Paint.Align.CENTER, true);	//Set default align
    }

    /**
     * Allocates every per-item array with maxItems slots; maxItems must be at least 1 because slot
     * 0 receives the start position. The menu starts hidden.
     */
    private void Init(int x, int y, int ani_type, int maxItems) {
        selectItem = -1;
        selectFrame = 0;
        selectFrames = 0;   //Default to 0, no select animation
        processMenuItem = false;    //wait for animation to finish. set in draw
        //animation state
        animationStep = 0;
        animationSteps = 0;
        animationSlice = 0;
        animationAdjPosX = 0;
        animationAdjPosY = 0;
        animationComplete = true;	//default
        autoHideMenu = true;	//default

        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        animation_type = ani_type;
        bmpItemButton = null;
        bmpItemButtonSelect = null;
        
        isItemChecked = new boolean[maxItems];
        useButtonSelectChecks = false;
        isCheckedSingleItemOnly = true;	//Default to single checked button
        bmpButtonSelectChecked = null;
        
        misc = new int[maxItems];
        visible = false;
        itemEnabled = new boolean[maxItems];
        itemVisible = new boolean[maxItems];
        itemsMax = maxItems;
        items = 0;   //Total number of items that have been added
        Xpos = new int[maxItems];
        Ypos = new int[maxItems];
        menuCommand = new int[maxItems];
        strItemText = new String[maxItems];
        // Item 0's position is the anchor that addItem offsets later items from.
        Xpos[0] = x;
        Ypos[0] = y;
        XposMenu = 0;    //X position of the the entire menu
        YposMenu = 0;    //Y position of the the entire menu
        marginBtnLeft = 0;
        marginBtnRight = 0;
        marginBtnTop = 0;
        marginBtnBottom = 0;
        marginBtnGap = DEFAULT_BUTTON_GAP;
        marginTextLeft = 0;
        marginTextRight = 0;
        marginTextTop = 0;
        marginTextBottom = 0;
        textSize = DEFAULT_FONT_SIZE;
        colorEnabled = DEFAULT_ENABLED_COLOR;
        colorDisabled = DEFAULT_DISABLED_COLOR;
        colorShadow = DEFAULT_SHADOW_COLOR;
        isShadow = false;
        textAlign = Paint.Align.CENTER;	//Default to center
        typeFace = Typeface.DEFAULT;
        typeFaceStyle = Typeface.BOLD;
        paint = new Paint();
        paint.setColor(colorEnabled);
        paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
        paint.setTextAlign(textAlign);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }
    
    /**
     * Calls past itemsMax are ignored. Later items need bmpItemButton for spacing: a 60px button
     * with marginBtnTop 4 and gap 8 gives a step of 64, so item 2 sits at Ypos[0] + 128.
     */
    public void addItem(String text, int command) {
    	if(items < itemsMax) {
            if(items != 0) {
            	Xpos[items] = Xpos[0];
            	Ypos[items] = Ypos[0] + (bmpItemButton.getHeight() - marginBtnTop + marginBtnGap) * (items);
            }
            itemEnabled[items] = true;
            itemVisible[items] = true;
            menuCommand[items] = command;
            strItemText[items] = text;
            isItemChecked[items] = false;
            items++;    //bump number of items added
     	}
    }

    /**
     * Sets the count directly; it should stay within 0..itemsMax because it bounds the loops over
     * the per-item arrays.
     */
    public void setItemsAdded(int items) {
        this.items = items;
    }

    /**
     * Returns the first enabled, visible item whose area holds the point, or -1 when the menu is
     * hidden, nothing is hit, or a previous countdown is still running. The action itself is
     * delivered later by draw.
     */
    public int Tapped(int x, int y) {
    	if(!visible)
    		return -1;

    	if(selectFrame <= 0) {    //The item is done being animated
	    	for(int item = 0; item < items; item++) {    //Step through all of the menu's items
	        	if(itemEnabled[item] && itemVisible[item] && isTapPoint(item, x, y)) {
	        		selectItem = item;
	        		selectFrame = selectFrames;
	        		return selectItem;
	        	}
	    	} 
    	}
    	return -1;	//No new item was selected
    }
    
    /**
     * Hit area is the button bitmap at the item's position plus the menu offset, shrunk by the
     * button margins and widened by 1px on each side; e.g. Xpos 100, XposMenu 0, width 200 and no
     * margins accept x from 99 to 301.
     */
    private boolean isTapPoint(int item, int x, int y) {
    	if(item >= items)
    		return false;
    	return x >= Xpos[item] + XposMenu - 1 + marginBtnLeft && x <= Xpos[item] + XposMenu + bmpItemButton.getWidth() + 1 - marginBtnRight &&
    		   y >= Ypos[item] + YposMenu - 1 + marginBtnTop && y <= Ypos[item] + YposMenu + bmpItemButton.getHeight() + 1 - marginBtnBottom;
    }
    
    public void setMisc(int item, int val) {
    	if(item < items)
    		misc[item] = val;
    }
    
    /**
     * Out-of-range indexes give 0 here and -1 from getMenuCommand.
     */
    public int getMisc(int item) {
    	return item < items ? misc[item] : 0;
    }

    public int getMenuCommand(int index) {
        return index < items ? menuCommand[index] : -1;
    }

    public void setVisible(boolean visible) {
    	this.visible = visible;
    }
    
    public boolean getVisible() {
    	return visible;
    }

    public void setItemEnabled(int item, boolean val) {
    	if(item < items)
    		itemEnabled[item] = val;
    }
    
    public boolean getItemVisible(int item) {
    	return (item < items) ? itemVisible[item] : false;
    }
    
    public void setItemVisible(int item, boolean val) {
    	if(item < items)
    		itemVisible[item] = val;
    }
    
    public void setCheckSingleItemOnly(boolean val) {
    	isCheckedSingleItemOnly = val;
    }
    
    public void setAutoHideMenu(boolean val) {
    	autoHideMenu = val;
    }

    /**
     * With adjustMargins the text baseline is recomputed from the new font spacing.
     */
    public void setTextSize(int textSize, boolean adjustMargins) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        if(adjustMargins)
        	setTextMarginsWithinButton();
    }
    
    /**
     * Typeface.create combines family and style, so changing either one rebuilds from both stored
     * fields.
     */
    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
        paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
    }
    
    public void setTypeFaceStyle(int typeFaceStyle) {
        this.typeFaceStyle = typeFaceStyle;
        paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
    }
    
    public void setMarginTextLeft(int margin) {
    	marginTextLeft = margin;
    }
    
    public void setMarginTextRight(int margin) {
    	marginTextRight = margin;
    }
    
    public void setMarginTextTop(int margin) {
    	marginTextTop = margin;
    }
    
    public void setMarginTextBottom(int margin) {
    	marginTextBottom = margin;
    }
    
    public void setMarginBtnLeft(int margin) {
    	marginBtnLeft = margin;
    }
    
    public void setMarginBtnRight(int margin) {
    	marginBtnRight = margin;
    }
    
    public void setMarginBtnTop(int margin) {
    	marginBtnTop = margin;
    }
    
    public void setMarginBtnBottom(int margin) {
    	marginBtnBottom = margin;
    }
    
    public void setMarginBtnGap(int margin) {
    	marginBtnGap = margin;
    }
    
    public void setMarginCheckLeft(int margin) {
    	marginCheckLeft = margin;
    }
    
    public void setMarginCheckTop(int margin) {
    	marginCheckTop = margin;
    }
    
    /**
     * With adjustMargins, any marginTextLeft/Top set earlier is overwritten.
     */
    public void setTextAlign(Paint.Align align, boolean adjustMargins) {
    	textAlign = align;
    	if(adjustMargins) {  //Adjust margins to fit within button image
    		setTextMarginsWithinButton();
    	}
    	paint.setTextAlign(textAlign);
    }
    
    /**
     * Left margin becomes the x the alignment anchors to: button left edge, right edge or centre.
     * Top margin is the text baseline, half the button height plus a third of the font spacing,
     * e.g. a 60px button and 24px spacing give 38. Without a button bitmap only LEFT changes
     * anything (left margin to 0).
     */
    private void setTextMarginsWithinButton() {
    	if(textAlign == Paint.Align.LEFT) {
    		setMarginTextLeft(0);
    		if(bmpItemButton != null)
    			setMarginTextTop(bmpItemButton.getHeight() / 2 + Math.round(paint.getFontSpacing() / 3.0f));
    	}
    	else if(textAlign == Paint.Align.RIGHT) {
    		if(bmpItemButton != null) {
    			setMarginTextLeft(bmpItemButton.getWidth());
    			setMarginTextTop(bmpItemButton.getHeight() / 2 + Math.round(paint.getFontSpacing() / 3.0f));
    		}
    	}
    	else {  //Default to Align.CENTER
    		if(bmpItemButton != null) {
    			setMarginTextLeft(bmpItemButton.getWidth() / 2);
    			setMarginTextTop(bmpItemButton.getHeight() / 2 + Math.round(paint.getFontSpacing() / 3.0f));
    		}
    	}
    	paint.setTextAlign(textAlign);
    }
    
    public void setuseButtonSelectChecks(boolean val) {
    	useButtonSelectChecks = val;
    }
    
    public void resetItemChecks() {
    	for(int i = 0; i < items; i++)
    		isItemChecked[i] = false;
    }
    
    /**
     * Clears every added item's check, then checks one; item is not bounds-checked, so it must be
     * a valid index.
     */
    public void setSingleItemChecked(int item) {
    	resetItemChecks();
    	isItemChecked[item] = true;
    }
    
    public boolean getIsItemChecked(int item) {
    	return item < items ? isItemChecked[item] : false;
    }
    
    public void setItemChecked(int item, boolean status) {
    	if(item < items)
    		isItemChecked[item] = status;
    }
    
    /**
     * Changes only the first slot whose command matches.
     */
    public void setCommandIsChecked(int command, boolean status) {
    	for(int item = 0; item < itemsMax; item++) {
    		if(menuCommand[item] == command) {
    			isItemChecked[item] = status;
    			return;
    		}
    	}
    }
    
    public void setSelectFrames(int frames) {
        selectFrames = frames;
    }

    /**
     * Needs a button bitmap when steps is above 0.
     */
    public void setAnimationSteps(int steps) {
        if(steps > 0)
            animationSlice = bmpItemButton.getWidth() / steps;
        animationSteps = steps;
    }

    public void setColorEnabled(int color) {
    	colorEnabled = color;
    }
    
    public void setColorDisabled(int color) {
    	colorDisabled = color;
    }
    
    public void setColorShadow(int color) {
    	colorShadow = color;
    }
    
    public void setShadow(boolean shadow) {
    	isShadow = shadow;
    }
    
    public void setPosXY(int item, int x, int y) {
    	if(item < items) {
    		Xpos[item] = x;
    		Ypos[item] = y;
    	}
    }
    
    public void setXpos(int item, int x) {
    	if(item < items)
    		Xpos[item] = x;
    }
    
    public void setYpos(int item, int y) {
    	if(item < items)
    		Ypos[item] = y;
    }
    
    public int getXpos(int item) {
    	return item < items ? Xpos[item] : 0;
    }
    
    public int getYpos(int item) {
    	return item < items ? Ypos[item] : 0;
    }
    
    /**
     * Moves the whole menu; item only decides whether the move happens, which requires item <
     * items.
     */
    public void setMenuPosXY(int item, int x, int y) {
    	if(item < items) {
    		XposMenu = x;
    		YposMenu = y;
    	}
    }
    
    public void setXposMenu(int x) {
    	 XposMenu = x;
    }
    
    public void setYposMenu(int y) {
    	 YposMenu = y;
    }
    
    public int getXposMenu() {
    	return XposMenu;
    }
    
    public int getYposMenu() {
    	return YposMenu;
    }

    public int getWidth() {
        return bmpItemButton.getWidth();
    }

    public int getHeight() {
        return bmpItemButton.getHeight();
    }

    private int slideLeftPos() {
        return Xpos[0];
    }

    private void doAnimation() {
        if(animationSteps == 0)
            return;

        switch(animation_type) {
        }
    }

    /**
     * Null bitmaps are skipped, so a missing select or check image draws nothing.
     */
    private void drawBitmap(Canvas canvas, Bitmap bmp, int X, int Y, Paint bitmapPaint) {
        if(bmp == null)
            return;
        canvas.drawBitmap(bmp, X, Y, bitmapPaint);
        
    }

    /**
     * Returns false when paused or hidden and true otherwise. Each draw call advances the select
     * countdown of the tapped item by one frame; the listener is called at the end of the call in
     * which processing was flagged.
     */
    public boolean draw(Canvas canvas) {
        if(drawPause)
        	return false;
        if(!visible) 
        	return false;
        for(int i = 0; i < items; i++) {
        	if(itemVisible[i] == false)
        		continue;
        		// With a select bitmap, the tapped item shows it until its countdown reaches zero,
        		// which then flags processing.
        		if(bmpItemButtonSelect != null) {
        			if(selectItem == i && selectFrame > 0) {	//Button is selected (tapped)
        				drawBitmap(canvas, bmpItemButtonSelect, Xpos[i] + XposMenu, Ypos[i] + YposMenu, bitmapPaint);
        				selectFrame--;
        				if(selectFrame == 0)  //The item is done being animated.
        					processMenuItem = true;	//Set to process action
        			}
        			else
        				drawBitmap(canvas, bmpItemButton, Xpos[i] + XposMenu, Ypos[i] + YposMenu, bitmapPaint);
        		}
	        	else {
	        		drawBitmap(canvas, bmpItemButton, Xpos[i] + XposMenu, Ypos[i] + YposMenu, bitmapPaint);
	        		// Without a select bitmap there is no countdown; the tapped item is flagged on
	        		// the first draw and Tapped can accept the next tap.
	        		selectFrame = 0;	//No bmpItemButtonSelect defined, disable the selectFrame
	               	if(selectItem == i)
	               		processMenuItem = true;	//Set to process action
	            }
	        	
	            // The check image is placed at the button position plus marginCheckLeft/Top.
	            if(useButtonSelectChecks) {	//If user has enabled selected checks in the dialog
					if(isItemChecked[i] && bmpButtonSelectChecked != null) {	//Only draw check if item is checked
						drawBitmap(canvas, bmpButtonSelectChecked, Xpos[i] + XposMenu + marginCheckLeft, Ypos[i] + YposMenu + marginCheckTop, bitmapPaint);
					}
	            }
	            
       			if(isShadow) {	//Draw shadow text
       				paint.setColor(colorShadow);
       				// Shadow is offset by 8% of the font spacing on both axes, e.g. 25px spacing
       				// shifts it by 2px.
       				canvas.drawText(strItemText[i], Xpos[i] + XposMenu + marginTextLeft + (int)(paint.getFontSpacing() * .08f), Ypos[i] + YposMenu + marginTextTop + (int)(paint.getFontSpacing() * .08f), paint);
       			}
       			
       			// Disabled items are still drawn, only in colorDisabled; Tapped is what skips
       			// them.
       			if(itemEnabled[i])	//Draw text in enabled color
       				paint.setColor(colorEnabled);
       			else	//Draw text in disabled color
       				paint.setColor(colorDisabled);
       			canvas.drawText(strItemText[i], Xpos[i] + XposMenu + marginTextLeft, Ypos[i] + YposMenu + marginTextTop, paint);
       			
       	}
 

        // Runs after the loop so every item is drawn this frame before the menu may hide. The
        // order is: hide, update checks, clear the flag, call the listener, then reset selectItem.
        if(processMenuItem) {
        	if(autoHideMenu) {
        		if(getMenuCommand(selectItem) != DEFAULT_BACK_ACTION)
        			visible = false;	//Hide the menu during processing
        	}
        	
        	// In single-check mode the selected item becomes the only checked one.
        	if(isCheckedSingleItemOnly && useButtonSelectChecks) {
        		setSingleItemChecked(selectItem);
        	}
        	
	    	// Cleared before the callback so the selection is handled only once.
	    	processMenuItem = false;
	    	menuListener.menuSelect(this, selectItem);
	    	selectItem = -1;
        }
        
        return true;
    }
}
