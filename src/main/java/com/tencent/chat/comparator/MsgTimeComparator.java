/*
 * Orders Messages by their time field, newest first when timeDesc is true and oldest first
 * otherwise.
 */
package com.tencent.chat.comparator;

import com.tencent.entity.Message;

import java.io.Serializable;
import java.util.Comparator;

public class MsgTimeComparator implements Serializable, Comparator<Message> {
    private static final long serialVersionUID = 5462641959195110114L;
    private boolean timeDesc;

    public MsgTimeComparator(boolean timeDesc) {
        this.timeDesc = timeDesc;
    }

    @Override
    public int compare(Message o1, Message o2) {
        long time1 = o1.time.getTime();
        long time2 = o2.time.getTime();
        // For example, time1=100 and time2=200 give 100, so o1 sorts after the newer o2; when
        // timeDesc is false the sign flips.
        long result = time2 - time1;
        if(!timeDesc){
            result = -1*result;
        }
        // The long difference is reduced to -1, 0 or 1 instead of being cast to int, which could
        // change its sign.
        return result > 0 ? 1 : (result == 0 ? 0 : -1);
    }
}
