/*
 * Room access to Link rows: the list is a Flow, newest id first, that emits again after the table
 * changes.
 */
package dev.leo.loshipeo

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LinkDao {

    @Query("SELECT * FROM link ORDER BY id DESC")
    fun getAllLink(): Flow<List<Link>>


    /**
     * A row whose primary key already exists is skipped rather than replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(link: Link)


    @Delete
    fun delete(link: Link)

}
