/*
 * A click on the upgrade prompt goes to dismissUpgrade, which cancels message 21 and posts message
 * 22 to the handler.
 */
package com.braranex.mitv;

import android.view.View;

/**
 * Any click on the attached view dismisses the upgrade prompt.
 */
class UpgradeDismissListener implements View.OnClickListener
{

MainActivity act1;

UpgradeDismissListener(MainActivity act0) {
	super();
	act1 = act0;
}

@Override
public void onClick(View v) {
	act1.dismissUpgrade();
}

} // class UpgradeDismissListener
