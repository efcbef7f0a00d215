package com.PeldaTro.LehengaSaree.Women.PhotoSuit

/** The collage of six pictures; it has no satellites, so CollageActivity's defaults serve it. */
class Six : CollageActivity()
