/*
 * Fixed layout values set once in a static initializer: a bottom y of 80 and a fruit size of 85.
 */
package com.evrono.skatingsheep.utils;

public class Constants {
	public static float BOTTOM_Y;
	public static int FRUIT_SIZE;
	
	static {
		BOTTOM_Y = 80;
		FRUIT_SIZE = 85;
	}
}
