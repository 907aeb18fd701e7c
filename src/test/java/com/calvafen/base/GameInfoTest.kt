/*
 * Adds a property-change callback to GameInfo and assigns three fields. It expects exactly one
 * notification per assignment, carrying that field's generated BR id, in assignment order. A
 * setter that notified twice, or that notified for all properties (id 0), would fail the list
 * comparison.
 */
package com.calvafen.base

import androidx.databinding.Observable
import com.calvafen.base.entity.GameInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The game progress notifies each bound field. */
class GameInfoTest {

    @Test
    fun settersNotifyTheirBindingIds() {
        val changed = ArrayList<Int>()
        val game = GameInfo()
        game.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                changed += propertyId
            }
        })
        game.strength = 2
        game.rewardStrength = 30
        game.currentlevel = 5
        assertEquals(listOf(BR.strength, BR.rewardStrength, BR.currentlevel), changed)
    }
}
