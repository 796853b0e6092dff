/*
 * GL surface view whose frames are drawn by a TexampleRenderer built from its context.
 */
package com.android.gltext.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

class TexampleSurfaceView extends GLSurfaceView {

    public TexampleSurfaceView( Context context )
    {
        super( context );

        setRenderer( new TexampleRenderer( context ) );
    }

}
