/*
 * A selectable unit-of-measure row in which all three fields, including the mutable isSelected,
 * take part in equality and hashing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

data class UnitOfMeasureViewModel (val id: Int, val title:String,  var isSelected:Boolean) {

    override fun toString(): String =
        "UnitOfMeasureViewModel(isSelected=$isSelected, id=$id, title=$title)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnitOfMeasureViewModel) return false
        if (isSelected != other.isSelected) return false
        if (id != other.id) return false
        return title == other.title
    }

    /**
     * Example: isSelected true and id 2 give (1*31+2)*31 = 1023, plus title's hash. Toggling
     * isSelected changes the hash, so an instance kept in a hash set must not be toggled.
     */
    override fun hashCode(): Int = ((if (isSelected) 1 else 0) * 31 + id) * 31 + title.hashCode()
}
