package com.PeldaTro.LehengaSaree.Women.PhotoSuit

// One app of the promo backend's "app_images" list.
class PromoApp(val id: Int, val name: String, val image: String, val url: String)
