/*
 * Gesture listener whose callbacks all return false or do nothing, so a GestureDetector using it
 * reports none of the gestures as handled.
 */
package com.braranex.mitv;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener implements GestureDetector.OnGestureListener
{

MainActivity act1;

SwipeGestureListener(MainActivity a)
{
	super();
	act1 = a;
}

@Override
public boolean onDown (MotionEvent e)
{
	return (false);
}

@Override
public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
{
	return (false);
}

@Override
public void onLongPress (MotionEvent e)
{
	/* nothing */
}

@Override
public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
{
	return (false);
}

@Override
public void onShowPress (MotionEvent e)
{
}

@Override
public boolean onSingleTapUp (MotionEvent e)
{
	return (false);
}

} // class SwipeGestureListener
