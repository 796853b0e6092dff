/*
 * Draws one textured quad with OpenGL ES 1.0 from direct vertex, texture-coordinate and index
 * buffers. setPosition turns a pixel position and size into four vertices through setCoordsInPixel
 * and rebuilds all three buffers; draw feeds them to glDrawElements as a four-index triangle
 * strip. When draw is told to reattach, setTexture first resets the modelview matrix to a camera
 * at z -2.5 looking at the origin, enables the vertex and texture arrays and binds _textureID with
 * repeat wrapping. getX and getY read corners back from the last computed coordinates.
 */
package com.pribera.android.games.lib.misc;

import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteFrameGL {

	private ShortBuffer mIndexBuffer;

	private int _textureID;
    private FloatBuffer mFVertexBuffer;
    private FloatBuffer mTexBuffer;
	private float sCoords[];
    /**
     * Two values for each vertex, in the same corner order as the vertices; with the repeat
     * wrapping set in setTexture, values outside 0..1 wrap around.
     */
    private final float sCoordsTexture[] = 
	{ -0.5f,  0.5f, 0.5f,  0.5f, -0.5f, -0.5f, 0.5f, -0.5f }; // x, y	
    
	/**
	 * Four vertices: twelve position floats, eight texture floats and four strip indices.
	 */
	private static final int VERTS = 4;

	public void draw(GL10 gl, boolean _reattach)
	{
		if( _reattach )
		{
			setTexture(gl, _textureID);
		}
		
		// Counter-clockwise winding counts as the front face.
		gl.glFrontFace(GL10.GL_CCW);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);

		// mIndexBuffer and mTexBuffer are filled by setPosition, so it must be called before draw.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS, GL10.GL_UNSIGNED_SHORT,
				mIndexBuffer);
	}

	int getWidth()
	{
		return 0;
	}
	int getHeight()
	{
		return 0;
	}
	public float[] setCoordsInPixel(float _x, float _y, float _z, float _width, float _height, float _screenWidthRatio)
	{
		// Pixel positions are mapped to the -1..1 range by dividing by half the width or height;
		// the vertices go top-left, top-right, bottom-left, bottom-right. The quad's height is
		// taken from _height.
		float[] coords =
			{ 
					
				(((float) -_x / (getWidth() / 2)) + 1)*_screenWidthRatio ,  (((float) -_y / (getHeight() / 2)) + 1) - (_height / (getWidth() / 2)*_screenWidthRatio ) , _z,
				(((float) -_x / (getWidth() / 2)) + 1)*_screenWidthRatio - (_width  / (getWidth() / 2)*_screenWidthRatio )  ,(((float) -_y / (getHeight() / 2)) + 1) - (_height / (getWidth() / 2)*_screenWidthRatio ) , _z,
				(((float) -_x / (getWidth() / 2)) + 1)*_screenWidthRatio ,  (((float) -_y / (getHeight() / 2)) + 1) , _z,
				(((float) -_x / (getWidth() / 2)) + 1)*_screenWidthRatio - (_width  / (getWidth() / 2)*_screenWidthRatio )  ,(((float) -_y / (getHeight() / 2)) + 1) , _z,
			
			};
		return coords;
	}

	 public void setPosition(float _x, float _y, float _z, float _width, float _height, float _screenWidthRatio) 
	 {
			sCoords = setCoordsInPixel(_x, _y, _z, _width, _height, _screenWidthRatio);
			// 4 vertices × 3 floats × 4 bytes gives 48 bytes; native byte order is needed because
			// GL reads the raw memory.
			ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS * 3 * 4);
			vbb.order(ByteOrder.nativeOrder());
			mFVertexBuffer = vbb.asFloatBuffer();
	
			for (int ix = 0; ix < VERTS; ++ix) 
			{
				for (int iy = 0; iy < 3; ++iy) 
				{
					mFVertexBuffer.put(sCoords[ix * 3 + iy]);
				}
			}
			// Rewinds the buffer so GL reads from the first float; otherwise the position would
			// sit past the data.
			mFVertexBuffer.position(0);

			// Two floats a vertex for the texture coordinates, and the four indices of the strip.
			ByteBuffer tbb = ByteBuffer.allocateDirect(VERTS * 2 * 4);
			tbb.order(ByteOrder.nativeOrder());
			mTexBuffer = tbb.asFloatBuffer();
			mTexBuffer.put(sCoordsTexture);
			mTexBuffer.position(0);

			// 4 shorts × 2 bytes gives 8 bytes.
			ByteBuffer ibb = ByteBuffer.allocateDirect(VERTS * 2);
			ibb.order(ByteOrder.nativeOrder());
			mIndexBuffer = ibb.asShortBuffer();
			mIndexBuffer.put(new short[] { 0, 1, 2, 3 });
			mIndexBuffer.position(0);
		}

	
    private void setTexture(GL10 gl, int idx) 	
    {
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glLoadIdentity();
	    GLU.gluLookAt(gl, 0, 0, -2.5f, 0, 0f, 0f, 0f, 1.0f, 0.0f);
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glActiveTexture(GL10.GL_TEXTURE0);
	    gl.glBindTexture(GL10.GL_TEXTURE_2D, idx);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	    gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);    
    }

	// Each vertex holds three floats (x, y, z).
	public float getX(int i)
	{
		// i runs 0..3; for example getX(2) reads sCoords[6], the x of the third vertex, and this
		// fails if setPosition has not yet filled sCoords.
		return sCoords[i * 3];
		
	}
	public float getY(int i)
	{
		return sCoords[(i * 3) + 1];
	}
}
