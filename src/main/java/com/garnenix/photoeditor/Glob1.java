/*
 * Holds app-wide name strings and a static list of image paths that listAllImages fills by
 * scanning one directory. Entries are added and never cleared here, so repeated scans add
 * duplicates.
 */
package com.garnenix.photoeditor;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Glob1 {

    public static String app_name = "Auto Nature Photo Editor";
    public static String Edit_Folder_name = "Auto Nature Photo Editor";
    public static String cut_Folder_name = "Cut Out";

    public static ArrayList<String> allImagePaths =new ArrayList<>();

    public static void listAllImages(File src) {

        File[] dirs = src.listFiles();
        if (dirs!=null)
        {
            // Walks the array from the end, so paths are added in reverse listFiles order.
            for(int i=dirs.length-1;i>=0;i--) {

                String imagePath = dirs[i].toString();

                File f = new File(imagePath);
                Log.d(f.length()+"",""+f.length());
                // Files of 1024 bytes or less are only logged, not deleted.
                if(f.length()<=1024) {
                    Log.i("Invalid Image", "Delete Image");
                }
                else if(f.toString().contains(".jpg") || f.toString().contains(".png") ||  f.toString().contains(".jpeg")) {
                    allImagePaths.add(imagePath);
                }
                System.out.println(imagePath);


            }
        }
        else
        {
            System.out.println("Empty Folder");
        }
    }

}
