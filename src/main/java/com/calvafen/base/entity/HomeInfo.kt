/*
 * Holds the home screen payload that Gson builds from JSON, where @SerializedName maps the keys
 * "money", "fruit" and "tree_image" onto the properties coin, fruitList and tree_image_url. A data
 * class compares an Array property by reference, so equals, hashCode and toString are written by
 * hand to use the array's contents. FruitBean is the element type of that array and takes part in
 * the comparison through its own equals.
 */
package com.calvafen.base.entity

import com.google.gson.annotations.SerializedName

/**
 * 首页信息
 */
data class HomeInfo(
    @SerializedName("money") var coin: String,
    var score: String,
    @SerializedName("fruit") var fruitList: Array<FruitBean>,
    var level_name: String,
    val tree_name: String,
    @SerializedName("tree_image") var tree_image_url: String,
    var notice: String,
    var service_email: String,
) {
    /**
     * One element of fruitList, holding an id and an is_view flag.
     */
    data class FruitBean(
        var id: String,
        var is_view: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FruitBean) return false

            if (id != other.id) return false
            if (is_view != other.is_view) return false

            return true
        }

        override fun hashCode(): Int {
            // Mixes the id hash with is_view so that two beans equal under equals always give the
            // same hash. For example, equal ids with is_view 1 give id.hashCode() * 31 + 1 for
            // both.
            return id.hashCode() * 31 + is_view
        }

        override fun toString(): String {
            return "FruitBean(id=$id, is_view=$is_view)"
        }
    }

    override fun toString(): String {
        // contentToString prints each FruitBean instead of the array's identity; notice and
        // service_email are left out of this text.
        return "HomeInfo(coin='$coin', score='$score', fruitList=${fruitList.contentToString()}, level_name='$level_name', tree_name='$tree_name', tree_image_url='$tree_image_url')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeInfo) return false

        if (coin != other.coin) return false
        if (score != other.score) return false
        // contentEquals compares the arrays element by element through FruitBean.equals, whereas
        // != on two arrays would only check whether they are the same object.
        if (!fruitList.contentEquals(other.fruitList)) return false
        if (level_name != other.level_name) return false
        if (tree_name != other.tree_name) return false
        if (tree_image_url != other.tree_image_url) return false
        if (notice != other.notice) return false
        if (service_email != other.service_email) return false

        return true
    }
    override fun hashCode(): Int {
        var result = coin.hashCode()
        result = 31 * result + score.hashCode()
        // contentHashCode matches the contentEquals check above, so equal HomeInfo objects always
        // hash alike.
        result = 31 * result + fruitList.contentHashCode()
        result = 31 * result + level_name.hashCode()
        result = 31 * result + tree_name.hashCode()
        result = 31 * result + tree_image_url.hashCode()
        result = 31 * result + notice.hashCode()
        result = 31 * result + service_email.hashCode()
        return result
    }

}
