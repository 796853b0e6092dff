/*
 * Builds a vertical button menu whose buttons, selection highlight, check marks and item text are
 * emitted as sprite-atlas draw calls for an OpenGL ES renderer instead of being painted. Items are
 * added top to bottom from the first item's position. Tapped hit-tests a point against the button
 * rectangles and starts a selection countdown. Each draw rebuilds the drawCalls list that the
 * renderer reads through getDrawCalls, and once the countdown ends draw may hide the menu, update
 * single checks and notify the MenuListenerGL. The button draw call passed to the constructor must
 * be non-null, because layout, hit-testing and text margins all read its width and height.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;

//AnimatedMenu modified to support OpenGLES 2.0 sprite atlas animation of menu drawings.
//Note: The "slide" animations need to be re-created -- Fill has not been added at all yet
public class AnimatedMenuGL 
{
	public static final int DEFAULT_FONT_SIZE = 20;
	public static final int DEFAULT_ENABLED_COLOR = 0xffffffff; 
	public static final int DEFAULT_DISABLED_COLOR = 0xff737373;
	public static final int DEFAULT_SHADOW_COLOR = 0xab0e140d;
	public static final int DEFAULT_SELECT_FRAMES = 6;
	public static final int DEFAULT_BUTTON_GAP = 8;
	/**
	 * Command value that keeps the menu visible after it is selected, even when auto-hide is on.
	 */
	public static final int DEFAULT_BACK_ACTION = 10001;

	Context _context;
	Paint paint;
	Paint bitmapPaint;
	
	public static final int ANIMATION_NONE = 0;
	public static final int ANIMATION_SLIDE_LEFT = 1;
	public static final int ANIMATION_SLIDE_RIGHT = 2;
	public static final int ANIMATION_SLIDE_TOP = 3;
	public static final int ANIMATION_SLIDE_BOTTOM = 4;
	
	int animation_type; 
	
	/**
	 * Positions are offsets that XposMenu/YposMenu shift as a whole; index 0 is the anchor set at
	 * construction and later items are laid out from it in addItem.
	 */
	float[] Xpos; //Allow for different Buttons to be at different locations
	float[] Ypos;
	float[] Zpos;
	int XposMenu;
	int YposMenu;
	/**
	 * Button margins shrink the tappable rectangle in isTapPoint; marginBtnTop also tightens the
	 * row spacing in addItem.
	 */
	int marginBtnLeft;
	int marginBtnRight;
	int marginBtnTop;
	int marginBtnBottom;
	int marginBtnGap;
	/**
	 * Text margins offset each item's text draw call from its button origin.
	 */
	int marginTextLeft;
	int marginTextRight;
	int marginTextTop;
	int marginTextBottom;
	int marginCheckLeft;
	int marginCheckTop;
	int textSize;
	int colorEnabled;
	int colorDisabled;
	int colorShadow;
	boolean isShadow;
	Paint.Align textAlign;
	Typeface typeFace;
	int typeFaceStyle;
	/**
	 * Draws remaining for the highlight of the tapped item; Tapped ignores taps while this is
	 * positive.
	 */
	int selectFrame;
	int selectFrames;
	/**
	 * Set when a selection's highlight has finished and consumed at the end of the same draw.
	 */
	boolean processMenuItem;
	boolean autoHideMenu;
	int[] misc;
	boolean[] itemEnabled;
	boolean[] itemVisible;
	/**
	 * Number of added items; most per-item accessors ignore indices at or beyond it, while
	 * itemsMax is the fixed array capacity.
	 */
	int items;
	int itemsMax;
	/**
	 * When true, draw returns false and leaves the draw list empty.
	 */
	boolean drawPause;
	boolean visible;
	String[] strItemText;
	int[] menuCommand;
	/**
	 * Index of the item awaiting processing, or -1 when none is pending.
	 */
	int selectItem;
	MenuListenerGL menuListener;
	
	//menu check related settings
	boolean useButtonSelectChecks;
	/**
	 * When checks are in use, a processed selection clears every other check.
	 */
	boolean isCheckedSingleItemOnly;
	boolean[] isItemChecked;	
	
	public RendererGLSV.DrawCall drawCallsTextureBtnSel;
	public RendererGLSV.DrawCall drawCallsTextureBtn;
	public RendererGLSV.DrawCall drawCallsTextureBtnChk;
	/**
	 * One entry per added item at the same index; a zero-texture placeholder keeps the indices
	 * aligned and is skipped when drawing.
	 */
	public ArrayList<RendererGLSV.DrawCall> drawCallsTextureText;
	/**
	 * Output list rebuilt on every draw and cleared by setVisible.
	 */
	public ArrayList <RendererGLSV.DrawCall> drawCalls;

	boolean animationComplete;
	int animationSteps;
	int animationStep;
	int animationSlice;
	int animationAdjPosX;
	int animationAdjPosY;
	
	public AnimatedMenuGL(Context context, float posX, float posY, float posZ, int ani_type, int num_buttons, 
			RendererGLSV.DrawCall dc_btn, RendererGLSV.DrawCall dc_btnSel)
	{
		_context = context;
		drawCallsTextureBtn = dc_btn;
		drawCallsTextureBtnSel = dc_btnSel;
		// Init zeroes selectFrames, so the default must be assigned after it.
		Init(posX,posY,posZ,ani_type,num_buttons);
		selectFrames = DEFAULT_SELECT_FRAMES;
		// With a 200x60 button and font spacing 24, centering gives marginTextLeft 100 and
		// marginTextTop 30 + round(24/3) = 38.
		setTextAlign(Paint.Align.CENTER,true);
	}
	
	/**
	 * num_buttons must be at least 1, because slot 0 of each position array is written here.
	 */
	private void Init(float posX, float posY, float posZ, int ani_type, int num_buttons)
	{
		selectItem = -1;
		selectFrame = 0;
		selectFrames = 0;
		processMenuItem = false;
		animationStep=0;
		animationSteps=0;
		animationSlice=0;
		animationAdjPosX=0;
		animationAdjPosY=0;
		animationComplete = true;
		autoHideMenu = true;
		
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		drawCalls = new ArrayList <RendererGLSV.DrawCall>();

		drawCallsTextureText = new ArrayList<RendererGLSV.DrawCall>(); 
		
		//menu check related settings
		animation_type = ani_type;
		isItemChecked = new boolean[num_buttons];
		useButtonSelectChecks = false;
		isCheckedSingleItemOnly = true;
		
		misc = new int[num_buttons];
		visible = false;
		itemEnabled = new boolean[num_buttons];
		itemVisible = new boolean[num_buttons];
		itemsMax = num_buttons;
		items = 0;
		Xpos = new float[num_buttons];
		Ypos = new float[num_buttons];
		Zpos = new float[num_buttons];
		menuCommand = new int[num_buttons];
		strItemText = new String[num_buttons];
		
		Xpos[0] = posX;
		Ypos[0] = posY;
		Zpos[0] = posZ;
		
		XposMenu = 0;
		YposMenu = 0;
		marginBtnLeft=0;
		marginBtnRight=0;
		marginBtnTop=0;
		marginBtnBottom=0;
		marginBtnGap = DEFAULT_BUTTON_GAP;
		
		marginTextLeft=0;
		marginTextRight=0;
		marginTextTop=0;
		marginTextBottom=0;
		textSize = DEFAULT_FONT_SIZE;
		colorEnabled = DEFAULT_ENABLED_COLOR;
		colorDisabled = DEFAULT_DISABLED_COLOR;
		colorShadow = DEFAULT_SHADOW_COLOR;
		isShadow = false;
		textAlign = Paint.Align.CENTER;
		typeFace = Typeface.DEFAULT;
		typeFaceStyle = Typeface.BOLD;
		
		// Supplies the font spacing used to place item text inside a button.
		paint = new Paint();
		paint.setColor(colorEnabled);
		paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
		paint.setTextAlign(textAlign);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true); 			
	}
	
	/**
	 * Called from draw once a selection's highlight ends, with the index of the selected item.
	 */
	public interface MenuListenerGL {
		public void menuSelect(AnimatedMenuGL menu, int item);
	}
	
	public MenuListenerGL getMenuListener() {
		return menuListener;
	}

	public void setMenuListener(MenuListenerGL menuListener) {
		this.menuListener = menuListener;
	}

	public ArrayList <RendererGLSV.DrawCall> getDrawCalls() {
		return drawCalls;
	}
	
	/**
	 * Copies the template's size and atlas region into a new draw call at the given position and
	 * appends it; null templates and texture ids of 0 or -1 add nothing.
	 */
	private void populateDrawCall(int item, float posX, float posY, float posZ, RendererGLSV.DrawCall dc_com)
	{
		if ((dc_com != null) && dc_com.textureId!=0 && dc_com.textureId!= -1)
		{
			RendererGLSV.DrawCall dc_new = new RendererGLSV.DrawCall();
			
			dc_new.Xpos = posX;
			dc_new.Ypos = posY;
			dc_new.Zpos = posZ;
			
			dc_new.width = dc_com.width;
			dc_new.height = dc_com.height;
			
			dc_new.textureId = dc_com.textureId;
			dc_new.spriteAtlasXpos = dc_com.spriteAtlasXpos; 
			dc_new.spriteAtlasYpos = dc_com.spriteAtlasYpos; 
			dc_new.spriteAtlasWidth = dc_com.spriteAtlasWidth; 
			dc_new.spriteAtlasHeight = dc_com.spriteAtlasHeight; 
			dc_new.atlasWidth = dc_com.atlasWidth; 
			dc_new.atlasHeight = dc_com.atlasHeight;
			
			drawCalls.add(dc_new);
		}
	}
	
	/**
	 * Setting a check texture also turns check drawing on.
	 */
	public void setButtonCheckImageTexture(RendererGLSV.DrawCall dc_btnChk)
	{
		useButtonSelectChecks = true;
		drawCallsTextureBtnChk = dc_btnChk;
	}
	
	public void setButtonImageTexture(RendererGLSV.DrawCall dc_btn)
	{
		drawCallsTextureBtn = dc_btn;
	}
	
	public void setButtonSelectImageTexture(RendererGLSV.DrawCall dc_btnSel)
	{
		drawCallsTextureBtnSel = dc_btnSel;
	}
	
	/**
	 * Adds are silently ignored past capacity. Item n is placed at Ypos[0] + n*(height -
	 * marginBtnTop + gap): with height 60, top margin 0 and gap 8, item 2 lands 136 below item 0.
	 * Positions are fixed when added, so margin or gap changes made later do not move existing
	 * items.
	 */
	public void addItem(String text, int command, RendererGLSV.DrawCall dc_text) {
		if (items<itemsMax)
		{
			if (dc_text == null)
			{
				drawCallsTextureText.add(new RendererGLSV.DrawCall (0f, 0f, 0f, 0, 0, 0));
			}
			else
			{
				drawCallsTextureText.add(dc_text);
			}
			
			if (items != 0)
			{
				Xpos[items] = Xpos[0];
				Ypos[items] = Ypos[0] + ((getHeight() - marginBtnTop + marginBtnGap) * items) ;
				Zpos[items] = Zpos[0];
			}
			itemEnabled[items] = true;
			itemVisible[items] = true;
			menuCommand[items] = command;
			strItemText[items] = text; // can be empty string (list menu)
			isItemChecked[items] = false;
			items++;
		}
	}
	
	/**
	 * Overrides the item count without filling arrays; draw and Tapped loop up to this value over
	 * arrays sized itemsMax, so it must stay within that.
	 */
	public void setItemsAdded(int add) // to define with list menu
	{
		this.items = add;
	}
	
	/**
	 * Returns the first enabled, visible item containing the point, or -1 when the menu is hidden,
	 * nothing matches or a previous selection is still highlighting.
	 */
	public int Tapped(int eX, int eY) {
		if (!visible) return -1;
		if (selectFrame <= 0) {
			for (int i = 0; i < items; i++) {
				if (!itemEnabled[i]) continue;
				if (!itemVisible[i]) continue;
				if (isTapPoint(i,eX,eY)) {
					selectItem = i; 
					selectFrame = selectFrames;
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Inclusive test widened by one pixel on each side and shrunk by the button margins: with Xpos
	 * 100, no menu offset, width 200 and zero margins, x from 99 to 301 hits.
	 */
	private boolean isTapPoint(int item, int eX, int eY) {
		
		if (item >= items) return false;
		if (eX >= Xpos[item]+XposMenu-1+marginBtnLeft)
			if (eX <= Xpos[item]+XposMenu+drawCallsTextureBtn.width+1-marginBtnRight)
				if (eY >= Ypos[item]+YposMenu-1+marginBtnTop)
					if (eY <= Ypos[item]+YposMenu+drawCallsTextureBtn.height+1-marginBtnBottom) {
							return true;
					}
		return false;
	}
	
	public void setMisc(int item, int val)
	{
		if (item < items) misc[item] = val;
	}
	
	public int getMisc(int item)
	{
		if (item >= items) return 0;
		return misc[item];
	}
	
	public int getMenuCommand(int item)
	{
		if (item >= items) return -1;
		return menuCommand[item];
	}
	
	/**
	 * Clearing here leaves the renderer nothing to draw until the next draw call rebuilds the
	 * list.
	 */
	public void setVisible(boolean vis)
	{
		this.visible = vis;
		drawCalls.clear();
	}
	
	public boolean getVisible()
	{
		return this.visible;
	}
	
	public void setItemEnabled(int item, boolean enabled)
	{
		if (item < items) this.itemEnabled[item] = enabled; 
	}
	
	public boolean getItemVisible(int item)
	{
		if (item >= items) return false;
		return this.itemVisible[item]; 
	}
	
	public void setItemVisible(int item, boolean visible)
	{
		if (item < items) this.itemVisible[item] = visible; 
	}
	
	public void setCheckSingleItemOnly(boolean isSingleOnly)
	{
		this.isCheckedSingleItemOnly = isSingleOnly;
	}
	
	public void setAutoHideMenu(boolean param)
	{
		this.autoHideMenu = param;
	}
	
	/**
	 * Margins are recomputed because the top text margin depends on font spacing.
	 */
	public void setTextSize(int size, boolean adjMarginsToBtn)
	{
		this.textSize = size;
		paint.setTextSize(textSize);
		if (adjMarginsToBtn) setTextMarginsWithinButton();
	}
	
	public void setTypeFace(Typeface tF)
	{
		this.typeFace = tF;
		paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
	}
	
	public void setTypeFaceStyle(int style)
	{
		this.typeFaceStyle = style;
		paint.setTypeface(Typeface.create(typeFace, typeFaceStyle));
	}
	
	public void setMarginTextLeft(int val)
	{
		this.marginTextLeft = val;
	}

	public void setMarginTextRight(int val)
	{
		this.marginTextRight = val;
	}

	public void setMarginTextTop(int val)
	{
		this.marginTextTop = val;
	}
	
	public void setMarginTextBottom(int val)
	{
		this.marginTextBottom = val;
	}

	public void setMarginBtnLeft(int val)
	{
		this.marginBtnLeft = val;
	}

	public void setMarginBtnRight(int val)
	{
		this.marginBtnRight = val;
	}

	public void setMarginBtnTop(int val)
	{
		this.marginBtnTop = val;
	}
	
	public void setMarginBtnBottom(int val)
	{
		this.marginBtnBottom = val;
	}
	
	public void setMarginBtnGap(int val)
	{
		this.marginBtnGap = val;
	}

	public void setMarginCheckLeft(int val)
	{
		this.marginCheckLeft = val;
	}

	public void setMarginCheckTop(int val)
	{
		this.marginCheckTop = val;
	}

	public void setTextAlign(Paint.Align align, boolean adjMarginsToBtn)
	{
		this.textAlign = align;
		
		if (adjMarginsToBtn) setTextMarginsWithinButton();
		
		paint.setTextAlign(textAlign);		
	}
	
	/**
	 * Left margin is 0, the full width or half the width for LEFT, RIGHT or CENTER alignment; the
	 * top margin is half the button height plus a third of the font spacing, rounded.
	 */
	private void setTextMarginsWithinButton()
	{
		if (textAlign == Paint.Align.LEFT)
		{
			setMarginTextLeft(0);
			setMarginTextTop(drawCallsTextureBtn.height/2+Math.round(paint.getFontSpacing()/3));
		}
		else if (textAlign == Paint.Align.RIGHT)
		{
			setMarginTextLeft(drawCallsTextureBtn.width);
			setMarginTextTop(drawCallsTextureBtn.height/2+Math.round(paint.getFontSpacing()/3));
		}
		else 
		{
			setMarginTextLeft(drawCallsTextureBtn.width/2);
			setMarginTextTop(drawCallsTextureBtn.height/2+Math.round(paint.getFontSpacing()/3));
		}	
				
		paint.setTextAlign(textAlign);
	}
		
	public void setuseButtonSelectChecks(boolean use)
	{
		this.useButtonSelectChecks = use;
	}
	
	public void resetItemChecks()
	{
		for (int i=0;i<items;i++) this.isItemChecked[i] = false;
	}

	/**
	 * Performs no range check, so item must be a valid array index.
	 */
	public void setSingleItemChecked(int item)
	{
		resetItemChecks();
		this.isItemChecked[item] = true;
	}

	public boolean getIsItemChecked(int item)
	{
		if (item >= items) return false;
		return this.isItemChecked[item];
	}
	
	public void setItemChecked(int item, boolean checked)
	{
		if (item < items) this.isItemChecked[item] = checked;
	}
	
	/**
	 * Scans every slot up to itemsMax and changes only the first slot whose command matches.
	 */
	public void setCommandIsChecked(int cmd, boolean checked)
	{
		for (int i=0;i<itemsMax;i++) {
			if (this.menuCommand[i] == cmd) {
				this.isItemChecked[i] = checked;
				break;
			}
		}
	}

	public void setSelectFrames(int val)
	{
		this.selectFrames = val;
	}

	/**
	 * Integer division: a 200-wide button over 6 steps gives a slice of 33; zero or negative steps
	 * leave the slice unchanged.
	 */
	public void setAnimationSteps(int val)
	{
		if (val > 0 ) this.animationSlice = drawCallsTextureBtn.width / val; 
		this.animationSteps = val;
	}
	
	public void setColorEnabled(int val)
	{
		this.colorEnabled = val;
	}

	public void setColorDisabled(int val)
	{
		this.colorDisabled = val;
	}

	public void setColorShadow(int val)
	{
		this.colorShadow = val;
	}
	
	public void setShadow(boolean val)
	{
		this.isShadow = val;
	}

	public void setPosXY(int item, int X, int Y)
	{
		if (item >= items) return;
		this.Xpos[item] = X; 
		this.Ypos[item] = Y;
	}
	
	public void setXpos(int item, int X)
	{
		if (item < items) this.Xpos[item] = X; 
	}
	
	public void setYpos(int item, int Y)
	{
		if (item < items) this.Ypos[item] = Y; 
	}
	
	public void setZpos(int item, int Z)
	{
		if (item < items) this.Zpos[item] = Z; 
	}
	
	public float getXpos(int item)
	{
		if (item >= items) return 0; 
		return this.Xpos[item];
	}
	
	public float getYpos(int item)
	{
		if (item >= items) return 0; 
		return this.Ypos[item];
	}
	
	public float getZpos(int item)
	{
		if (item >= items) return 0; 
		return this.Zpos[item];
	}
	
	/**
	 * item acts only as a guard; when it is at or beyond items, the menu offset is not changed.
	 */
	public void setMenuPosXY(int item, int X, int Y)
	{
		if (item >= items) return;
		this.XposMenu = X; 
		this.YposMenu = Y;
	}
	
	public void setXposMenu(int X)
	{
		this.XposMenu = X;
	}
	
	public void setYposMenu(int Y)
	{
		this.YposMenu = Y;
	}
	
	public int getXposMenu()
	{
		return this.XposMenu;
	}
	
	public int getYposMenu()
	{
		return this.YposMenu;
	}
	
	/**
	 * Size comes from the button template, so every item shares it.
	 */
	public int getWidth()
	{
		return drawCallsTextureBtn.width;
	}

	public int getHeight()
	{
		return drawCallsTextureBtn.height;
	}
	
	private float slideLeftPos()
	{
		float res = Xpos[0]; //sprite width needs to be used here
		return res;
	}
	
	private void doAnimation()
	{
		if (animationSteps == 0) return;
		switch (animation_type)
		{
		
		}
	}
	
	/**
	 * For each visible item, emits the highlight or normal button, then the check and the text
	 * 0.05 nearer in z. Returns false only when paused or hidden.
	 */
	public boolean draw(Canvas g) {
		
		drawCalls.clear();
		
		if (drawPause) return false;
		if (!visible) return false;
		for (int i=0;i<items;i++) {
			if (!itemVisible[i]) continue;
			
			// With no selection texture there is no highlight, so the countdown is skipped and the
			// selected item is processed in this same draw.
			if (drawCallsTextureBtnSel.textureId == 0)
			{
				selectFrame = 0;
				if (selectItem == i) processMenuItem = true;
			}
			
			if ((selectItem == i) && (selectFrame > 0)) 
			{
				populateDrawCall (i, Xpos[i]+XposMenu, Ypos[i]+YposMenu, Zpos[i], drawCallsTextureBtnSel);

				// With 6 select frames, the highlight is emitted on six draws and the item is
				// processed at the end of the sixth.
				selectFrame--;
				if (selectFrame == 0) processMenuItem = true;
			}
			else 
			{
				populateDrawCall (i, Xpos[i]+XposMenu, Ypos[i]+YposMenu, Zpos[i], drawCallsTextureBtn);
			}
			
			//draw the check over the button and prior to the text
			if (useButtonSelectChecks && isItemChecked[i] && drawCallsTextureBtnChk.textureId != 0)
			{					
				populateDrawCall (i, Xpos[i]+XposMenu + marginCheckLeft, Ypos[i]+YposMenu + marginCheckTop, Zpos[i]-0.05f, drawCallsTextureBtnChk);
			}
			
			if (itemEnabled[i]) paint.setColor(colorEnabled); else paint.setColor(colorDisabled);
			
			//draw sprite atlas frame for menu text
			
			if ((drawCallsTextureText != null) && (drawCallsTextureText.size() >0) 
					&& (i < drawCallsTextureText.size()))populateDrawCall (i, Xpos[i]+XposMenu + marginTextLeft, Ypos[i]+YposMenu + marginTextTop, Zpos[i]-0.05f, drawCallsTextureText.get(i));
		}
		
		// Runs after the loop so this frame's draw calls are complete; a hidden menu still keeps
		// them until the next draw clears the list.
		if (processMenuItem)
		{
			if (autoHideMenu)
				if (getMenuCommand(selectItem) != DEFAULT_BACK_ACTION) visible = false;
			
			// selectItem is a valid index here, since processMenuItem is set only while looping
			// over the selected item.
			if (isCheckedSingleItemOnly && useButtonSelectChecks) setSingleItemChecked(selectItem);
			
			processMenuItem = false;
			if (menuListener != null) menuListener.menuSelect(this,selectItem);
			selectItem = -1;
		}
		return true;
	}
}
