/*
 * Reads sprite entries from an XML resource into a list of TextureAtlas records, grouping
 * neighbouring sprites into numbered sets by a name prefix. parseXML opens the raw resource and
 * walks the pull-parser events. On each sprite start tag it builds a record with scaled screen
 * geometry and raw atlas geometry, and gives it a provisional set number and frame. On the
 * matching end tag it compares the set name with the last stored record, starts a new set if the
 * name differs, and appends the record. parseSetName derives the set name, and GetAttribValue
 * reads integer attributes that default to 0.
 */
package com.pribera.android.games.lib.elements;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/***
<TextureAtlas imagePath="defaultsprite.png">
	<sprite n="sprite1" x="117" y="389" w="48" h="20" pX="1" oX="0" oY="0" oW="50" oH="21"/>
	<sprite n="sprite2" x="112" y="354" w="50" h="21" pX="1" oX="0" oY="0" oW="50" oH="21"/>
	<sprite n="sprite3" x="116" y="332" w="41" h="20" pX="2" oX="0" oY="0" oW="50" oH="21"/>
	<sprite n="sprite4" x="118" y="435" w="50" h="10" pX="0" pY="11" oX="0" oY="0" oW="50" oH="21"/>
</TextureAtlas>
**/

public class TextureAtlasXmlParser
{
	private static final String ns = null;

	/**
	 * One parsed sprite. sprite* fields are atlas pixels multiplied by the load scale,
	 * spriteAtlas* fields are the unscaled atlas pixels, and orig* fields are scaled and truncated
	 * to whole numbers.
	 */
	public static class TextureAtlas
	{
		public int atlasResId;
		public boolean isRotated90;
		public String setName;
		public String imageName;
		/**
		 * setNumber counts up from the caller's prevSetNumber plus one, and frame is the
		 * zero-based position of the sprite within its set.
		 */
		public int setNumber;
		public int frame;

		//for base image / sprite
		public float spriteXpos;
		public float spriteYpos;
		public int spriteWidth;
		public int spriteHeight;

		//for texture atlas
		public float spriteAtlasXpos;
		public float spriteAtlasYpos;
		public int spriteAtlasWidth;
		public int spriteAtlasHeight;

		//original texture position, width and height
		public float origXpos;
		public float origYpos;
		public int origWidth;
		public int origHeight;

		public TextureAtlas()
		{
			isRotated90 = false;
		}
	}

	/**
	 * Per-set summary record with the same geometry groups as TextureAtlas, plus the frame count,
	 * the start index into a sets array and the atlas size.
	 */
	public static class FramesInSet
	{
		public int setNumber;
		public String setName;
		public int framesInSet;
		public int setsArrayStartPosition;
		public int textureId;

		//texture atlas res ID
		public int atlasResId;

		//for base image / sprite
		public float spriteXpos;
		public float spriteYpos;
		public int spriteWidth;
		public int spriteHeight;

		//for texture atlas
		public float spriteAtlasXpos;
		public float spriteAtlasYpos;
		public int spriteAtlasWidth;
		public int spriteAtlasHeight;

		//original texture position, width and height
		public float origXpos;
		public float origYpos;
		public int origWidth;
		public int origHeight;

		//for creating texture atlas from individual files
		public int atlasWidth;
		public int atlasHeight;
	}

	/**
	 * Derives the set name from an image name, which must be non-null. For example "walk_3.png"
	 * gives "walk", "walk_x.png" gives "walk_x" and "logo.png" gives "logo". A name with neither a
	 * frame suffix nor a dot gives an empty string.
	 */
	private static String parseSetName(String imageName)
	{
		int idx = imageName.lastIndexOf("_");
		if(idx != -1)
		{
			try
			{
				//a digit after the last underscore marks a frame number
				Integer.valueOf(imageName.substring(idx+1, idx+2));
				// Only the first character after the underscore is checked, so "run_12a.png" also
				// gives "run".
				imageName = imageName.substring(0, idx);
				return imageName;
			}
			catch(NumberFormatException e)
			{

			}
		}

		// Without a numeric suffix, the set name is the name minus its extension.
		idx = imageName.lastIndexOf(".");
		if(idx != -1)
		{
			imageName = imageName.substring(0, idx);
		}
		else
			imageName = "";

		return imageName;
	}

	/**
	 * Returns the integer value of the attribute, or 0 when it is missing or empty; for example
	 * w="48" gives 48. Text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static int GetAttribValue(XmlPullParser parser, String attribName)
	{
		int ret = 0;
		String val = parser.getAttributeValue(null, attribName);
		if(val != null && val.length()!=0)
			ret = Integer.valueOf(val);
		return ret;
	}

	/**
	 * textureId is stored on every record as atlasResId. fltScale multiplies the screen and
	 * original geometry. prevSetNumber continues set numbering across atlases, so the first set
	 * here is numbered prevSetNumber + 1. Returns null if the parser cannot be set up.
	 */
	public static ArrayList<TextureAtlas> parseXML(Context c, int textureId, int xmlResId, float fltScale, int prevSetNumber)
	throws XmlPullParserException, IOException
	{
		XmlPullParser parser = null;
		InputStream in = null;
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			in = c.getResources().openRawResource(xmlResId);
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        parser.setInput(in, null);
		} 
		catch (XmlPullParserException e)
		{
			// On setup failure the stream is closed and null is returned, so callers must check
			// for null before using the list.
			e.printStackTrace();
			if (in != null) in.close();
			return null;
		}

        ArrayList<TextureAtlas> sprites = null;
        TextureAtlas currentSprite = null;
        // A new parser starts on START_DOCUMENT, so the first pass of the loop creates the list
        // before any sprite tag can add to it.
        int eventType = parser.getEventType();
        String name;
        int frame = 0;
        int setNumber = prevSetNumber;

        while(eventType != XmlPullParser.END_DOCUMENT)
        {
            switch(eventType)
            {
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Cleared on every start tag, so only a sprite's own start tag leaves a
                    // pending record for the following end tag.
                    currentSprite = null;

                    if(name.equalsIgnoreCase("sprite"))
                    {
                        currentSprite = new TextureAtlas();
                        currentSprite.atlasResId = textureId;
                        currentSprite.isRotated90 = false;

                        currentSprite.imageName = parser.getAttributeValue(null, "n");
                        
                        // With x="117", w="48" and fltScale 1.5, spriteXpos is 175.5 and
                        // spriteWidth is 72, while spriteAtlasXpos stays 117 and spriteAtlasWidth
                        // stays 48.
                        currentSprite.spriteXpos = GetAttribValue(parser, "x") * fltScale;
                        currentSprite.spriteYpos = GetAttribValue(parser, "y") * fltScale;
                        currentSprite.spriteWidth = (int)(GetAttribValue(parser, "w") * fltScale);
                        currentSprite.spriteHeight = (int)(GetAttribValue(parser, "h") * fltScale);

                        currentSprite.spriteAtlasXpos = GetAttribValue(parser, "x");
                        currentSprite.spriteAtlasYpos = GetAttribValue(parser, "y");
                        currentSprite.spriteAtlasWidth = GetAttribValue(parser, "w");
                        currentSprite.spriteAtlasHeight = GetAttribValue(parser, "h");

                        // The cast truncates before storing, so oW="50" at scale 0.75 gives 37,
                        // not 37.5.
                        currentSprite.origXpos = (int)(GetAttribValue(parser, "oX") * fltScale);
                        currentSprite.origYpos = (int)(GetAttribValue(parser, "oY") * fltScale);
                        currentSprite.origWidth = (int)(GetAttribValue(parser, "oW") * fltScale);
                        currentSprite.origHeight = (int)(GetAttribValue(parser, "oH") * fltScale);

                        // The record is flagged as rotated when attribute r equals "y" in either
                        // case.
                        if(parser.getAttributeValue(null, "r") != null)
                        {
                            if(parser.getAttributeValue(null, "r").compareToIgnoreCase("y") == 0)
                                currentSprite.isRotated90 = true;
                        }

                        // Provisionally the sprite joins the current set at the next frame; the
                        // end tag corrects this if the set name changed.
                        currentSprite.setNumber = setNumber + 1;
                        currentSprite.setName = parseSetName(currentSprite.imageName);
                        currentSprite.frame = frame;
                        frame++;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if(name.equalsIgnoreCase("sprite") && currentSprite != null)
                    {
                        // Grouping is by adjacency only. Take walk_0.png, walk_1.png and
                        // jump_0.png with prevSetNumber 0. They get set 1 frame 0, set 1 frame 1,
                        // and then set 2 frame 0 after this branch runs. A name that reappears
                        // later starts yet another set.
                        if(sprites.size() > 0 && sprites.get(sprites.size()-1).setName.equalsIgnoreCase(currentSprite.setName) == false)
                        {
                            setNumber++;
                            frame = 0;
                            currentSprite.frame = frame;
                            frame++;
                            currentSprite.setNumber = setNumber + 1;
                        }
                        sprites.add(currentSprite);
                        currentSprite = null;
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    sprites = new ArrayList<TextureAtlas>();
            }
            eventType=parser.next();
        }
		// The stream is closed only on this path; exceptions from parser.next() propagate to the
		// caller.
		in.close();
		return sprites;
	}
}
