package com.PeldaTro.LehengaSaree.Women.PhotoSuit.callbacks

// The reply that would wrap Settings; Splash only declares a Call of this type.
class CallbackSettings
