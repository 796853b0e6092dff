/*
 * Turns a pixel rectangle into normalized texture coordinates: x 64, width 32 on a 256-wide
 * texture give u 0.25 to 0.375.
 */
package com.android.gltext.lib;

class TextureRegion
{
    public float u1, v1; // top left (U,V)
    public float u2, v2; // bottom right (U,V)

    public TextureRegion( float texture_width, float texture_height, float x, float y, float width, float height )
    {
        u1 = x / texture_width;
        v1 = y / texture_height;
        u2 = u1 + ( width / texture_width );
        v2 = v1 + ( height / texture_height );

    }
}
