/*
 * Draws a fixed number of message boards, each a partly see-through rounded panel with a bitmap on
 * its left and wrapped text to its right, and keeps per-slot state for placing, hiding, hitting
 * and tapping them. Slots are arrays of capacity sz filled in order by setPlacement, with items
 * counting how many are in use; the drawing, tap and recycle loops stop at items. The text is set
 * through setBoardText and shared by every slot, while drawObject walks the used slots each frame.
 * A slot whose hit counter reaches hitCounterMax switches to the alternate bitmap and ticks a dead
 * counter on each draw, which hides it once that counter passes deadCounterMax. The board height
 * is recomputed on every draw, and isTapPoint tests taps against the latest value.
 */
package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Vector;

public class CTextBoard {
	   //-------------Draw Text Options-----------------
	   int xTextMargin = 0;
	   
	   Paint paintText;
	   Paint paintBoard;
	   
	   int boardWidth;
	   int boardHeight;
	   /**
	    * Extra height added to the board outline, the prompt position and the tap area;
	    * prepareMultiLineText sets it back to 0.
	    */
	   int boardHeightAdj;
	   /**
	    * Padding in pixels used for the text offsets, the bitmap inset (half of it) and the board
	    * size.
	    */
	   int boardMargins;
	   
	   /**
	    * When true, drawMultiLineText adds a centered continue prompt under each board.
	    */
	   boolean tapContinue;
	   
	   /**
	    * Wrapped lines of boardText, rebuilt by prepareMultiLineText and drawn on every slot's
	    * board.
	    */
	   Vector<String> vMultilineText;
	   String    boardText;

	   //-------------Draw Bitmap Options----------------
       boolean drawAltBitmap;
       boolean[] drawMirrorBitmap;  //if set to true, draw mirror image of bitmap
       
	   /**
	    * Null when decoding failed or after Recycle; draw then still shows the board and text, and
	    * skips the main image.
	    */
	   Bitmap    imgObject;
	   /**
	    * Drawn instead of the main image for slots whose hit counter reached hitCounterMax,
	    * shifted by XposAdjAlt and YposAdjAlt.
	    */
	   Bitmap    imgObjectAlt;
	   /**
	    * -1 unless the main bitmap was decoded from a resource.
	    */
	   int       imageRID; //resource id;
	   /**
	    * While true, draw skips every slot; LoadMainBitmap sets it during a reload and leaves it
	    * set if decoding fails.
	    */
	   boolean   drawPause;
	   /**
	    * getWidth and getHeight report the image size multiplied by this.
	    */
	   float     scaleDraw;
	   float angleX, angleY;
       int directionX; //if 0, x stays the same; if 1, add to x value; if 2 sub value 
       int directionY; //if 0, y stays the same; if 1, add to y value; if 2 sub value 
       int XposAdjAlt, YposAdjAlt;
       int XposAttract;
       /**
        * Reset at the start of every drawBitmap call, so it carries nothing from one draw to the
        * next.
        */
       Matrix matrix;
       Paint bitmapPaint;
       /**
        * Set only by the constructors that take a width and height; otherwise they stay 0, and
        * dstRect and the drawRect right and bottom edges are built from them.
        */
       int screenWidth, screenHeight;
       
	   //-------------Common Options---------------------
	   public static final int DEAD_COUNTER = 30;
	   /**
	    * HIT_COUNTER and DEAD_COUNTER are only defaults; Initialize copies them into hitCounterMax
	    * and deadCounterMax, which the setters can change per board.
	    */
	   public static final int HIT_COUNTER = 4;
	   
	   public static final int  X_NONE = 0;
	   public static final int  X_LEFT = 1;
	   public static final int  X_RIGHT = 2;

	   public static final int  Y_NONE = 0;
	   public static final int  Y_UP = 1;
	   public static final int  Y_DOWN = 2;

	   public static final int  TYPE_OVERLAY = 0;
	   public static final int  TYPE_RECTANGLE = 1;
	   public static final int  TYPE_CIRCLE = 2;
	   
	   Rect dstRect;
	   /**
	    * Set through setDrawRect; setXpos and setYpos move it to the negative of the new position
	    * and keep it one screen wide and tall.
	    */
	   Rect drawRect;
	   
	   /**
	    * All per-slot arrays have length sz; a slot counts for drawing and tapping only while its
	    * index is below items.
	    */
	   float[] Xpos, Ypos;
       boolean[] Visible;
       boolean[] Enabled;

       public static final int ROTATE_OFF = 0;
       public static final int ROTATE_POINT_CENTER = 0; 
       public static final int ROTATE_POINT_TOP = 1; 
       public static final int ROTATE_POINT_BOTTOM = 2; 
       public static final int ROTATE_LEFT_90 = 3; 
       public static final int ROTATE_LEFT_180 = 4; 
       public static final int ROTATE_RIGHT_90 = 1; 
       public static final int ROTATE_RIGHT_180 = 2; 

       public static final int ROTATE_TURN_LEFT_90 = 3;
       public static final int ROTATE_TURN_LEFT_180 = 4;
       public static final int ROTATE_TURN_RIGHT_90 = 1; 
       public static final int ROTATE_TURN_RIGHT_180 = 2; 
       
	   Context mContext;
	   /**
	    * Unscaled image size, taken from the loaded bitmap or set directly by setSize, setWidth
	    * and setHeight.
	    */
	   int     Width, Height;
	   /**
	    * Grows only through setPlacement and drops back to 0 only in releasePlacement.
	    */
	   int     items;
	   int     size;
       /**
        * Points, message and misc are filled with the matching default value on every placement or
        * recycle.
        */
       int[]   Points;
       int     defaultPoints;
       int[]   message;
       int     defaultMessage;
       int[]   misc;
       int     defaultMisc;
       
       int     Speed;

       //track items that have been hit already and are
       //just waiting to be hidden
       int[] hitCounter;
       /**
        * Counts draws of a slot after it was hit enough times; compared with deadCounterMax in
        * draw.
        */
       int[] deadCounter;
       int hitCounterMax;  //used to set dead status
       int deadCounterMax; //used to hide
       
       //-----------------Timer Options------------------
       long timerInterval;
       long timerStart;

       //Create object
       public CTextBoard(Context context, int imgRID, int altImgRID, int sz, boolean bvis, int width, int height) 
       {
         mContext = context;
         screenWidth = width;
         screenHeight = height;
         
         Initialize(imgRID, sz, bvis);         
         // Loaded after Initialize, so it does not depend on the main bitmap; a failed decode
         // leaves imgObjectAlt null and draw falls back to the main image.
         imgObjectAlt = LoadImage(altImgRID);
       }

       /**
        * Leaves screenWidth and screenHeight at 0, so dstRect is empty and drawRect edges follow
        * positions only.
        */
       public CTextBoard(Context context, int imgRID, int sz, boolean bvis) 
       {
         mContext = context;
         Initialize(imgRID, sz, bvis);         
       }

       public CTextBoard(Context context, int imgRID, int sz, boolean bvis, int width, int height) 
       {
         mContext = context;
         screenWidth = width;
         screenHeight = height;

         Initialize(imgRID, sz, bvis);         
       }

       public CTextBoard(Context context, int imgRID, boolean altImgRID, int sz, boolean bvis, int width, int height) 
       {
         mContext = context;
         screenWidth = width;
         screenHeight = height;
         
         Initialize(imgRID, sz, bvis);         
       }

       /**
        * Runs from every constructor before anything else; it allocates each per-slot array at
        * length sz and the paints that drawing and text measuring need.
        */
       private void Initialize(int imgRID, int sz, boolean bvis)
       {
		   //Initialize matrix
		   matrix = new Matrix();
		   
		   bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		   //Initialize vars
		   scaleDraw = 1.0F;
		   Xpos = new float[sz];
		   Ypos = new float[sz];
		   Visible = new boolean[sz];
	       Enabled = new boolean[sz];
	       dstRect = new Rect(0, 0, screenWidth, screenHeight);
	       drawRect = null;
	       imageRID = -1;
	       angleX = angleY = 0;
	       XposAttract = -1;    
	       XposAdjAlt = YposAdjAlt = 0;

	       drawPause = false;
	       tapContinue = true;
	       
	       drawAltBitmap = false;
	       drawMirrorBitmap = new boolean[sz];
	       
	       misc = new int[sz];
	       Points = new int[sz];
	       message = new int[sz];
	       
	       hitCounter = new int[sz];
	       deadCounter = new int[sz];
	       hitCounterMax = HIT_COUNTER;
	       deadCounterMax = DEAD_COUNTER;
	       
	       timerInterval = 0;
	       timerStart = 0;
	       
	       defaultPoints = 0;
	       defaultMessage = 0;
	       defaultMisc = 0;
	       
	       // If the bitmap fails to load, every item starts hidden; draw skips a null image.
	       if(!LoadMainBitmap(imgRID))
	       {
	          //failed to create bitmap 
	          //so disable visibility to prevent null
	          bvis = false;
	       }
	   
	       size = sz;
	       items = 0;
	       for(int x = 0; x < sz; x++)
	       {
	          Xpos[x] = 0;
	          Ypos[x] = 0;
	          Visible[x] = bvis;
	          // Slots stay enabled even when loading failed, so only Visible hides them.
	          Enabled[x] = true;          
	          misc[x] = 0;          
	          Points[x] = 0;
	          message[x] = 0;
	          
	          hitCounter[x] = 0;
	          deadCounter[x] = 0;
	          drawMirrorBitmap[x] = false;
	       }
	       //always set to zero the first time around
	       directionX = X_NONE;
	       directionY = Y_NONE;
	       
	       boardMargins = 10;
		   // The bitmap loads first because the board is sized from it: a 40 by 30 image with
		   // margins 10 gives boardWidth 40*5+20 = 220 and boardHeight 30+30 = 60; if loading
		   // failed Width is 0 and the board is 20 wide.
		   boardWidth = ((Width*5)+boardMargins*2);
		   boardHeight = Height+boardMargins*3;

		   vMultilineText = new Vector<String>();
		   
		   //string drawing paint options
           paintText = new Paint();
           paintText.setColor(Color.WHITE);
           paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
           paintText.setTextSize(18);
           paintText.setAntiAlias(true);

           //board paint options
           paintBoard = new Paint();
           paintBoard.setColor(Color.BLACK);
           // Alpha 202 of 255 leaves the black board partly see-through.
           paintBoard.setAlpha(202);
           paintBoard.setAntiAlias(false);           
       }
       
	   /**
	    * Resource 0 returns false and leaves the current image untouched. Otherwise the old bitmap
	    * is recycled and drawPause set; on success the size and imageRID are updated and drawing
	    * resumes, on failure imgObject is null, imageRID -1 and drawPause stays true.
	    */
	   public boolean LoadMainBitmap(int rResource)
	   {
		 boolean loadBitmap = false;

		 if(rResource != 0)
		 {
	       if(imgObject != null)
	       {
	    	   drawPause = true;
	    	   imgObject.recycle();
	       }

	       BitmapFactory.Options options = new BitmapFactory.Options();
	       // inScaled false decodes at the file's pixel size with no density scaling, so Width and
	       // Height match the image file.
	       options.inScaled = false;
	       
	       imageRID = -1;
			imgObject = BitmapFactory.decodeResource(
			mContext.getResources(), rResource, options);

	       if(imgObject != null)
		   {
		     Width = imgObject.getWidth();
		     Height = imgObject.getHeight();
		     imageRID = rResource;

		     drawPause = false;
	         loadBitmap = true;
		   }
		}

	    return loadBitmap;
	   }

	   /**
	    * Returns false for a null argument and changes nothing; on success imageRID is -1 because
	    * the image did not come from a resource.
	    */
	   public boolean LoadMainBitmap(Bitmap bmpImg)
	   {
		   boolean loadBitmap = false;
	
		   if(bmpImg != null)
		   {
		      imgObject = Bitmap.createBitmap(bmpImg);
		      imageRID = -1;
		      
		      if(imgObject != null)
		      {
			      Width = imgObject.getWidth();
			      Height = imgObject.getHeight();
			
			      drawPause = false;
			      loadBitmap = true;
		      }
		   }
		   return loadBitmap;
	   }
	   
	   /**
	    * Decodes with default options, so density scaling applies here unlike in LoadMainBitmap;
	    * the result is null when the resource cannot be decoded.
	    */
	   private Bitmap LoadImage(int name)
	   {
	       return BitmapFactory.decodeResource(mContext.getResources(), name);
	   }

	    public int getImageRID()
	    {
	    	return imageRID;
	    }
	    
	    /**
	     * For a string 30 pixels wide at xcurpos 100, drawWidth 40 and margin 0, RIGHT gives
	     * 100+40-30 = 110, CENTER gives 100+(40-30)/2 = 105 and LEFT gives 100.
	     */
	    public int getAlignedTextXpos(int xcurpos, int drawWidth, String stringToDraw)
	    {
	    	int alignedTextXpos = xcurpos + xTextMargin;
	    	
	    	// Empty text skips measuring and keeps the left position plus margin.
	    	if(stringToDraw.length() != 0)
	    	{
	 	       int drawTextWidth = (int)paintText.measureText(stringToDraw);
	 	       
	 	       if(paintText.getTextAlign() == Paint.Align.RIGHT)
	 	       {
	 	    	  alignedTextXpos = xcurpos + drawWidth - drawTextWidth - xTextMargin; 
	 	       }
	 	       else if(paintText.getTextAlign() == Paint.Align.CENTER)
	 	       {
	 	    	  alignedTextXpos = xcurpos + (drawWidth - drawTextWidth - xTextMargin)/2;
	 	       }
	 	       else
	 	       {
	 	    	  alignedTextXpos = xcurpos + xTextMargin;
	 	       }
	    	}

	       return alignedTextXpos;
	    }

	    public void prepareMultiLineText(String stringToSplit)
	    {
	       boardHeightAdj = 0;
	       vMultilineText.removeAllElements();
	       // The wrap width is the board width less the scaled image and two margins: boardWidth
	       // 220, an image 40 wide at scale 1 and margins 10 leave 160 pixels.
	       vMultilineText = BreakInToLines.breakIntoLines(boardText,
	                     paintText,
	  		               boardWidth-getWidth()-(boardMargins*2));
	    }
	    
	    /**
	     * shadow is the slot index whose position places the board outline and prompt, while
	     * xcurPos and ycurPos place the text lines.
	     */
	    public void drawMultiLineText(Canvas canvas, 
				       float xcurPos, float ycurPos, int shadow)
    {
		RectF rectOutline;
       float lineSpacing;
       
       Vector<String> vTempText = new Vector<String>();

       vTempText.addAll(vMultilineText);       
	   
       // Forcing LEFT makes getAlignedTextXpos put every line at xcurPos plus xTextMargin.
       paintText.setTextAlign(Paint.Align.LEFT);

	   // Height is the scaled image height plus one margin, grown to fit the lines: image 30 high,
	   // margins 10 and 5 lines at spacing 21 give 105 > 40, so boardHeight becomes 10+105 = 115.
	   boardHeight = getHeight()+boardMargins;
	   lineSpacing = paintText.getFontSpacing();
	   if (vTempText.size() * lineSpacing > boardHeight)
	   {
		   boardHeight = (int) (boardMargins + vTempText.size() * lineSpacing);
	   }
	   
       // The outline starts 5 pixels above and left of the slot and ends one font spacing below
       // boardHeight plus boardHeightAdj, leaving room for the prompt.
       rectOutline = new RectF(Xpos[shadow]-5, Ypos[shadow]-5, Xpos[shadow]+boardWidth+boardMargins, Ypos[shadow]+boardHeight+boardHeightAdj+paintText.getFontSpacing());
       canvas.drawRoundRect(rectOutline, 12, 12, paintBoard);
       
       //draw text
       for (int i=0; i<vTempText.size(); i++) {
           String line = vTempText.elementAt(i).toString();
           if(line.length() > 0)
           {
        	  int X = this.getAlignedTextXpos((int)xcurPos, getWidth(), line);
        	  // A line containing the "%line:" marker is drawn as an underline instead of its
        	  // text.
        	  int percentSymbole = line.indexOf("%line:");
        	  
        	  if(percentSymbole != -1)
        	  {
        		//read up to 3 chars after "%line:" as the length of the underline to draw
        		String strLineLength = line.substring(percentSymbole+6, Math.min(percentSymbole+6+3, line.length())).trim();
        		// Up to three characters after the marker are read: "%line:12" gives 12 and draws
        		// 11 underscores, "%line:1234" reads 123, and non-digit text such as "%line:ab"
        		// gives 1 and draws nothing.
        		int lineLength = strLineLength.matches("\\d+") ? Integer.valueOf(strLineLength) : 1;
        		// The caps keep the substring inside the 80 character underline string. The drawn
        		// underline is one shorter than the value, so a value of 0 draws none.
        		if(lineLength > 79)
        			lineLength = 79;
        		if(lineLength < 1)
        			lineLength = 1;
        		
        		String answerLine = "________________________________________________________________________________";
        		// The underline baseline sits half a font spacing above where a text line in the
        		// same row would go.
        		canvas.drawText(answerLine.substring(0,lineLength-1),
                      X, 
                      (i*paintText.getFontSpacing())+ycurPos+boardMargins-(paintText.getFontSpacing()/2.0f), paintText);	            		
        	  }
        	  else
        	  {
                  // Row i has its baseline at ycurPos + margins + i spacings; with spacing 21 and
                  // margins 10 the third line (i = 2) is at ycurPos + 52.
                  canvas.drawText(line,
                                  X, 
                                  (i*paintText.getFontSpacing())+ycurPos+boardMargins, paintText);                
        	  }
           }
       } //end drawing text
       
       // Alignment is left at CENTER after this call; the next call sets LEFT again before drawing
       // lines.
       paintText.setTextAlign(Paint.Align.CENTER);
       // The prompt is centered on the board's middle, half a font spacing below the board bottom.
       if(tapContinue)
	       canvas.drawText("press (A) or tap to continue", 
	                       Xpos[shadow]+boardWidth/2, 
	                       Ypos[shadow]+boardHeight+boardHeightAdj+(paintText.getFontSpacing()/2.0f), paintText);
	}
	

       /**
        * Only drawObject calls this; the board and text come first, so the bitmap is painted over
        * the board's left side.
        */
       private void draw(Canvas canvas)
       {
           if(drawPause == false)
           {
             for(int p=0; p < items; p++)
             {
            	 // The check runs before the tick, so with deadCounterMax 30 a hit slot is drawn
            	 // for 31 more frames (counter 0 to 30) and hidden on the 32nd when the counter is
            	 // 31.
            	 if(deadCounter[p] > deadCounterMax)
                 {
            		 Visible[p] = false;
                 }

            	 // Hidden or disabled slots are skipped entirely, so their dead counters stop
            	 // ticking.
            	 if(Visible[p] && Enabled[p])
                 {
            		 //if item is hit 
            		 drawAltBitmap = false;
            		 // drawAltBitmap is recomputed here for every slot, so a value from
            		 // setdrawAltBitmap is replaced during drawing.
            		 if(hitCounter[p] >= hitCounterMax)
            		 {
            			 tickDeadCounter(p);
            			 drawAltBitmap = true;
            		 }
            		 
            		 //draw text [x,y] position, xMargin
            	     drawMultiLineText(canvas, 
					      Xpos[p]+getWidth()+boardMargins, Ypos[p]+(boardMargins*2), p);
            		 
            		 //if drawing mirrored bitmap
            		 if(drawMirrored(p) && imgObject != null)
                     {
                       // Without an alternate image a hit slot keeps showing the main image.
                       if(drawAltBitmap == true && imgObjectAlt != null)
                       {
                    	   drawBitmap(canvas, imgObjectAlt, 
                    			   Xpos[p] + (boardMargins/2) + XposAdjAlt,
                    			   Ypos[p] + (boardMargins/2) + YposAdjAlt,
                    			   scaleDraw, 
                    			   true);
                       }
                       else
                       {
                    	 drawBitmap(canvas, imgObject, 
                    			    Xpos[p]+ (boardMargins/2),
                    			    Ypos[p]+ (boardMargins/2),
                    			    scaleDraw, 
                    			    true);
                       }
                     }
            		 else
            		 {
	                  // The alternate image is drawn here even when the main image is null.
	                  if(drawAltBitmap == true && imgObjectAlt != null)
	                  {
	                	 drawBitmap(canvas, imgObjectAlt, 
	               			        Xpos[p] + (boardMargins/2) + XposAdjAlt, 
	               			        Ypos[p] + (boardMargins/2) + YposAdjAlt,
	               			        scaleDraw, 
	               			        false);
	                  }
	                  else if(imgObject != null)
	                  {
	               	    if(drawRect != null)
	               	    {
	               	       drawBitmap(canvas, imgObject, 
 			        		        Xpos[p] + (boardMargins/2), 
 			        		        Ypos[p] + (boardMargins/2),
 			        		        scaleDraw,
 			        		        false);
	               	    }
	               	    else
	               	    {
	               	    	drawBitmap(canvas, imgObject, 
	               	    			   Xpos[p] + (boardMargins/2), 
	               	    			   Ypos[p] + (boardMargins/2),
	               	    			   scaleDraw,
	               	    			   false
					               	);
	               	    }
	                  }
            		 }
                 }
             }
           }
       }

     /**
      * Mirroring scales x by -1, which lands the image on negative x, so the scaled width is added
      * back; an image 40 wide at scale 1.5 gives adjWidth 60, putting source pixel 0 at xcurPos+60
      * and pixel 40 at xcurPos.
      */
     private void drawBitmap(Canvas canvas,
    		                 Bitmap bmp,
    				         float xcurPos, 
    				         float ycurPos, float scale, boolean bmpMirrored)
     { 	  
 	   boolean drawMatrix = false;
       int adjWidth = 0;
       
       matrix.reset();
 	  
       if(bmpMirrored)
       {
 	     // A mirror scale of -1 flips the image onto negative x, so the drawn bitmap width is added
 	     // to the translation to move it back onto the target position.
 	     adjWidth = (int) (bmp.getWidth() * scale);
 		 matrix.preScale(-1, 1);
 		 drawMatrix = true;
       }
       // With scale 1 and no mirroring the matrix is skipped and the bitmap is drawn at the
       // position directly.
       if(scale != 1)
       {
	 	 drawMatrix = true;
		 matrix.preScale(scale, scale);
       }
       
	   if(drawMatrix)
	   { 			  
	      matrix.postTranslate((int) adjWidth + xcurPos, ycurPos);
	      canvas.drawBitmap(bmp, matrix, bitmapPaint);
	   }
	   else
	   {
	      canvas.drawBitmap(bmp, 
	         xcurPos, 
	         ycurPos, bitmapPaint);
	   }
     }
       
     /**
      * Clears every slot up to size and sets items to 0, so setPlacement refills from slot 0 and
      * resets each slot's counters as it goes.
      */
     public void releasePlacement()
     {
       for(int i=0;i<size;i++)
       {
          Visible[i] = false;
          Enabled[i] = false;
          misc[i] = 0;
          Points[i] = 0;          
       }
       items = 0;
     }     

     /**
      * Hides and disables the slot but leaves items unchanged, so setPlacement never hands it out
      * again; only recyclePlacement can reuse it.
      */
     public void removePlacement(int index)
     {
        if(index < size)
        {
           Visible[index] = false;
           Enabled[index] = false;
        }
     }     
     
     /**
      * Appends at index items with the current defaults and zeroed counters; when all sz slots are
      * used the call does nothing.
      */
     public void setPlacement(int x, int y)
     {
        if(items < size)
        {
           Xpos[items] = x;
           Ypos[items] = y;
           Visible[items] = true;
           Enabled[items] = true;
           Points[items] = defaultPoints;
           message[items] = defaultMessage;           
           misc[items] = defaultMisc;
           
           hitCounter[items] = 0;
           deadCounter[items] = 0;
           
           items++;    
        }
     }
     
     /**
      * Reuses the first slot whose hit counter reached hitCounterMax, else appends one, and
      * returns the index it used.
      */
     public int recyclePlacement(int x, int y)
     {
    	int recycleIndex = -1;
    	  
    	//try to recycle  
    	for(int i=0; i < items; i++)
    	{
    		//check if item is dead, if so, then recycle 
    		//point, message and misc info  
  		   if(hitCounter[i] >= hitCounterMax)
  		   {
  			   recycleIndex = i;
  			   break;
  		   }
    	}

		 //if can't recycle then best next option is to add a new item
    	if(recycleIndex == -1)
    	{
    	   setPlacement(x,y);
    	   recycleIndex = getCurrentItemsCount()-1;
    	}
    	else
    	{
    	   Xpos[recycleIndex] = x;
           Ypos[recycleIndex] = y;
           Visible[recycleIndex] = true;
           Enabled[recycleIndex] = true;
           Points[recycleIndex] = defaultPoints;
           message[recycleIndex] = defaultMessage;
           misc[recycleIndex] = defaultMisc;
           
           hitCounter[recycleIndex] = 0;
           deadCounter[recycleIndex] = 0;
        }
    	
        return recycleIndex;
     }
     
     /**
      * Resets the given slot like a new placement and returns its index, or -1 when the index is
      * not below items.
      */
     public int recyclePlacement(int index, int x, int y)
     {
    	//try to recycle
    	if(index >= items)
    	{
    		index = -1;
    	}
    	else
    	{
    	   Xpos[index] = x;
           Ypos[index] = y;
           Visible[index] = true;
           Enabled[index] = true;
           Points[index] = defaultPoints;
           message[index] = defaultMessage;
           misc[index] = defaultMisc;
           
           hitCounter[index] = 0;
           deadCounter[index] = 0;
        }
    	
        return index;
     }

	 public void drawObject(Canvas canvas)
	 {
           draw(canvas);
	 }
	   
	 public void setBoardWidth(int width)
     {
  	   boardWidth = width;
     }
     public int getBoardWidth()
     {
       return boardWidth;
     }
     
     public void setBoardHeight(int height)
     {
  	   boardHeight = height;
     }
     public int getBoardHeight()
     {
       return boardHeight;
     }
     
     /**
      * boardWidth keeps its old value; boardHeight picks up the new margin on the next draw.
      */
     public void setBoardMargins(int margins)
     {
    	 boardMargins = margins;
     }
     
     /**
      * Wrapping uses the text size and board width at the time of this call, so set those first;
      * later changes to them do not rewrap until this runs again.
      */
     public void setBoardText(String text)
     {
    	boardText = text;
    	prepareMultiLineText(boardText);
     }
     public String getBoardText()
     {
       return boardText;
     }

	 public void setTextSize(int size)
	 {
	       //text drawing options
	       paintText.setTextSize(size);
	 }
	 public void setTextColor(int color)
	 {
	       //text drawing options
	       paintText.setColor(color);
	 }

	 public void setBoardColor(int color)
	 {
	       //board drawing options
	       paintBoard.setColor(color);
	 }
	 
     /**
      * Loads imgRID as the alternate image and sets its offset from the main image position.
      */
     public void addDeadBitmap(int imgRID,
    		                   int altImgRID,
    		                   int adjImgX,
    		                   int adjImgY)
     {
    	 XposAdjAlt = adjImgX;
    	 YposAdjAlt = adjImgY;
    	 imgObjectAlt = LoadImage(imgRID);
     }  
     
     public void setXposAttract(int xPos)
     {
    	 XposAttract = (int)xPos;
     }

     public void setTapContinue(boolean tap)
     {
    	 tapContinue = tap;
     }
     
     public void setdrawAltBitmap(boolean altBitmapDraw)
     {
       drawAltBitmap = altBitmapDraw;
     }
	 
     /**
      * index must be in 0 to sz-1, and draw reads the flag only for slots below items.
      */
     public void setDrawMirrorBitmap(int index, boolean altBitmapDraw)
     {
	     drawMirrorBitmap[index] = altBitmapDraw;
     }
      
     /**
      * Only slots below items are reset, unlike resetDeadCounter and resetHitCounter, which clear
      * all sz slots.
      */
     public void ResetDrawMirrorBitmap()
     {
       for(int i=0;i<items;i++)
    	 drawMirrorBitmap[i]= false; 
     }
     
     public void resetDeadCounter()
     {
       for(int i=0; i < size; i++)
     	  deadCounter[i] = 0;  
     }

     public void tickDeadCounter(int index)
     {
       deadCounter[index] += 1;  
     }

     public void setDeadCounter(int index, int value)
     {
       deadCounter[index] = value;  
     }
     
     /**
      * Any index at or beyond size counts as dead; a smaller index is dead once its hit counter
      * reaches hitCounterMax.
      */
     public boolean IsDead(int index)
     {
       //an index outside the array range counts as dead
       if(index >= size)
       {
    	   return true;
       }
       else
       {
         //check the index for deadCount
         if(hitCounter[index] >= hitCounterMax)
         {
    	   return true; //if dead return true
         }
         else 
    	   return false;         
       }
     }
     
     public void resetHitCounter()
     {
       for(int i=0; i < size; i++)
     	  hitCounter[i] = 0;  
     }

     /**
      * Ignores slots not yet placed; once the count reaches hitCounterMax the next draw switches
      * the slot to the alternate image and starts its dead countdown.
      */
     public void tickHitCounter(int index)
     {
    	 if(index < items)
    	 {
            hitCounter[index] += 1;
    	 }
     }

     public int getHitCounter(int index)
     {
       //check the index for hitCounter
       if(index >= items)
       {
    	   return 0;
       }
       else 
    	 return hitCounter[index];         
     }

     
     public void setHitCounter(int index, int value)
     {
       hitCounter[index] = value;  
     }
     
     /**
      * Every check compares against the current value, so raising it lets slots that reached the
      * old value count as alive again.
      */
     public void setHitCounterMax(int value)
     {
       hitCounterMax = value;  
     }

     public int getHitCounterMax()
     {
       return hitCounterMax;
     }
     
     public void setDeadCounterMax(int value)
     {
       deadCounterMax = value;  
     }
     
     public boolean drawMirrored(int index)
     {
         if(drawMirrorBitmap[index] == true)
    	 {
    		 return true;
    	 }
    	 else
    	   return false;
     }
     
     public void setDrawRect(Rect rect)
     {
       drawRect = rect;
     }
     
     public Rect getDrawRect()
     {
    	 return drawRect;
     }

     public void setAngleX(float angle)
     {
    	 angleX = angle;
     }
     
     public float getAngleX()
     {
    	 return angleX;
     }

     public void setAngleY(float angle)
     {
    	 angleY = angle;
     }
     
     public float getAngleY()
     {
    	 return angleY;
     }
     
     /**
      * drawRect.left becomes the negative of x for either sign: x 30 gives -30 and x -30 gives 30,
      * and right is left plus screenWidth.
      */
     public void setXpos(int index, float x)
     {
        if(index < items)
        {
          Xpos[index] = x;
          if(drawRect != null)
          {
        	  if(x < 0)
        	     drawRect.left = Math.abs((int)x);
        	  else
          	     drawRect.left = -(int)x;
        	  drawRect.right = drawRect.left + screenWidth;
          }
        }
     }

     /**
      * Same rule as setXpos: top becomes -y and bottom is top plus screenHeight.
      */
     public void setYpos(int index, float y)
     {
        if(index < items)
        {

          Ypos[index] = y;
          if(drawRect != null)
          {
        	if(y < 0)
           	  drawRect.top = Math.abs((int)y);
        	else         	  
          	  drawRect.top = -(int)y;
  	        drawRect.bottom = drawRect.top + screenHeight;
          }
        }
     }

     /**
      * Overrides the bitmap size for getWidth, getHeight and later wrapping and text offsets, but
      * leaves boardWidth unchanged.
      */
     public void setSize(int width, int height)
     {
       Width = width;
       Height = height;  
     }
     
     public void setWidth(int width)
     {
       Width = width;
     }

     public void setHeight(int height)
     {
       Height = height;
     }
     
     public float getXpos(int index)
     {
        if(index >= items)
        {
           return 0;
        }
        else
           return Xpos[index]; 
     }

     public float getYpos(int index)
     {
        if(index >= items)
        {
           return 0;
        }
        else
           return Ypos[index]; 
     }

     public void setScaleDraw(float scale)
     {
        scaleDraw = scale; 
     }

     /**
      * Scaled size truncated to int: Width 40 at scale 1.5 gives 60.
      */
     public int getWidth()
     {
       return (int) (Width*scaleDraw);
     }

     public int getHeight()
     {
       return (int) (Height*scaleDraw);
     }

     public int getImgObjectHeight()
     {
       return imgObject.getHeight();
     }

     public int getImgObjectWidth()
     {
       return imgObject.getWidth();
     }

     public void setDirectionX(int direction)
     {
       directionX = direction;
     }

     public void setDirectionY(int direction)
     {
       directionY = direction;
     }
     
     public int getDirectionX()
     {
       return directionX;
     }

     public int getDirectionY()
     {
       return directionY;
     }

     /**
      * True as soon as any visible, enabled slot below items contains the point.
      */
     public boolean Tapped(int x, int y)
     {
       boolean TestsPassed = false;
       
       for(int i=0; i < items; i++)
       {
         if(Visible[i] == true && Enabled[i] == true)
         {
           if(isTapPoint(i,(float)x,(float)y))
           {
              TestsPassed = true;
              break;
           }
         }
       }
       return TestsPassed;
     }
     
     /**
      * The area is the board rectangle widened by 1 pixel each side, using boardHeight from the
      * latest draw plus boardHeightAdj.
      */
     public boolean isTapPoint(int index, float x, float y)
     {          
       if(index < items)
       {
    	  int adjHeight = boardHeightAdj;
          if(x >= (float)Xpos[index] - 1 &&
             x <= (float)Xpos[index] + boardWidth + 1 &&
             y >= (float)Ypos[index] - 1 &&
             y <= (float)Ypos[index] + boardHeight + adjHeight + 1)
          {
            return true;
          }          
       }
       return false;
     }

     public void setTimerInterval(long value)
     {
    	timerInterval = value; 
     }
     
     public long getTimerInterval()
     {
    	return timerInterval; 
     }

     public void setTimerStart(long value)
     {
    	timerStart = value; 
     }
     
     public long getTimerStart()
     {
    	return timerStart; 
     }

     public void setDefaultPoints(int value)
     {
    	defaultPoints = value; 
     }

     public void setDefaultMessage(int value)
     {
    	defaultMessage = value; 
     }

     public void setDefaultMisc(int value)
     {
    	defaultMisc = value; 
     }

     public int getDefaultPoints()
     {
    	return defaultPoints; 
     }

     public int getDefaultMessage()
     {
    	return defaultMessage; 
     }

     public int getDefaultMisc()
     {
    	return defaultMisc; 
     }

     public void setPointValue(int index, int value)
     {
    	Points[index] = value; 
     }
     
     public int getPointValue(int index)
     {
		return Points[index];
     }

     public void setTextMessage(int index, int value)
     {
    	 message[index] = value;
     }
     
     public int getTextMessage(int index)
     {
		return message[index];
     }

     
     public void setSpeed(int value)
     {
    	Speed = value; 
     }

     public int getSpeed()
     {
    	return Speed; 
     }

     public void setMisc(int index, int value)
     {
    	misc[index] = value; 
     }
     
     public int getMisc(int index)
     {
		return misc[index];
     }
     
     public void setVisible(int index, boolean Value)
     {
        if(index < items)
           Visible[index] = Value;  
     }     

     public boolean getVisible(int index)
     {
        if(index >= items)
           return false;
        else
           return Visible[index];
     }


     public int getCurrentItemsCount()
     {
       return items;
     }

     public int getMaxSize()
     {
       return size;  
     }
     
     /**
      * After this, draw still shows boards and text, and drawing bitmaps needs a new
      * LoadMainBitmap or addDeadBitmap.
      */
     public void Recycle()
     {
       if(imgObject != null) 
       {
          imgObject.recycle();
          imgObject = null;
       }
       if(imgObjectAlt != null)
       {
          imgObjectAlt.recycle();
          imgObjectAlt = null;
       }
     }

     /**
      * Pads the text with adjustString until its width reaches adjustWidth: text 40 wide, target
      * 100 and a 5 pixel pad give (100-40)/5 = 12, and the loop stops after 12 pads at width 100.
      */
     public String AdjustTextToMatchDrawWidth(String uneditedtext, String adjustString, int adjustWidth)
     {
        int numberOfAppendTimes;
        float widthAdjustment;
        float widthOriginal;
        String editedText = uneditedtext;

        widthAdjustment = paintText.measureText(adjustString);
        widthOriginal = paintText.measureText(editedText);
  			 
        widthAdjustment = (adjustWidth-widthOriginal)/widthAdjustment;
        numberOfAppendTimes = (int)(widthAdjustment);
  			 
        // Allows at most 2n-1 appends for an estimate n, and none when the text already fills the
        // width and n is 0 or less.
        for(int adj = 1; adj < numberOfAppendTimes * 2; adj++)
        {
     	  editedText = editedText + adjustString;
  		 
     	  if(paintText.measureText(editedText) >= adjustWidth)
     	  {
     		 break;
      	  }
        }
        return editedText;
     }
}
