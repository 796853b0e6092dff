/*
 * Builds the help text and dialogs. One static method shows a cancelable alert with a single OK
 * button that dismisses it. Another fills the header and body TextViews of a supplied instructions
 * layout, and takes the body text from GetInstructions.
 */
package com.pribera.android.airhockeyfutile.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class Instructions {
	public static final int DIALOG_INSTRUCTIONS = 10;
	/**
	 * The dialog is built and shown at once, so ctx must be able to host a window.
	 */
	public static void showIntructions(Context ctx){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);	
		builder.setTitle("Unlocked Bonus");			
		builder.setMessage("Hello There")
		.setCancelable(true)
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();							
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	
	}
	/**
	 * The view passed in must contain all four ids, or findViewById returns null and setText
	 * throws. The returned TextView is the last one filled, the pause text.
	 */
	public static TextView BuildTextView(View dialog){	
		TextView txt = (TextView)dialog.findViewById(R.id.headerObjective);
		txt.setText(R.string.inst_objective);
		
		txt = (TextView)dialog.findViewById(R.id.textObjective);
		txt.setText(GetInstructions(1));
		
		txt = (TextView)dialog.findViewById(R.id.headerPause);
		txt.setText(R.string.inst_pause);
		
		
		txt = (TextView)dialog.findViewById(R.id.textPause);
		txt.setText(GetInstructions(2));
		
		return txt;
	}
	/**
	 * Keys 1 and 2 select the objective and pause paragraphs, each ending with a blank line; any
	 * other key gives an empty buffer.
	 */
	public static StringBuffer GetInstructions(int key){
		StringBuffer sbInstructions = new StringBuffer();
		
		switch(key){ 
			case 1:
				sbInstructions.append("The objective of the game is to score as many goals as you can while not allowing the CPU to score. Allow just one goal during your futile attempt and your game is over.");
				sbInstructions.append("\n\n");			
				break;
			case 2:				
				sbInstructions.append("Use the back arrow key on your device to pause the game. To resume tap the button labeled resume.");
				sbInstructions.append("\n\n");		
				break;		

			default:
				break;
		}		
		return sbInstructions;
	}	
}
