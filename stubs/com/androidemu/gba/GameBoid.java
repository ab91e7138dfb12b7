// Stand-in for the GBA emulator, a whole engine that is not rebuilt here: a plain screen that shows it was opened.
package com.androidemu.gba;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameBoid extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("GameBoid emulator opened");
		setContentView(text);
	}
}
