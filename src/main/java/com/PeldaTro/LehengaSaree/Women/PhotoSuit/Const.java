/*
 * Static fields that a screen sets before it starts the next one, which reads them in onCreate or
 * later. Nothing here clears them, so a value stays until it is overwritten. bitmapArray starts
 * empty and feeds the collage screens.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.util.ArrayList;

/** Pictures and choices that the screens hand on to each other. */
public class Const {
    public static Bitmap Suit_view;
    public static Bitmap bmp_view;
    public static Bitmap old_bitmap;
    public static Bitmap background_view;
    public static Bitmap finalimg;
    public static Bitmap stibmp;
    public static Bitmap walls;
    public static BitmapDrawable dr;
    public static Uri imguri;
    public static ArrayList<Bitmap> bitmapArray = new ArrayList<>();
    public static int suitval;
    public static int ownbg;
    public static int HEIGHT;
    public static String ALLSUIT_FACE = "Lehenga Saree Photo Suit";
}
