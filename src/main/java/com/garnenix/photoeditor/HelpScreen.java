/*
 * Advances a shared static page counter, skipping values 8 and 9.
 */
package com.garnenix.photoeditor;

public final class HelpScreen
{

   public static int imageno=1;
    public static void changeScreen(){
        imageno++;
        // From 7 the counter reaches 8, recurses to 9, then to 10.
        if(imageno==8 || imageno==9){
            changeScreen();
        }
    }

}
