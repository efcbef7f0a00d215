/*
 * Builds a new Tab1 for page 0 and a new Tab2 for every other position, with only the page on
 * screen resumed. When count is above 2, the extra pages are also Tab2.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Suit pages: 0 is Tab1, 1 is Tab2; count comes from the caller's tab count. */
class Pager(fm: FragmentManager, private val count: Int) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = if (position == 0) Tab1() else Tab2()

    override fun getCount(): Int = count
}
