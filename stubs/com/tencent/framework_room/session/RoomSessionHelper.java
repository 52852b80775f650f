// Stand-in for the live room framework's session (a library not in the code): there is no room
// session here, so a reset after a relogin has nothing to drop.
package com.tencent.framework_room.session;

public class RoomSessionHelper {
    public static void reset() {
    }
}
