package com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface

/** Work handed to PickImageActivity.handlerDoWork; its handler only closes the progress dialog. */
interface IHandler
