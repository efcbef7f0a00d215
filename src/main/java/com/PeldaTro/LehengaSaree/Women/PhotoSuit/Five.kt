package com.PeldaTro.LehengaSaree.Women.PhotoSuit

/** The collage of five pictures; it has no satellites, so CollageActivity's defaults serve it. */
class Five : CollageActivity()
