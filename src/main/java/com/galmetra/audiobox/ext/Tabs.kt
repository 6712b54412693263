/*
 * Extension helpers that wrap ViewPager and TabLayout listener interfaces in lambdas and recolor
 * one bottom tab item. Each listener helper only adds a callback, so every call registers another
 * one alongside any already attached. Recoloring uses brandColor, textColor, adjustAlpha and
 * ImageView.tint from the theme helpers.
 */
package com.galmetra.audiobox.ext

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.galmetra.audiobox.R
import com.google.android.material.tabs.TabLayout

/**
 * Only page selection reaches the lambda; scroll and scroll-state events are dropped.
 */
fun ViewPager.onPageChangeListener(pageChangedAction: (newPosition: Int) -> Unit) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
        override fun onPageSelected(newPosition: Int) = pageChangedAction(newPosition)
    })
}

/**
 * Both actions default to null, so a caller can pass just the one it needs. Reselecting the
 * current tab runs tabSelectedAction again, so that action must cope with repeat calls for the
 * same tab.
 */
fun TabLayout.onTabSelectionChanged(tabUnselectedAction: ((inactiveTab: TabLayout.Tab) -> Unit)? = null, tabSelectedAction: ((activeTab: TabLayout.Tab) -> Unit)? = null) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            tabSelectedAction?.invoke(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tabUnselectedAction?.invoke(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            tabSelectedAction?.invoke(tab)
        }
    })
}

/**
 * Inactive items use the text color at 45% of its alpha, so an opaque ink (alpha 255) becomes
 * alpha round(114.75) = 115. A null view, or one without the icon or label id, is left unchanged.
 */
fun Context.updateBottomTabItemColors(view: View?, isActive: Boolean) {
    val color = if (isActive) brandColor() else textColor().adjustAlpha(0.45f)
    view?.findViewById<ImageView>(R.id.tab_item_icon)?.tint(color)
    view?.findViewById<TextView>(R.id.tab_item_label)?.setTextColor(color)
}
