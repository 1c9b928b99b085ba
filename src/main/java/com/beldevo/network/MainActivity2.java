/*
 * Measures the full-screen layout once and stores the size in GlobalUnit's second pair of screen
 * fields. It then saves the size to the "Insight" preferences and to a file in app storage, opens
 * SuperCamLogin and finishes.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

public class MainActivity2 extends Activity {
	AbsoluteLayout  layout;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) 
    {
    	super.onCreate( savedInstanceState );
    	GlobalUnit.HideStatusBar( this );
		
		layout = new AbsoluteLayout( this );
		layout.setLayoutParams(new AbsoluteLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0 ) );

 		
        ViewTreeObserver vto2 = layout.getViewTreeObserver();        
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {        
            @Override
            public void onGlobalLayout() {
            		// One-shot: unregistered at once so the save and the activity start run a
            		// single time.
            		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            		
                    GlobalUnit.m_iScreenWidth1 = layout.getWidth();
               		GlobalUnit.m_iScreenHeight1 = layout.getHeight();
               		
               		SharedPreferences sp = getSharedPreferences("Insight", Context.MODE_PRIVATE);
               		GlobalUnit.SaveAppScreenSize( sp );
               		
               		// The file path is the app's private files directory followed by
               		// GlobalUnit.SCREEN.
               		String path = getFilesDir().getAbsolutePath() + GlobalUnit.SCREEN;
               		GlobalUnit.writeScreenContent( path );
              	
            	    Intent intent = new Intent( MainActivity2.this , SuperCamLogin.class );
       		   	    startActivity( intent );
       		   	    finish();
            }
		});
        
      	// The listener runs only after this view has been laid out, which setting it as content
      	// brings about.
      	setContentView( layout );
	}
}
