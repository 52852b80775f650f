// Stand-in for the live room framework (a library not in the code): no room is held here, so a
// release on logout has nothing to free.
package com.tencent.framework_room.helper;

public class RoomHelper {
    public static void release() {
    }
}
