/*
 * One shared touch listener that sets a view's background alpha to 1 on press and 0 on release,
 * then redraws. Returning false leaves the event to the view, so clicks still fire. The view must
 * have a background.
 */
package com.zentavia.goctapp.widget;

import android.view.MotionEvent;
import android.view.View;

public class Effect_Click implements View.OnTouchListener {

    private static Effect_Click Effect_Click;

    public static Effect_Click getInstance(){
        if(Effect_Click == null){
            Effect_Click = new Effect_Click();
        }
        return Effect_Click;
    }

    private Effect_Click(){

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            view.getBackground().setAlpha(1);
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            view.getBackground().setAlpha(0);
        }
        view.invalidate();
        return false;
    }
}
