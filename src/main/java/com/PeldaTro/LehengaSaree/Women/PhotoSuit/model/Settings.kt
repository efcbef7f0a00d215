package com.PeldaTro.LehengaSaree.Women.PhotoSuit.model

// The app's remote settings; Splash only declares a field of this type.
class Settings
