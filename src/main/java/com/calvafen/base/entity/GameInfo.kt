/*
 * Keeps a player's game progress. The three constructor values are plain properties, while
 * strength, rewardStrength and currentlevel are bindable and notify data-binding observers
 * whenever they are set.
 */
package com.calvafen.base.entity

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvafen.base.BR
import java.io.Serializable

class GameInfo(var recordHighestScore: Long = 0,
               var unlockLevel: Int = 1,
               var gameTime: Long = 0
                    ):BaseObservable(), Serializable {

    @Bindable
    var strength = 0

        set(value) {
            field = value
            // The field is assigned before notifying, so bound views read the new value.
            notifyPropertyChanged(BR.strength)
        }

    @Bindable
    var rewardStrength = 0

        set(value) {
            field = value
            notifyPropertyChanged(BR.rewardStrength)
        }

    @Bindable
    var currentlevel = 1

        set(value) {
            field = value
            notifyPropertyChanged(BR.currentlevel)
        }


    override fun toString(): String {
        return "GameInfo(recordHighestScore=$recordHighestScore, unlockLevel=$unlockLevel, gameTime=$gameTime, strength=$strength, rewardStrength=$rewardStrength, currentlevel=$currentlevel)"
    }

}
