package com.PeldaTro.LehengaSaree.Women.PhotoSuit

/** One grid entry: res1 is the drawable shown and handed on when the entry is tapped. */
class GridItem(val id: Int, val title: String, val res1: Int, val res2: Int)
