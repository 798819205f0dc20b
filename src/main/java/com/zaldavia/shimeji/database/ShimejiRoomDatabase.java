/*
 * Declares an abstract Room database base class with no entities or accessors of its own.
 */
package com.zaldavia.shimeji.database;

import androidx.room.RoomDatabase;

public abstract class ShimejiRoomDatabase extends RoomDatabase {
}
