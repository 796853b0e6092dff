package com.android.gltext.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TexampleRenderer implements GLSurfaceView.Renderer
{
    private Context context;
    private GLText glText;

    /**
     * Defaults used by drawTexture until onSurfaceChanged reports the real surface size.
     */
    private int width = 100; // screen width
    private int height = 100; // screen height

    public TexampleRenderer( Context context )
    {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {
        // set the color used to clear the color buffer
        gl.glClearColor( 0.5f, 0.5f, 0.5f, 1.0f );

        // create the GLText object
        glText = new GLText( gl, context.getAssets() );

        // load the font and some frequently used strings.
        // NOTE: the size that we load the font at should first be dictated by what size we
        //       intend to draw it at (at the very least, it definitely shouldn't be any bigger
        //       than that). As far as what exceptly the pixel size we pass in refers to, it'd
        //       be worth looking up the pixel size (em-height) properties in regards to font
        //       properties.
        glText.load( Typeface.create( Typeface.SANS_SERIF, Typeface.BOLD ), 48, 2, 2 ); // Create Font (Height: 48 Pixels / X+Y Padding 2 Pixels)
    }

    @Override
    public void onDrawFrame( GL10 gl )
    {
        // clear the color buffer to show the ClearColor set in onSurfaceCreated
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT );

        // reset our matrix
        gl.glMatrixMode( GL10.GL_MODELVIEW );
        // Reset every frame so modelview transforms never build up across frames.
        gl.glLoadIdentity();

        // enable textures since we're going to use these for our sprites...
        gl.glEnable( GL10.GL_TEXTURE_2D );

        // Alpha blending lets the transparent parts of each glyph show the cleared background.
        gl.glEnable( GL10.GL_BLEND );
        gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
        gl.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );

        // ************************************************************************

        glText.drawTexture( this.width, this.height, 1.0f ); // Draw the Entire Texture

        // Each begin/end pair draws in one colour, so a colour change needs a new pair.
        glText.begin( 1.0f, 1.0f, 1.0f, 1.0f );         // Begin Text Rendering (Set Color WHITE)
        glText.draw( "Test String :)", 0, 0, 1.0f );      // Draw Test String
        glText.draw( "Line 1", 50, 50, 1.0f );      // Draw Test String
        glText.draw( "Line 2", 100, 100, 1.0f );      // Draw Test String
        glText.end();                                   // End Text Rendering

        glText.begin( 0.0f, 0.0f, 1.0f, 1.0f );         // Begin Text Rendering (Set Color BLUE)
        glText.draw( "More Lines...", 50, 150, 1.0f );      // Draw Test String
        // With the projection set in onSurfaceChanged, y grows upward, so adding one char height
        // places this line directly above "More Lines...".
        glText.draw( "The End.", 50, 150 + glText.getCharHeight(), 1.0f );      // Draw Test String
        glText.end();                                   // End Text Rendering

        // Turned off again so a frame ends with the texture and blend state it started with.
        gl.glDisable( GL10.GL_BLEND );
        gl.glDisable( GL10.GL_TEXTURE_2D );
    }

    @Override
    public void onSurfaceChanged( GL10 gl, int width, int height )
    {
        gl.glViewport( 0, 0, width, height );
        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();

        // Cast before dividing, e.g. 1280 / 720 gives 1.78 instead of 1. A zero height gives
        // Infinity rather than an exception.
        float _screenWidthRatio = ( float ) width / height;
        // glText exists here because GLSurfaceView calls onSurfaceCreated before onSurfaceChanged.
        glText.initScreenSize( _screenWidthRatio, width, height );

        // One unit per pixel with the origin at the bottom-left; near 1 and far -1 keep z = 0
        // visible.
        gl.glOrthof( 0, width, 0, height, 1, -1 );

        this.width = width;
        this.height = height;
    }
}
