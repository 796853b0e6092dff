/*
 * Shows an air hockey store screen where the player taps table, mallet and goal sprites to buy
 * them. Purchases are recorded as bits in a settings array kept by DatabaseMgr. The activity hosts
 * one StoreView, which builds its sprites only when the first non-zero size arrives, then draws
 * them with prices and an OWN badge on items flagged as owned. A released touch goes first to the
 * back-button menu, then to each item in turn, which opens an already-owned, no-funds or confirm
 * dialog. Confirming adds the item's bit to the matching settings field, writes it back and
 * re-tags owned items from fresh settings.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.SpriteStatic;

/**
 * The activity only builds the layout and forwards teardown to the inner StoreView, which holds
 * all the store logic.
 */
public class Store extends Activity {
	
	//Declaring some constants
	static final int MENU_BACK = Menu.FIRST;
	
	//Store item ids
	static final int BUY_GOALS_LARGE = 7;
	/**
	 * Item ids are stored as each sprite's misc value, turned into names by GetItemDesc and into a
	 * settings field and bit by SavePurchasedItems; the id is not itself the bit, e.g.
	 * BUY_TABLE_STONE is 3 but sets bit 4.
	 */
	static final int BUY_GOALS_SMALL = 6;
	static final int BUY_PADDLE_LARGE = 5;
	static final int BUY_PADDLE_SMALL = 4;
	static final int BUY_TABLE_STONE = 3;
	static final int BUY_TABLE_PAPER = 2;
	static final int BUY_TABLE_GLOW = 1;

	public RelativeLayout mRelativeLayout = null;
	public StoreView storeView;
	
	//String to hold what team the player picked
	String strTeam = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Get the team from the intent action
		Intent gameIntent = getIntent();
		// The intent's action string is kept as the team name; getAction returns null when the
		// launching intent set no action.
		strTeam = gameIntent.getAction();
		
		mRelativeLayout = new RelativeLayout(this);
		storeView = new StoreView(this);
		
		this.setTitle("Air Hockey Store - Buy Locked Items");

		mRelativeLayout.addView(storeView);
		setContentView(mRelativeLayout);
	}
	
	//Unload objects from memory that were added as a view
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyObjects dereferences every sprite and the menu, so it relies on initObjects
		// having already run from onSizeChanged.
		storeView.destroyObjects();
	}
	
	//View that draws the store
	class StoreView extends View implements AnimatedMenu.MenuListener {
		SpriteStatic objBG;
		
		//Goals
		SpriteStatic objGoalSmall;
		SpriteStatic objGoalLarge;
		
		//Mallets
		SpriteStatic objMalletSmall;
		SpriteStatic objMalletLarge;
		
		//Tables
		SpriteStatic objTableGlow;
		SpriteStatic objTablePaper;
		SpriteStatic objTableStone;
		
		int[] season;
		/**
		 * Latest copy of the settings array: index 7 holds the table bits, 8 the goal bits and 9
		 * the mallet bits. It is reloaded before each tap is handled, so a purchase adds to
		 * current values.
		 */
		int[] settings;
		

		/**
		 * Shared by all text and badge drawing; DrawOwned changes its size and colour, so onDraw
		 * resets both at the start of each frame.
		 */
		Paint paint = new Paint();
		
		int screenWidth;
		int screenHeight;
		
		DatabaseMgr dbMgr;
		
		/**
		 * Compared with an item's price to choose between the purchase and no-funds dialogs.
		 */
		int intFunds;

        /**
         * Single-item menu holding the back button, with this view as its listener.
         */
        private AnimatedMenu amMenu;

		//Constructor for the view
		public StoreView(Context context) {
			super(context);
			
			//Font settings
			paint.setColor(Color.BLUE);		
			paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			paint.setTextAlign(Paint.Align.CENTER);
			// This starting size is replaced in onDraw by one relative to the screen width.
			paint.setTextSize(24);
			paint.setAntiAlias(true);	
			
			// The database stays open for the life of the view, until destroyObjects closes it. Both
			// owned-state checks and purchases read from it.
			dbMgr = new DatabaseMgr(context);
			dbMgr.open();
		}
		
		//Unload objects from memory
		public void destroyObjects() {
			objBG.Recycle();
			objGoalSmall.Recycle();
			objGoalLarge.Recycle();
			objMalletSmall.Recycle();
			objMalletLarge.Recycle();
			objTableGlow.Recycle();
			objTablePaper.Recycle();		
			objTableStone.Recycle();		
			
			//Unload menu
			amMenu.Recycle();
			dbMgr.close();
		}
		
		//Initialize the objects
		private void initObjects() {
			int intTableGap;
			float fScaleObjects;
			float fScaleTables;
			
			//Scale the images to the screen resolution
			fScaleObjects = screenWidth / 800f;
			fScaleTables = screenWidth / 320f;
									
			//Load up background objects
			objBG = new SpriteStatic(this.getContext(), R.drawable.store_bg, 1, 
									 this.screenHeight, this.screenWidth, fScaleObjects);
			objBG.setPlacement(10, 10);
			
			//Back button
			amMenu = new AnimatedMenu((int)(fScaleObjects * 20f), 
									  screenHeight - (int)(fScaleObjects * 120f),
									  1, 1, this.getContext(), 
									  R.drawable.store_btn_back, R.drawable.store_btn_back_select,
									  fScaleObjects); 		
			amMenu.setMenuListener(this);
			//Make sure we select the frames for the button
			amMenu.setSelectFrames(1);       
			//Do not hide the menu
			amMenu.setAutoHideMenu(false);
			//Add button
			amMenu.addItem("1", Store.MENU_BACK);
			amMenu.setVisible(true);
				
			//Add tables
			intTableGap = (int)(fScaleTables * 17f);
			
			objTableGlow = new SpriteStatic(this.getContext(), R.drawable.store_table_glow, 1, 
											screenHeight, screenWidth, fScaleTables);
			objTableGlow.setPlacement(intTableGap, (int)(screenHeight * .02f));
			// The point value is the price both shown and checked against funds; the misc value is
			// the item id used by the dialogs and when saving.
			objTableGlow.setPointValue(0, 2000);
			objTableGlow.setMiscValue(0, BUY_TABLE_GLOW);
			
			objTablePaper = new SpriteStatic(this.getContext(), R.drawable.store_table_paper, 1, 
					                         screenHeight, screenWidth, fScaleTables);
			// Paper and stone are offset by multiples of the glow table's width plus gaps, so the
			// row lines up only while all three table images share that width.
			objTablePaper.setPlacement(objTableGlow.getWidth() + (intTableGap * 2), (int)(screenHeight * .02f));
			objTablePaper.setPointValue(0, 800);
			objTablePaper.setMiscValue(0, BUY_TABLE_PAPER);
			
			objTableStone = new SpriteStatic(this.getContext(), R.drawable.store_table_stone, 1, 
					                         screenHeight, screenWidth, fScaleTables);
			objTableStone.setPlacement(objTableGlow.getWidth() * 2 + (intTableGap * 3), (int)(screenHeight * .02f));
			objTableStone.setPointValue(0, 1400);
			objTableStone.setMiscValue(0, BUY_TABLE_STONE);
			
			//Add mallets
			objMalletSmall = new SpriteStatic(this.getContext(), R.drawable.hockey_mallet, 1, 
			 screenHeight, screenWidth, fScaleObjects);
			// Both mallets use one image and differ only in draw scale; the large one is placed
			// two small-mallet widths to the right of the small one.
			objMalletSmall.setScaleDrawAll(.7f);
			objMalletSmall.setPlacement(75, (int)(screenHeight * .4f));
			objMalletSmall.setPointValue(0, 1600);
			objMalletSmall.setMiscValue(0, BUY_PADDLE_SMALL);
			
			objMalletLarge = new SpriteStatic(this.getContext(), R.drawable.hockey_mallet, 1, 
			 screenHeight, screenWidth, fScaleObjects);
			objMalletLarge.setScaleDrawAll(1.3f);
			objMalletLarge.setPlacement((int)(objMalletSmall.getXpos(0) + objMalletSmall.getWidth() * 2), (int)(screenHeight * .4f));
			objMalletLarge.setPointValue(0, 1100);
			objMalletLarge.setMiscValue(0, BUY_PADDLE_LARGE);			
			
			//Add goals
			objGoalSmall = new SpriteStatic(this.getContext(), R.drawable.goal_bottom, 1, 
			 screenHeight, screenWidth, fScaleObjects);
			objGoalSmall.setScaleDrawAll(.81f);
			objGoalSmall.setPlacement(22, (int)(screenHeight * .63f));
			objGoalSmall.setPointValue(0, 900);
			objGoalSmall.setMiscValue(0, BUY_GOALS_SMALL);
			
			objGoalLarge = new SpriteStatic(this.getContext(), R.drawable.goal_bottom, 1, 
			 screenHeight, screenWidth, fScaleObjects);
			objGoalLarge.setScaleDrawAll(1.18f);
			// The large goal sits two back-button widths from the left and 3 pixels above the
			// bottom edge, so amMenu must already exist at this point.
			objGoalLarge.setPlacement(amMenu.getWidth() * 2, screenHeight - objGoalLarge.getHeight() - 3);
			objGoalLarge.setPointValue(0, 1500);
			objGoalLarge.setMiscValue(0, BUY_GOALS_LARGE);
			
			// Owned flags can only be applied once every sprite exists, so this runs last.
			TagItemsAsOwned();
		}

		//When the screen initially loads, sets screen height and width, and also generates objects.
		@Override
		protected void onSizeChanged (int w, int h, int oldw, int oldh) {
			// Setup happens once: only the first non-zero size, while no width or height is
			// stored, builds the sprites. Later size changes keep the old layout and skip the
			// superclass call.
			if (w !=0 && h !=0) {
				if (this.screenWidth <= 0) {
					if (this.screenHeight <= 0) {
						//Set the screen height and width variables
						this.screenWidth = w;
						this.screenHeight = h;
						
						//Init the objects
						initObjects();

						super.onSizeChanged(w, h, oldw, oldh);
					}
				}
			}
		}
		
		//Draw the owned flag
		private void DrawOwned(Canvas canvas, SpriteStatic obj) {				
			//Draw owned text
			if (obj.getOtherValue(0) == 1) {
				RectF rectItem;
				float fntWidth;
				
				paint.setTextSize(this.screenWidth * .04f);				
				paint.setColor(0xEEDDDDDD);
	
				// The badge is 25% wider than the text and spans from one font spacing above the
				// sprite's centre to a sixth of one below it, so the text drawn 4 pixels above the
				// centre falls inside it.
				fntWidth = 1.25f * paint.measureText("OWN");				
				rectItem = new RectF( obj.getXpos(0) + (obj.getWidth()/2) - fntWidth/2f,
						              obj.getYpos(0) + (obj.getHeight()/2) - paint.getFontSpacing(),
						              obj.getXpos(0) + (obj.getWidth()/2) + fntWidth/2f,
						              obj.getYpos(0) + (obj.getHeight()/2) + paint.getFontSpacing()/6f);
	
				canvas.drawRoundRect(rectItem, 5, 5, paint);	
				
				// This restores blue, but the text size stays at 4% of the width until onDraw
				// resets it.
				paint.setColor(Color.BLUE);	
				canvas.drawText("OWN", obj.getXpos(0) + (obj.getWidth() /2),
				 		obj.getYpos(0) + (obj.getHeight()/2) - 4f, paint);
			}
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			//Paint white background
			canvas.drawColor(Color.WHITE);

			//Draw some text on top of the bg
			paint.setColor(Color.BLUE);
			// Reset every frame because DrawOwned leaves the paint at a smaller size after the
			// previous frame.
			paint.setTextSize(this.screenWidth * .055f);
			
			//Draw background
			objBG.drawObject(canvas);
			
			//Draw tables			
			objTableGlow.drawObject(canvas);
			objTablePaper.drawObject(canvas);
			objTableStone.drawObject(canvas);	
			
			//Draw table text
			canvas.drawText("$" + String.valueOf(objTableGlow.getPointValue(0)),
					objTableGlow.getXpos(0) + (objTableGlow.getWidth() /2),
					objTableGlow.getYpos(0) + objTableGlow.getHeight() + paint.getFontSpacing() - 6f, paint);
			
			// Table and mallet prices are centred under their sprite, one font spacing below its
			// bottom edge less 6 pixels.
			canvas.drawText("$" + String.valueOf(objTablePaper.getPointValue(0)),
					objTablePaper.getXpos(0) + (objTablePaper.getWidth() /2),
					objTablePaper.getYpos(0) + objTablePaper.getHeight() + paint.getFontSpacing() - 6f, paint);
			
			canvas.drawText("$" + String.valueOf(objTableStone.getPointValue(0)),
					objTableStone.getXpos(0) + (objTableStone.getWidth() /2),
					objTableStone.getYpos(0) + objTableStone.getHeight() + paint.getFontSpacing() - 6f, paint);
			
						
			//Draw Mallets
			objMalletSmall.drawObject(canvas);
			objMalletLarge.drawObject(canvas);	
			
			//Draw Goals
			objGoalSmall.drawObject(canvas);
			objGoalLarge.drawObject(canvas);
			
			//Draw item prices
			canvas.drawText("$" + String.valueOf(objMalletSmall.getPointValue(0)),
					objMalletSmall.getXpos(0) + (objMalletSmall.getWidth() /2),
					objMalletSmall.getYpos(0) + objMalletSmall.getHeight() + paint.getFontSpacing() - 6f, paint);
			
			canvas.drawText("$" + String.valueOf(objMalletLarge.getPointValue(0)),
					objMalletLarge.getXpos(0) + (objMalletLarge.getWidth() /2),
					objMalletLarge.getYpos(0) + objMalletLarge.getHeight() + paint.getFontSpacing() - 6f, paint);
			
			// Goal prices are drawn inside the goal image, 15% of its height above its bottom
			// edge, not below it like the other items.
			canvas.drawText("$" + String.valueOf(objGoalSmall.getPointValue(0)),
					objGoalSmall.getXpos(0) + (objGoalSmall.getWidth() /2),
					objGoalSmall.getYpos(0) + objGoalSmall.getHeight() - (int)(objGoalSmall.getHeight() * .15f), paint);
						
			canvas.drawText("$" + String.valueOf(objGoalLarge.getPointValue(0)),
					objGoalLarge.getXpos(0) + (objGoalLarge.getWidth() /2),
					objGoalLarge.getYpos(0) + objGoalLarge.getHeight() - (int)(objGoalLarge.getHeight() * .15f), paint);
			
			//Draw tables owned
			DrawOwned(canvas, objTableGlow);
			// Badges are drawn after all sprites and prices so they cover them.
			DrawOwned(canvas, objTablePaper);
			DrawOwned(canvas, objTableStone);
			
			//Draw mallets owned
			DrawOwned(canvas, objMalletSmall);
			DrawOwned(canvas, objMalletLarge);
			
			//Draw goals owned
			DrawOwned(canvas, objGoalSmall);
			DrawOwned(canvas, objGoalLarge);		

            // Drawn last so the back button stays above the store items and badges.
            amMenu.draw(canvas);		
			
			super.onDraw(canvas);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
	    switch(event.getAction()){
		    // Returning true for ACTION_DOWN is what makes the view receive the matching
		    // ACTION_UP; store actions happen on release.
		    case MotionEvent.ACTION_DOWN:
		    	break;
		    case MotionEvent.ACTION_UP:
		    	this.pointerReleased((int)event.getX(), (int)event.getY());
		    	break;
	        default:
	        	// Moves and other actions fall back to the default View handling.
	        	return super.onTouchEvent(event);
	       }
	    return true;
	}
		
		//Register touch event
		private void pointerReleased(int x, int y) {
			// Tapped returns -1 when the point misses the menu; a hit only redraws here, so a tap
			// on the back button never reaches the store items.
			if (amMenu.Tapped(x, y) != -1) {
				invalidate();
			} else {	    
                    //Check if store item was pressed
			 		ProcessStoreButtons(x, y);
			 	}
		}

		//Compares a number after doing a bitwise operation
		private boolean BitwiseOperation(int v, int x) {
			// Returns true when v equals x or is one of the powers of two that make up x. It
			// subtracts powers from 65536 down to 1 out of a copy of x and matches v against each
			// one removed. Example: x = 5 and v = 4 removes 4, a match, so true; v = 2 removes 4
			// then 1, never 2, so false. When v is above x the loop is skipped and the result is
			// false, so x = 0 gives false for any positive v.
			int vOriginal;
			int iDivisor;
			boolean blnReturnValue;
			
			blnReturnValue = false;
			vOriginal = x;
			iDivisor = 65536;
			
			// v and x never change, so this test only guards entry; the loop ends on a match or
			// when the divisor drops to 0 after 1.
			while (v <= x) {
				if (v == x) {					
					blnReturnValue = true;
					break;
				} else if (iDivisor <= vOriginal) {	
					if (vOriginal > iDivisor/2) {
						// A power is subtracted only when the copy is below twice the divisor, so
						// x is expected below 131072; for larger x nothing is removed and only v
						// == x matches.
						if (vOriginal / iDivisor == 1) {						
							vOriginal = vOriginal - iDivisor;
						
							if (v == iDivisor) {					
								blnReturnValue = true;
								break;
							}
						}						
						iDivisor = iDivisor / 2;
					} else {
						iDivisor = iDivisor / 2;	
					}
				} else {
					iDivisor = iDivisor / 2;	
				}				
				if (iDivisor <= 0)
					break;
			}			
			return blnReturnValue;
		}
		
		//Is item unlocked
		private boolean IsItemUnlocked(int intItemType, int intSettingVal) {
			// intItemType should be a single bit such as 1, 2 or 4; a value with several bits set
			// matches only when it equals the whole setting.
			return BitwiseOperation(intItemType, intSettingVal);	
		}
		
		//Tabs item as owned
		private void TabObjectAsOwned(SpriteStatic obj) {
			// Sets the flag that DrawOwned and ProcessStoreObj read; nothing in this view clears
			// it again.
			obj.setOtherValue(0,1);	
		}
		
		//Tags items as owned
		private void TagItemsAsOwned() {
			//Get settings
			settings = dbMgr.fetchSettingsArray();
			
			//Compare values
			if (IsItemUnlocked(1, settings[7]))
				TabObjectAsOwned(objTableGlow);
			// Only the table bits in settings[7] are checked here: 1 for glow, 2 for paper and 4
			// for stone, the same bits SavePurchasedItems adds.
			if (IsItemUnlocked(2, settings[7]))
				TabObjectAsOwned(objTablePaper);
			if (IsItemUnlocked(4, settings[7]))
				TabObjectAsOwned(objTableStone);
			
			invalidate();
		}
		
		//Process store object
		private boolean ProcessStoreObj(int x, int y, SpriteStatic obj) {
			boolean blnIsTapped;
			
			// Any hit returns true, whichever dialog opens, so the caller stops checking further
			// items.
			blnIsTapped = true;
			if (obj.isTapPoint(0, x, y)) {				
				if (obj.getOtherValue(0) == 1) {					
					DialogAlreadyOwned(obj);
				} else {			
					// A price equal to the funds is enough to buy.
					if (intFunds >= obj.getPointValue(0)) {
						DialogProcessPurchase(obj);
					} else {
						//Insufficient funds
						DialogNoFunds(obj);
					}
				}
			} else {
				blnIsTapped = false;
			}
			return blnIsTapped;
		}
		
		//Store a purchase
		private void DialogProcessPurchase(SpriteStatic obj) {
			// Id and price are copied into final locals so the anonymous listener can still use
			// them after this method returns.
			final int misc;
			final int cost;
			
			misc = obj.getMiscValue(0);
			cost = obj.getPointValue(0);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
			builder.setTitle(GetItemDesc(obj.getMiscValue(0)));
			// The dialog cannot be cancelled, so back or an outside touch won't close it; only Yes
			// or No does.
			builder.setMessage("Your are about to make a purchase. Complete transaction?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // Nothing is saved until Yes is pressed.
			        	   SavePurchasedItems(misc, cost);
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		//Process store button
		private void ProcessStoreButtons(int x, int y) {
			// Fresh settings are loaded before any dialog opens, and SavePurchasedItems later adds
			// the bought bit to these values. The || chain below stops at the first item hit, so
			// at most one dialog opens per tap, checked in table, mallet, goal order; the empty if
			// body exists only for the calls' side effects.
			settings = dbMgr.fetchSettingsArray();
			
			//Check each item for tap
		 	if (ProcessStoreObj(x, y, objTableGlow) == true ||
		 			ProcessStoreObj(x, y, objTablePaper) == true ||
		 			ProcessStoreObj(x, y, objTableStone) == true ||
		 			ProcessStoreObj(x, y, objMalletSmall) == true ||
				 	ProcessStoreObj(x, y, objMalletLarge) == true ||	
				 	ProcessStoreObj(x, y, objGoalSmall) == true ||					 	
				 	ProcessStoreObj(x, y, objGoalLarge) == true);					    		
		}
		
		//Dialog box that says you are try to buy already owned item
		   private void DialogAlreadyOwned(SpriteStatic obj) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
		    	builder.setTitle("Already Owned!");    		            
		        builder.setMessage("You already own : " + GetItemDesc(obj.getMiscValue(0)))
		               .setCancelable(true)
		               .setNeutralButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();	        		        
		    }
		
		//Display no funds warning
		private void DialogNoFunds(SpriteStatic obj) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
	    	builder.setTitle("Insufficient funds!");    		            
	        builder.setMessage("You do not have enough money to buy : " + GetItemDesc(obj.getMiscValue(0)))
	               .setCancelable(true)
	               .setNeutralButton("OK", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.dismiss();
	                   }
	               });
	        AlertDialog alert = builder.create();
	        alert.show();			
		}
		
		//Gets item description
		private String GetItemDesc(int buyId) {
			 String strItemDescription;
		            // Unknown ids give an empty description, which then shows as an empty title or
		            // message ending.
		            switch(buyId){
		            case BUY_GOALS_LARGE:
		                strItemDescription = "Large Goal";
		                break;
		            case BUY_GOALS_SMALL:
		                strItemDescription = "Small Goal";
		                break;            
		            case BUY_PADDLE_LARGE:
		            	strItemDescription = "Large Mallet";
		                break;
		            case BUY_PADDLE_SMALL:
		                strItemDescription = "Small Mallet";
		                break;
		            case BUY_TABLE_GLOW:
		            	strItemDescription = "Glow Table";
		                break;
		            case BUY_TABLE_PAPER:
		            	strItemDescription = "Paper Table";
		                break;
		            case BUY_TABLE_STONE:
		            	strItemDescription = "Stone Table";
		                break;
		            default:
		            	strItemDescription = "";
		                break;
		            }
		        return strItemDescription;
		}
		
		//Save the purchased items
		private void SavePurchasedItems(int buyId, int cost) {
		    int misclocked;
		    int goallocked; 
		    int mallet;
		    int bitIdx;
		    int bitFieldIdx;
		    
		    // -1 marks a field as untouched; the switch sets one of goallocked, mallet or
		    // misclocked to the bought bit, together with its settings index.
		    bitIdx = -1;
		    bitFieldIdx = -1;
		    goallocked = -1;
		    mallet = -1;
		    misclocked = -1;
		    
		    // Tables use field 7 with bits 1, 2 and 4, goals use field 8 with 1 for large and 2
		    // for small, and mallets use field 9 with 1 for small and 2 for large. An unknown id
		    // returns without saving or re-tagging.
		    switch(buyId){
            case BUY_GOALS_LARGE:
                bitIdx = 1;
                goallocked = 1;
                bitFieldIdx = 8;
                break;
            case BUY_GOALS_SMALL:
                bitIdx = 2;
                goallocked = 2;
                bitFieldIdx = 8;
                break;            
            case BUY_PADDLE_LARGE:
            	bitIdx = 2;
            	mallet = 2;
            	bitFieldIdx = 9;
                break;
            case BUY_PADDLE_SMALL:
            	bitIdx = 1;
            	mallet = 1;
            	bitFieldIdx = 9;
                break;
            case BUY_TABLE_GLOW:
            	bitIdx = 1;
            	misclocked = 1;
            	bitFieldIdx = 7;
                break;
            case BUY_TABLE_PAPER:
            	bitIdx = 2;
            	misclocked = 2;
            	bitFieldIdx = 7;
                break;
            case BUY_TABLE_STONE:
            	bitIdx = 4;
            	misclocked = 4;
            	bitFieldIdx = 7;
                break;
            default:
            	return;
		    }
		    
		    if (goallocked > -1 || mallet > -1 || misclocked > -1) {
		    	// The bit is added only when it is not yet set, which makes the addition the same
		    	// as setting it: with settings[7] = 1, buying the paper table gives 2 + 1 = 3.
		    	// Buying an item whose bit is already set writes nothing.
		    	if (IsItemUnlocked(bitIdx, settings[bitFieldIdx]) == false ) {
		    		if (misclocked > -1)
		    			misclocked += settings[7];
		    		if (goallocked > -1)
		    			goallocked += settings[8];
		    		if (mallet > -1)
		    			mallet += settings[9];
		    		// Passes the new total for the changed field and -1 for the other three
		    		// arguments.
		    		dbMgr.updateSettingsUlockedItems(misclocked, goallocked, mallet, -1);
		    	}
		    }
		    
		    //Update items as owned
		    TagItemsAsOwned();
		}

        @Override
        public void menuSelect(AnimatedMenu am, int item) {
            // Any menu selection closes the store; the menu holds only the back item.
            Store.this.finish();
        }
		
	}
}
