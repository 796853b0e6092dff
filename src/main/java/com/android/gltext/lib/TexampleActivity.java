/*
 * Activity whose only content is one TexampleSurfaceView, made with this activity and set in place
 * of a layout.
 */
package com.android.gltext.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the text example's GL surface.
 */
public class TexampleActivity extends Activity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( new TexampleSurfaceView( this ) );
    }
}
