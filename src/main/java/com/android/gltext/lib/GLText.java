package com.android.gltext.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the printable ASCII characters of a typeface into one texture, then draws strings as
 * one textured quad per character in the caller's pixel projection (y growing upward).
 */
public class GLText
{
    public final static int CHAR_START = 32;   // first character in the texture (space)
    public final static int CHAR_END = 126;    // last character in the texture (~)
    /**
     * 95 characters, from space (32) to tilde (126); index c in the arrays below is character
     * CHAR_START + c.
     */
    public final static int CHAR_CNT = CHAR_END - CHAR_START + 1;

    private GL10 gl;
    private AssetManager assets;

    private int fontPadX, fontPadY;
    private float fontHeight;                  // height of a line, without padding
    private int cellWidth, cellHeight;         // one character's cell in the texture, padding included
    private final float[] charWidths = new float[CHAR_CNT];
    private final TextureRegion[] charRgn = new TextureRegion[CHAR_CNT];
    private int textureId = -1;
    private int textureSize = 0;

    private int screenWidth, screenHeight;
    private float screenRatio;

    private float red, green, blue, alpha;
    private FloatBuffer vertices, texCoords;
    private int quads = 0;

    public GLText( GL10 gl, AssetManager assets )
    {
        this.gl = gl;
        this.assets = assets;
    }

    /**
     * Loads the font at a pixel height, with padX and padY pixels around each character's cell.
     */
    public void load( Typeface typeface, int size, int padX, int padY )
    {
        fontPadX = padX;
        fontPadY = padY;

        Paint paint = new Paint();
        paint.setAntiAlias( true );
        paint.setTextSize( size );
        paint.setColor( 0xffffffff );
        paint.setTypeface( typeface );

        Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics.top is negative (above the baseline) and bottom positive, so the sum of
        // their magnitudes is the full line height, rounded up to whole pixels.
        fontHeight = (float) Math.ceil( Math.abs( fm.bottom ) + Math.abs( fm.top ) );

        float charWidthMax = 0;
        char[] s = new char[1];
        float[] w = new float[1];
        for ( int c = 0; c < CHAR_CNT; c++ ) {
            s[0] = (char) ( CHAR_START + c );
            paint.getTextWidths( s, 0, 1, w );
            charWidths[c] = w[0];
            if ( w[0] > charWidthMax ) charWidthMax = w[0];
        }

        // Every cell is as wide as the widest character, so cells can be placed on a fixed grid.
        cellWidth = (int) charWidthMax + ( 2 * fontPadX );
        cellHeight = (int) fontHeight + ( 2 * fontPadY );

        // The smallest power-of-two square that holds every cell.
        textureSize = 64;
        while ( ( textureSize / cellWidth ) * ( textureSize / cellHeight ) < CHAR_CNT ) textureSize *= 2;

        // The texture side doubles from 64 until the grid holds all 95 cells; with 20 x 30 cells,
        // 64 gives 3 x 2 = 6 and 128 gives 6 x 4 = 24, so 256 gives 12 x 8 = 96 and is kept. Only
        // alpha is stored, so the colour comes from glColor4f in end.
        Bitmap bitmap = Bitmap.createBitmap( textureSize, textureSize, Bitmap.Config.ALPHA_8 );
        Canvas canvas = new Canvas( bitmap );
        bitmap.eraseColor( 0x00000000 );

        int x = 0, y = 0;
        for ( int c = 0; c < CHAR_CNT; c++ ) {
            // Wrap to a new row when the next cell would cross the right edge; the sizing loop
            // above guarantees the rows fit in the height.
            if ( x + cellWidth > textureSize ) {
                x = 0;
                y += cellHeight;
            }
            s[0] = (char) ( CHAR_START + c );
            // Canvas y grows downward: this puts the baseline fm.bottom above the cell's bottom
            // padding, so descenders stay inside the cell.
            canvas.drawText( s, 0, 1, x + fontPadX, y + fontPadY + ( cellHeight - 2 * fontPadY ) - fm.bottom, paint );
            // The region is the whole cell, padding included, matching the cellWidth x cellHeight
            // quad that draw lays.
            charRgn[c] = new TextureRegion( textureSize, textureSize, x, y, cellWidth, cellHeight );
            x += cellWidth;
        }

        int[] textureIds = new int[1];
        gl.glGenTextures( 1, textureIds, 0 );
        textureId = textureIds[0];
        gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );
        // Only level 0 is uploaded, so the minifying filter must be a non-mipmap one or the
        // texture is incomplete.
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        // Clamping keeps linear filtering at a cell on the texture's edge from sampling the
        // opposite edge.
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bitmap, 0 );
        gl.glBindTexture( GL10.GL_TEXTURE_2D, 0 );
        // texImage2D has copied the pixels into GL, so the bitmap is no longer needed.
        bitmap.recycle();

        // 95 * 2 * 6 * 2 * 4 = 9120 bytes, i.e. 2280 floats: room for 190 quads of 12 floats
        // before draw has to flush.
        vertices = ByteBuffer.allocateDirect( CHAR_CNT * 2 * 6 * 2 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
        texCoords = ByteBuffer.allocateDirect( CHAR_CNT * 2 * 6 * 2 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    }

    public void initScreenSize( float ratio, int width, int height )
    {
        screenRatio = ratio;
        screenWidth = width;
        screenHeight = height;
    }

    public void begin( float red, float green, float blue, float alpha )
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        quads = 0;
        vertices.clear();
        texCoords.clear();
    }

    /**
     * Lays the characters from (x, y), the bottom-left of the first, left to right; a character
     * outside the font's range is skipped.
     */
    public void draw( String text, float x, float y, float scale )
    {
        // Every quad is a full scaled cell while the pen moves only by the character's width, so
        // padding overlaps the neighbours.
        float w = cellWidth * scale, h = cellHeight * scale;
        for ( int i = 0; i < text.length(); i++ ) {
            // Characters below 32 give a negative index and those above 126 one past the end; both
            // are skipped.
            int c = text.charAt( i ) - CHAR_START;
            if ( c < 0 || c >= CHAR_CNT ) continue;
            if ( c != 0 ) {  // a space only moves on
                // When the next 12 floats would not fit, end draws what is queued and empties the
                // buffers, and the batch goes on in the same colour.
                if ( ( quads + 1 ) * 12 > vertices.capacity() ) end();
                addQuad( x, y, x + w, y + h, charRgn[c] );
            }
            x += charWidths[c] * scale;
        }
    }

    /**
     * Draws what draw laid since begin, in begin's colour.
     */
    public void end()
    {
        if ( quads > 0 ) {
            gl.glColor4f( red, green, blue, alpha );
            drawQuads();
        }
        quads = 0;
        vertices.clear();
        texCoords.clear();
    }

    /**
     * Draws the whole font texture, centred on a surface of that size, in the current colour.
     */
    public void drawTexture( int width, int height, float scale )
    {
        // This empties the batch, so anything laid by draw and not yet drawn by end is lost.
        float size = textureSize * scale;
        float x = ( width - size ) / 2, y = ( height - size ) / 2;
        quads = 0;
        vertices.clear();
        texCoords.clear();
        addQuad( x, y, x + size, y + size, new TextureRegion( 1, 1, 0, 0, 1, 1 ) );
        drawQuads();
        quads = 0;
        vertices.clear();
        texCoords.clear();
    }

    public float getCharHeight()
    {
        return fontHeight;
    }

    // Two triangles; the texture's top row (v1) goes to the quad's top edge (y2).
    private void addQuad( float x1, float y1, float x2, float y2, TextureRegion r )
    {
        vertices.put( new float[] { x1, y1, x2, y1, x1, y2, x2, y1, x2, y2, x1, y2 } );
        texCoords.put( new float[] { r.u1, r.v2, r.u2, r.v2, r.u1, r.v1, r.u2, r.v2, r.u2, r.v1, r.u1, r.v1 } );
        quads++;
    }

    private void drawQuads()
    {
        // flip makes the buffers readable from position 0 up to what was written; they must be
        // cleared before the next put, as end and begin do.
        vertices.flip();
        texCoords.flip();
        gl.glBindTexture( GL10.GL_TEXTURE_2D, textureId );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertices );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, texCoords );
        // Six vertices per quad, as addQuad writes two separate triangles.
        gl.glDrawArrays( GL10.GL_TRIANGLES, 0, quads * 6 );
        gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glDisableClientState( GL10.GL_VERTEX_ARRAY );
    }
}
