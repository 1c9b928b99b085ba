/*
 * Declares one callback, HomeKeyClick, for implementers to supply.
 */
package com.beldevo.network;

interface HomeKeyListener {   
	public void HomeKeyClick();   
}
