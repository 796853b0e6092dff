package com.pribera.android.games.lib.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLUtils;

import com.pribera.android.games.lib.misc.RendererGLSV;

import javax.microedition.khronos.opengles.GL10;

public class SpriteStatic extends Elements
{

	public final static int DEFAULT_HIT_COUNTER = 4;
	public final static int DEFAULT_DEAD_COUNTER = 30;

	public final static int TYPE_OVERLAY = 0;
	public final static int TYPE_RECTANGLE = 1;
	public final static int TYPE_CIRCLE = 2;


	/**
	 * Stores the reference to context.
	 */
	Context mContext;

	/**
	 * Stored matrix object for drawing reference.
	 */
	Matrix matrix;

	/**
	 * Paint object used when drawing the bitmaps.
	 */
	Paint bitmapPaint;

	/**
	 * Stores the main image used to draw with.
	 */
	Bitmap imgObject;

	Bitmap imgObjectAlt;

	/**
	 * Array to know whether or not to currently draw the AltBitmap image.
	 */
	boolean drawAltBitmap[];

	/**
	 * Array to know whether or not to currently draw the Mirror of the image.
	 */
	boolean drawMirrorBitmap[];

	/**
	 * Increments once the object is hit once.
	 */
	int hitCounter[];

	/**
	 * Increments after object has been hit (One per game loop after) and used
	 * to clean up the animation.
	 */
	int deadCounter[];

	/**
	 * Sets the limit for the hitCounter.
	 */
	int hitCounterMax;

	public RendererGLSV.DrawCall drawCall;


	String strBitmapFilename;

	/**
	 * Set to x estimate player. Used to reflect image in drawMirrored
	 * function.
	 *
	 * -1 = not in use
	 */
	int XposAttract;

	boolean dropFrame;

	boolean usingGLSV;

	private float atlasXpos;
	private float atlasYpos;
	private int atlasWidth;
	private int atlasHeight;

	private int textureId;
	private int textureIdAlt;


	/**
	 * Sets the limit for the deadCounter.
	 */
	int deadCounterMax;

	boolean drawPause;

	/**
	 * Sets the variables to get the Sprite Simple working.
	 *
	 * @param ctx
	 * @param imageRef
	 * @param usedItems
	 */
	public SpriteStatic(Context ctx, int imageRef, int usedItems)
	{
		mContext = ctx;
		usingGLSV = false;
		Initialize(imageRef, usedItems, 100f);
	}

	/**
	 * Sets the variables to get the Sprite Simple working when using OpenGLES.
	 *
	 * @param ctx
	 * @param imageRef
	 * @param usedItems
	 * @param screenWidth
	 * @param screenHeight
	 * @param imageAdjust
	 */
	public SpriteStatic(Context ctx, int imageRef, int usedItems, int screenWidth, int screenHeight, float imageAdjust, boolean usingOpenGLES)
	{
		mContext = ctx;
		usingGLSV = usingOpenGLES;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		Initialize(imageRef, usedItems, imageAdjust);
	}

	/**
	 * Sets the variables to get the Sprite Simple working.
	 *
	 * @param ctx
	 * @param imageRef
	 * @param usedItems
	 */
	public SpriteStatic(Context ctx, int imageRef, int usedItems, int screenWidth, int screenHeight, float objectsAdjustByScreenWidth)
	{
		mContext = ctx;
		usingGLSV = false;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		Initialize(imageRef, usedItems, objectsAdjustByScreenWidth);
	}


	public SpriteStatic(Context ctx, int imageRef, int altimageRef, int usedItems, int screenWidth, int screenHeight, float objectsAdjustByScreenWidth)
	{
		mContext = ctx;
		usingGLSV = false;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		Initialize(imageRef, usedItems, objectsAdjustByScreenWidth);
		// The alt image is loaded after Initialize because Initialize only loads the main image.
		imgObjectAlt = LoadImage(altimageRef, objectsAdjustByScreenWidth);
	}


	/**
	 * Initialize the Sprite
	 *
	 * @param usedItems
	 */
	@Override
	public void Initialize(int imageRef, int usedItems, float objectsAdjustByScreenWidth)
	{
		super.Initialize(imageRef, usedItems, objectsAdjustByScreenWidth);

		matrix = new Matrix();
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		drawCall = new RendererGLSV.DrawCall();

		// -1 turns off facing toward the attract point.
		XposAttract = -1;

		drawAltBitmap = new boolean[usedItems];
		drawMirrorBitmap = new boolean[usedItems];

		hitCounter = new int[usedItems];
		deadCounter = new int[usedItems];

		hitCounterMax = DEFAULT_HIT_COUNTER;
		deadCounterMax = DEFAULT_DEAD_COUNTER;

		LoadMainBitmap(imageRef, objectsAdjustByScreenWidth);

		for(int i=0;i<usedItems;i++)
		{
			hitCounter[i] = 0;
			deadCounter[i] = 0;

			drawAltBitmap[i] = false;
			drawMirrorBitmap[i] = false;
		}
	}

	/**
	 * Must run on the GL thread after the bitmaps are loaded; it does nothing for Canvas
	 * rendering.
	 */
	public void initTextures(GL10 gl)
	{
		if(usingGLSV)
		{
			// One slot is reused for both texture names; each id is read out right after its
			// glGenTextures call.
			int[] textures = new int[1];

			if(imgObject != null)
			{
				gl.glGenTextures(1, textures, 0);
				textureId = textures[0];
				gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureId());
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER,
						GL10.GL_NEAREST);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MAG_FILTER,
						GL10.GL_LINEAR);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_S,
						GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_T,
						GL10.GL_CLAMP_TO_EDGE);
	
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imgObject, 0);
			}
			else
			{
				// A texture id of -1 means there is no image, and populateDrawCall skips the draw
				// in that case.
				textureId = -1;
			}

			if(imgObjectAlt != null)
			{
				gl.glGenTextures(1, textures, 0);
				textureIdAlt = textures[0];
				gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureIdAlt());
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER,
						GL10.GL_NEAREST);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MAG_FILTER,
						GL10.GL_LINEAR);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_S,
						GL10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(
						GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_T,
						GL10.GL_CLAMP_TO_EDGE);
	
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, imgObjectAlt, 0);
			}
			else
			{
				textureIdAlt = -1;
			}
		}
	}

	public int getTextureId()
	{
		return textureId;
	}

	public int getTextureIdAlt()
	{
		return textureIdAlt;
	}

	/**
	 * Loads in the main image.
	 *
	 * @param imageRef
	 * @return
	 */
	public boolean LoadMainBitmapNew(int imageRef, float objectsAdjustByScreenWidth)
	{
		boolean LoadMainBitmap = false;
		Bitmap bmp;

		if(imageRef != 0)
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inScaled = false;
			opts.inJustDecodeBounds=true;

			Matrix matrix=new Matrix();

			int x = 0, y = 0, width, height;
			float scaleX = objectsAdjustByScreenWidth;
			float scaleY = objectsAdjustByScreenWidth;

			BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);
			width = opts.outWidth;
			height = opts.outHeight;

			int newWidth = Math.round(opts.outWidth * objectsAdjustByScreenWidth);
			int newHeight = Math.round(opts.outHeight * objectsAdjustByScreenWidth);

			// Crop the part that would not fit on the screen
			if(newWidth > screenWidth)
			{
				// Integer division halves the overflow before the float cast, so an odd overflow
				// loses half a pixel.
				x = (int)(((float)((newWidth - screenWidth) / 2) / (float)screenWidth) * opts.outWidth);
				// The crop is taken in source pixels: half the scaled overflow, as a fraction of
				// the screen, times the source size. E.g. outWidth 1000, scale 1.2, screen 1080:
				// newWidth 1200, overflow 60 each side, 60/1080*1000 = 55, so width becomes 890
				// and scaleX 1080/890 ≈ 1.21.
				width = opts.outWidth - (x * 2);
				scaleX = ((float)screenWidth / (float)width);
			}
			if(newHeight > screenHeight)
			{
				y = (int)(((float)((newHeight - screenHeight) / 2) / (float)screenHeight) * opts.outHeight);
				height = opts.outHeight - (y * 2);
				scaleY = ((float)screenHeight / (float)height);
			}

	    matrix.preScale(scaleX, scaleY);

	    opts.inJustDecodeBounds = false;
	    bmp = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);
	    if(bmp != null)
	    {
				imgObject = Bitmap.createBitmap(bmp, x, y, width, height, matrix, true);
				bmp.recycle();
	    }

			if(imgObject == null)
			{
				LoadMainBitmap = false;
			}
			else
			{
				Width = imgObject.getWidth();
				Height = imgObject.getHeight();

				LoadMainBitmap = true;
			}

		}

		return LoadMainBitmap;
	}


	/**
	 * Loads in the main image.
	 *
	 * @param imageRef
	 * @return
	 */
	public boolean LoadMainBitmap(int imageRef, float objectsAdjustByScreenWidth)
	{
		boolean LoadMainBitmap = false;
		Bitmap bmp;

		if(imageRef != 0)
		{
			// drawPause stays true until a new image loads, so draw() does nothing in between, and
			// after a failed load it stays paused.
			if(imgObject != null)
			{
				// The old bitmap is recycled before decoding the replacement, so it must not be
				// drawn after this point.
				drawPause = true;
				imgObject.recycle();
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inScaled = false;

			// Under OpenGL ES the bitmap is kept at full size and scaling is applied through
			// Width, Height and the atlas size below.
			if(objectsAdjustByScreenWidth != 1f && usingGLSV == false)
			{
				bmp = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);

				int newWidth = Math.round(bmp.getWidth() * objectsAdjustByScreenWidth);
				int newHeight = Math.round(bmp.getHeight() * objectsAdjustByScreenWidth);

				// Rounding can leave the size unchanged, in which case the decoded bitmap is kept
				// rather than copied and recycled.
				if(bmp.getWidth() == newWidth && bmp.getHeight() == newHeight)
				{
					imgObject = bmp;
				}
				else
				{
					imgObject = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
					bmp.recycle();
				}
			}
			else
			{
				imgObject = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);
			}

			if(imgObject == null)
			{
				LoadMainBitmap = false;
			}
			else
			{
				if(usingGLSV)
				{
					// With OpenGL ES the bitmap is decoded unscaled, so the logical size is
					// derived here instead; e.g. a 200x100 image at 0.5 gives Width 100 and Height
					// 50 while the texture stays 200x100.
					Width = (int)((float)imgObject.getWidth() * objectsAdjustByScreenWidth);
					Height = (int)((float)imgObject.getHeight() * objectsAdjustByScreenWidth);
				}
				else
				{
					Width = imgObject.getWidth();
					Height = imgObject.getHeight();
				}

				atlasXpos = 0;
				atlasYpos = 0;
				// The atlas region covers the whole image at the adjusted size, with its origin at
				// 0,0.
				atlasWidth = (int)((float)imgObject.getWidth() * objectsAdjustByScreenWidth);
				atlasHeight = (int)((float)imgObject.getHeight() * objectsAdjustByScreenWidth);

				LoadMainBitmap = true;
				drawPause = false;
			}

		}

		return LoadMainBitmap;
	}


	/**
	 * Loads in the alternative image used and stores to imgObjectAlt reference.
	 *
	 * @param imageRef The resourceId
	 * @return
	 */
	public boolean LoadAltBitmap(int imageRef, float objectsAdjustByScreenWidth)
	{

		boolean LoadAltBitmap = false;
		Bitmap bmp;

		if(imageRef != 0)
		{
			if(imgObjectAlt != null)
			{
				drawPause = true;
				imgObjectAlt.recycle();
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inScaled = false;

			if(objectsAdjustByScreenWidth != 1f && usingGLSV == false)
			{
				bmp = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);

				int newWidth = Math.round(bmp.getWidth() * objectsAdjustByScreenWidth);
				int newHeight = Math.round(bmp.getHeight() * objectsAdjustByScreenWidth);

				if(bmp.getWidth() == newWidth && bmp.getHeight() == newHeight)
				{
					imgObjectAlt = bmp;
				}
				else
				{
					imgObjectAlt = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
					bmp.recycle();
				}
			}
			else
			{
				imgObjectAlt = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);
			}

			if(imgObjectAlt != null)
			{
				LoadAltBitmap = true;
				drawPause = false;
			}
			else
			{
				LoadAltBitmap = false;
			}

		}

		return LoadAltBitmap;
	}

	public boolean LoadMainBitmap(Bitmap tmpBmp, float objectsAdjustByScreenWidth)
	{
		boolean LoadMainBitmap = false;

		if(tmpBmp != null)
		{
			if(imgObject != null)
			{
				drawPause = true;
				imgObject.recycle();
			}

			int newWidth = Math.round(tmpBmp.getWidth() * objectsAdjustByScreenWidth);
			int newHeight = Math.round(tmpBmp.getHeight() * objectsAdjustByScreenWidth);

			// When no scaling is needed a copy is made instead of storing tmpBmp itself, so the
			// caller keeps ownership of the bitmap it passed in.
			if(tmpBmp.getWidth() == newWidth && tmpBmp.getHeight() == newHeight)
			{
				imgObject = tmpBmp.copy(tmpBmp.getConfig(), false);
			}
			else
			{
				imgObject = Bitmap.createScaledBitmap(tmpBmp, newWidth, newHeight, true);
			}

			if(imgObject != null)
			{
				Width = imgObject.getWidth();
				Height = imgObject.getHeight();

				LoadMainBitmap = true;
				drawPause = false;
			}
		}

		return LoadMainBitmap;
	}


	/**
	 * Loads an image resource, scaled if needed, and returns it.
	 *
	 * @param imageRef The resourceId
	 * @return
	 */
	private Bitmap LoadImage(int imageRef, float objectsAdjustByScreenWidth)
	{
		Bitmap tmpBmp;

		BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inScaled = false;

		// At a factor of exactly 1 the bitmap is returned as decoded, with no extra copy.
		if(objectsAdjustByScreenWidth == 1f)
		{
			tmpBmp = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);
		}
		else
		{

			tmpBmp = BitmapFactory.decodeResource(mContext.getResources(), imageRef, opts);

			int newWidth = Math.round(tmpBmp.getWidth() * objectsAdjustByScreenWidth);
			int newHeight = Math.round(tmpBmp.getHeight() * objectsAdjustByScreenWidth);

			if(tmpBmp.getWidth() != newWidth || tmpBmp.getHeight() != newHeight)
			{
				Bitmap scaledBmp = Bitmap.createScaledBitmap(tmpBmp, newWidth, newHeight, true);
				tmpBmp.recycle();
				tmpBmp = scaledBmp;
			}

		}

		return tmpBmp;
	}

	/**
	 * Draws the bitmap with matrix translations.
	 *
	 * @param canvas
	 * @param bmp
	 * @param x
	 * @param y
	 * @param mirror
	 */
	private void drawBitmap(Canvas canvas, int item, Bitmap bmp, float x, float y, boolean mirror)
	{
		// Skip drawing while a frame is being dropped.
		if(dropFrame == false)
		{
			int translateValue = 0;
			boolean matrixUsed = false;
			matrix.reset();

			float centerXadjust = 0;
			if(scaleDraw[item] != 1f && centerScaleDrawing == true)
			{
				// Centers the scaled image inside the unscaled width. This is integer division, so
				// e.g. Width 101 and scaled width 50 gives 25.
				centerXadjust = (Width - getWidth(item)) / 2;
			}

			// A single combined preScale with a negative X factor mirrors and scales in one step.
			if(mirror == true && scaleDraw[item] != 1f)
			{
				// After the X axis is flipped the image extends left of the origin, so it is
				// shifted right by its width to stay at x.
				translateValue = getWidth();
				matrix.preScale(-scaleDraw[item], scaleDraw[item]);
				matrixUsed = true;
			}
			else
			{
				if(mirror == true)
				{
					translateValue = getWidth();
					matrix.preScale(-1, 1);
					matrixUsed = true;
				}

				if(scaleDraw[item] != 1f)
				{
					matrix.preScale(scaleDraw[item], scaleDraw[item]);
					matrixUsed = true;
				}
			}

			if(matrixUsed == true)
			{
				// The translation is applied after scaling so that x and y stay in screen pixels.
				matrix.postTranslate(translateValue + x + centerXadjust, y);
				canvas.drawBitmap(bmp, matrix, bitmapPaint);
			}
			else
			{
				canvas.drawBitmap(bmp, x, y, bitmapPaint);
			}
		}
	}

	/**
	 * Wrapper function to the draw function.
	 *
	 * @param canvas
	 */
	public void drawObject(Canvas canvas)
	{
		draw(canvas);
	}

	/**
	 * Draw all the specified object using the main bitmap and the alt bitmap
	 * (if selected).
	 *
	 * @param canvas
	 */
	public void draw(Canvas canvas)
	{
		if(drawPause == false)
		{
			for(int i=0;i<itemsInUse;i++)
			{
				// Visibility is dropped only once the counter passes the max, so an item is hidden
				// after deadCounterMax + 1 ticks.
				if(deadCounter[i] > deadCounterMax)
				{
					Visible[i] = false;
				}

				if(Visible[i] == true && Enabled[i] == true)
				{
					// When hitCounter reaches the max, each draw call advances the dead counter
					// and switches the item to the alt image, so the dead phase is timed in frames
					// drawn.
					if(hitCounter[i] >= hitCounterMax)
					{
						tickDeadCounter(i);
						drawAltBitmap[i] = true;
					}

					// Without an alt image the main image keeps being drawn during the dead phase.
					if(drawAltBitmap[i] == true && imgObjectAlt != null)
					{
						if(usingGLSV)
						{
							populateDrawCall(Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], Zpos[i], getWidth(), getHeight(), getTextureIdAlt());
						}
						else
						{
							drawBitmap(canvas, i, imgObjectAlt, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], drawMirrorBitmap[i]);
						}
					}
					else if(imgObject != null)
					{
						if(usingGLSV)
						{
							populateDrawCall(Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], Zpos[i], getWidth(), getHeight(), getTextureId());
						}
						else
						{
							drawBitmap(canvas, i, imgObject, Xpos[i] + XposAdj[i], Ypos[i] + YposAdj[i], drawMirrorBitmap[i]);
						}
					}
				}
			}

			// dropFrame skips only one drawn frame and is cleared here.
			if(dropFrame == true)
			{
				dropFrame = false;
			}
		}
	}

	public RendererGLSV.DrawCall getDrawCall()
	{
		return drawCall;
	}

	/**
	 * Fills the draw call with the position, size and texture to render
	 * (skipped when the texture id is -1).
	 */
	private void populateDrawCall(float x, float y, float z, int width, int height, int textId)
	{
		// One shared draw call is overwritten for each item, so the renderer has to consume it
		// before the next item is filled in.
		if(textId != -1)
		{
			drawCall.Xpos = x;
			drawCall.Ypos = y;
			drawCall.Zpos = z;
			drawCall.width = width;
			drawCall.height = height;

			drawCall.textureId = textId;

			drawCall.spriteAtlasXpos = atlasXpos;
			drawCall.spriteAtlasYpos = atlasYpos;
			drawCall.atlasWidth = atlasWidth;
			drawCall.atlasHeight = atlasHeight;
		}
	}

	/**
	 * Sets the placement (remove items and counter values and init variables)
	 * for all object created.
	 */
	public void releasePlacement()
	{
		// This loops to itemsMax, so slots beyond itemsInUse are cleared too; hit and dead
		// counters are left as they are.
		for(int i=0;i<itemsMax;i++)
		{
			Visible[i] = false;
			Enabled[i] = false;
			bounced[i] = false;

			miscValue[i] = 0;
			points[i] = 0;

			speed[i] = 0;
			power[i] = 0;

			drawAltBitmap[i] = false;
			drawMirrorBitmap[i] = false;
		}

		itemsInUse = 0;
	}

	/**
	 * Removes a single item (hides it and resets its values).
	 */
	public void removePlacement(int item)
	{
		// Only a slot in use is reset; itemsInUse is not decremented, so the slot stays counted.
		if(item < itemsInUse)
		{
			Visible[item] = false;
			Enabled[item] = false;
			bounced[item] = false;

			miscValue[item] = 0;
			points[item] = 0;

			drawAltBitmap[item] = false;
			drawMirrorBitmap[item] = false;
		}
	}


	/**
	 * Sets the placement of the item (Xpos, Ypos and default setup values).
	 *
	 * @param xPos The X position used to optionally place the object to indicate it.
	 * @param yPos The Y position used to optionally place the object to indicate it.
	 * @return
	 */
	public int setPlacement(int xPos, int yPos)
	{
		// Returns the slot index, or -1 once itemsMax slots are in use.
		int newPlacement = -1;

		if(itemsInUse < itemsMax)
		{
			Xpos[itemsInUse] = xPos;
			Ypos[itemsInUse] = yPos;
			Zpos[itemsInUse] = 0f;

			Visible[itemsInUse] = true;
			Enabled[itemsInUse] = true;
			bounced[itemsInUse] = false;

			otherValue[itemsInUse] = defaultOther;
			miscValue[itemsInUse] = defaultMisc;
			points[itemsInUse] = defaultPoints;

			speed[itemsInUse] = defaultSpeed;
			power[itemsInUse] = defaultPower;
			peakCountValue[itemsInUse] = -1;

			drawAltBitmap[itemsInUse] = false;
			drawMirrorBitmap[itemsInUse] = false;

			itemsInUse++;
			newPlacement = itemsInUse - 1;
		}

		return newPlacement;
	}

	/**
	 * Recycles a placement (Xpos, Ypos and default setup values) if its already been used.
	 * Otherwise an item will be added into the next available slot.
	 *
	 * @param xPos The X position used to optionally place the object to indicate it.
	 * @param yPos The Y position used to optionally place the object to indicate it.
	 * @return
	 */
	public int recyclePlacement(int xPos, int yPos)
	{
		int newPlacement = -1;

		for(int i=0;i<itemsInUse;i++)
		{
			// A slot can be reused only after it has been hit out and its dead animation has
			// finished.
			if(hitCounter[i] >= hitCounterMax && deadCounter[i] > deadCounterMax)
			{
				newPlacement = i;
				break;
			}
		}

		// No finished item to reuse, so add a new one.
		if(newPlacement == -1)
		{
			// When the pool is full setPlacement adds nothing, and this returns -1.
			newPlacement = setPlacement(xPos, yPos);
		}
		else
		{
			hitCounter[newPlacement] = 0;
			deadCounter[newPlacement] = 0;

			Xpos[newPlacement] = xPos;
			Ypos[newPlacement] = yPos;
			Zpos[newPlacement] = 0f;

			Visible[newPlacement] = true;
			Enabled[newPlacement] = true;
			bounced[newPlacement] = false;

			otherValue[newPlacement] = defaultOther;
			miscValue[newPlacement] = defaultMisc;
			points[newPlacement] = defaultPoints;

			speed[newPlacement] = defaultSpeed;
			power[newPlacement] = defaultPower;
			peakCountValue[newPlacement] = -1;

			drawAltBitmap[newPlacement] = false;
			drawMirrorBitmap[newPlacement] = false;
		}

		return newPlacement;
	}


	/**
	 * Add a second image and assign it to the object, with a drawing offset for all items.
	 *
	 * @param imageRef
	 * @param sourceRef
	 * @param imageWidth The X drawing offset.
	 * @param imageHeight The Y drawing offset.
	 * @param objectsAdjustByScreenWidth
	 */
	public void addAltBitmap(int imageRef, int sourceRef, int imageWidth, int imageHeight, float objectsAdjustByScreenWidth)
	{
		for(int i=0;i<itemsMax;i++)
		{
			// The offset is applied to every slot, including ones not yet in use.
			XposAdj[i] = imageWidth;
			YposAdj[i] = imageHeight;
		}

		imgObjectAlt = LoadImage(imageRef, objectsAdjustByScreenWidth);
	}

	/**
	 * XposAttract is used to calculate if the object should be facing left or right based on the
	 * position of the player. By default its -1, to disable this feature.
	 *
	 * @param x
	 */
	public void setXposAttract(int x)
	{
		XposAttract = x;
	}

	/**
	 * Sets which object id is to use the AltBitmap resource.
	 *
	 * @param item
	 */
	public void setDrawAltBitmap(int item, boolean value)
	{
		drawAltBitmap[item] = value;
	}

	/**
	 * Sets all drawAltBitmap values to false.
	 */
	public void ResetDrawAltBitmap()
	{
		for(int i=0;i<itemsInUse;i++)
		{
			drawAltBitmap[i] = false;
		}
	}

	/**
	 * Sets which object id is to be drawn mirrored.
	 *
	 * @param item
	 */
	public void setDrawMirrorBitmap(int item, boolean value)
	{
		drawMirrorBitmap[item] = value;
	}


	public void ResetDrawMirrorBitmap()
	{
		for(int i=0;i<itemsInUse;i++)
		{
			drawMirrorBitmap[i] = false;
		}
	}

	/**
	 * Reset the deadCounter value to zero for all objects within this class.
	 */
	public void resetDeadCounter()
	{
		for(int i=0;i<itemsMax;i++)
		{
			deadCounter[i] = 0;
		}
	}

	/**
	 * Increment the deadCounter by one value.
	 *
	 * @param item
	 */
	public void tickDeadCounter(int item)
	{
		deadCounter[item]++;
	}

	/**
	 * Sets the deadCounter to a specific value.
	 *
	 * @param item
	 * @param deadCounter
	 */
	public void setDeadCounter(int item, int deadCounter)
	{
		this.deadCounter[item] = deadCounter;
	}

	/**
	 * Gets the deadCounter for a specific item.
	 *
	 * @param item
	 * @return
	 */
	public int getDeadCounter(int item)
	{
		return deadCounter[item];
	}


	/**
	 * Reset the hitCounter value to zero for all objects within this class.
	 */
	public void resetHitCounter()
	{
		for(int i=0;i<itemsMax;i++)
		{
			hitCounter[i] = 0;
		}
	}

	/**
	 * Increment the hitCounter by one value.
	 *
	 * @param item
	 */
	public void tickHitCounter(int item)
	{
		hitCounter[item]++;
	}

	/**
	 * Sets the hitCounter to a specific value.
	 *
	 * @param item
	 * @param hitCounter
	 */
	public void setHitCounter(int item, int hitCounter)
	{
		this.hitCounter[item] = hitCounter;
	}

	/**
	 * Gets the set max value for the hitCounter.
	 *
	 * @return
	 */
	public int getHitCounterMax()
	{
		return hitCounterMax;
	}

	/**
	 * Sets the hitCounter max value.
	 *
	 * @param hitCounterMaxValue
	 */
	public void setHitCounterMax(int hitCounterMaxValue)
	{
		this.hitCounterMax = hitCounterMaxValue;
	}

	/**
	 * Sets the deadCounter max value.
	 *
	 * @param deadCounterMaxValue
	 */
	public void setDeadCounterMax(int deadCounterMaxValue)
	{
		this.deadCounterMax = deadCounterMaxValue;
	}

	/**
	 * This tells the game loop to skip the frame for rendering.
	 *
	 * @param bool
	 */
	public void setDropFrame(boolean bool)
	{
		dropFrame = bool;
	}


	/**
	 * See which way to draw the image.
	 *
	 * @return
	 */
	public boolean drawMirrored(int item)
	{
		boolean mirrorValue = false;

		if(XposAttract == -1)
		{
			mirrorValue = drawMirrorBitmap[item];
		}
		else
		{
			// A non-negative XposAttract overrides the per-item mirror flag and mirrors the image
			// when the sprite's right edge is left of that x.
			if((Xpos[item] + Width) < XposAttract)
			{
				mirrorValue = true;
			}
		}

		return mirrorValue;
	}

	/**
	 * See if the object has been tapped in the scene.
	 *
	 * @param xPos
	 * @param yPos
	 * @return
	 */
	@Override
	public boolean Tapped(int xPos, int yPos)
	{
		boolean result = false;

		for(int i=0;i<itemsInUse;i++)
		{
			if(Visible[i] == true && Enabled[i] == true)
			{
				if(isTapPoint(i, xPos, yPos) == true)
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Recycles the bitmap(s) used in the class.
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

}
