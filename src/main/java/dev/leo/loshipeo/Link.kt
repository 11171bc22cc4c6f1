/*
 * One saved link row; an id of 0 lets Room generate the key on insert.
 */
package dev.leo.loshipeo

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Link(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var url: String,
    var number: String,
    var text: String
)
