/*
 * Connects an AmbilWarna colour dialog to one Portraitbg, whose changeBackgroundColor receives the
 * picked ARGB colour int.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import yuku.ambilwarna.AmbilWarnaDialog

class PortraitbgColorListener(private val portraitbg: Portraitbg) :
    AmbilWarnaDialog.OnAmbilWarnaListener {
    override fun onCancel(dialog: AmbilWarnaDialog) {}
    /**
     * The picked colour becomes the background. Cancel leaves it unchanged.
     */
    override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
        portraitbg.changeBackgroundColor(color)
    }
}
