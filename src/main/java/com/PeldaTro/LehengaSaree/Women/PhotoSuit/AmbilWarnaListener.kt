package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.graphics.BitmapFactory
import android.widget.Toast

import yuku.ambilwarna.AmbilWarnaDialog

class AmbilWarnaListener(private val two: Two) : AmbilWarnaDialog.OnAmbilWarnaListener {

    override fun onCancel(dialog: AmbilWarnaDialog) {
        Toast.makeText(two, two.getString(R.string.colorpic), Toast.LENGTH_SHORT).show()
    }

    override fun onOk(ambilWarnaDialog: AmbilWarnaDialog, color: Int) {
        // The chosen color is stored in Two.bgColor and painted as the background behind the
        // decoded drawable; Const.dr is reset to null.
        Two.bgColor = color
        two.mBgBitmap = BitmapFactory.decodeResource(two.resources, R.drawable.transclr)
        two.mainbg!!.setImageBitmap(two.mBgBitmap)
        two.mainbg!!.setBackgroundColor(Two.bgColor)
        Const.dr = null
    }
}
