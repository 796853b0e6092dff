package com.pribera.android.games.lib.misc;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a toast with an optional icon placed to the left of its text.
 */
public class ToastMessage {
	
	private static final int TOAST_IMAGE_ID = 1;

	Context mContext;
	Toast toast;
	public ToastMessage(Context context)
	{
		mContext = context;
		toast = null;
	}
	
	public void Show(int _imageResourceID, String _message, float _textSize, int _duration)
	{
		// This local hides the field, but makeImageToast assigns the field too, so Cancel still
		// reaches the last toast shown.
		Toast toast = makeImageToast(mContext, _imageResourceID, _textSize, _message, _duration);
		toast.show();
	}
	
	public void Cancel()
	{
		if(toast != null)
		{
			toast.cancel();
		}
	}
	private Toast makeImageToast(Context context, int imageResourceId, float _textSize, CharSequence text, int duration)
	{
		// Create the basic toast.
		toast = Toast.makeText(context, text, duration);
		// Get its LinearLayout container. Should be LinearLayout.
		View toastView = toast.getView();
		LinearLayout toastLayout = null;
		TextView toastTextView = null;
		
		// The default toast view is expected to be a LinearLayout with one TextView; any other
		// layout falls back to text only.
		if (toastView instanceof LinearLayout) {
			// Layout might work.
			toastLayout = (LinearLayout) toastView;
			if (toastLayout.getChildCount() == 1) {
				View child = toastLayout.getChildAt(0);
				
				if (child instanceof TextView) {
					// The only child is the toast's message view.
					toastTextView = (TextView) child;
				}
			}
		}
		
		if (toastLayout != null && toastTextView != null) {
	
			// A size of zero or less keeps the platform's default text size.
			if( _textSize > 0 )
			{
				float textSize = getScaledTextSize(context, _textSize);
		        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize );
			}
			
			// Start with the existing layout parameters.
			ViewGroup.LayoutParams textParams = toastTextView.getLayoutParams();
			((LinearLayout.LayoutParams) textParams).width = LinearLayout.LayoutParams.MATCH_PARENT;
			
			// Only resource IDs greater than zero are treated as an icon.
			if(imageResourceId > 0)
			{
				// Create ImageView and set the props.
				int iconSize = dipToPixel(context, 25);
				int iconMargin = dipToPixel(context, 15);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
				imageParams.setMargins(0, 0, iconMargin, 0);
				imageParams.gravity = Gravity.CENTER_VERTICAL;
				ImageView imageView = new ImageView(context);
				// A fixed ID of 1 is set, so more than one icon toast shares the same view ID.
				imageView.setId(TOAST_IMAGE_ID);
				imageView.setImageResource(imageResourceId);
				imageView.setLayoutParams(imageParams);
				// Modify the parent layout and insert the ImageView.
				toastLayout.setOrientation(LinearLayout.HORIZONTAL);
				// Index 0 puts the icon before the text in the horizontal layout.
				toastLayout.addView(imageView, 0);
			}
			
			return toast;
		} else {
			// If we're unable to eventually get the views we want, return the textual only toast.
			return toast;
		}
	}
		
	public static int dipToPixel(Context context, float dipValue)
	{
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 25 dp at density
        // 1.5 gives 38 px.
        return (int) ((dipValue * dm.density) + 0.5f);
	}

	public static int dipToPixelScaled(Context context, float dipValue)
	{
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((dipValue * scale) + 0.5f);
	}

	// textSize is the desired pixel size.
	public static float getScaledTextSize(Context context, float textPixelSize)
	{
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        
        // For example, 480 px wide gives a ratio of 1.5.
        float ratio = context.getResources().getDisplayMetrics().widthPixels / 320f;// 320 is the HVGA base width, so fonts keep the same size across devices.
        
        // The result is in pixels, and setTextSize is given it as pixels.
        return ((textPixelSize * scale * ratio ) + 0.5f);
	}
	
}
