/*
 * Checks whether a tagged event carries real data for a given tag. A matching tag with an Empty
 * payload is sent to the callback instead of being accepted.
 */
package cn.brivafen.o2o.carnest.utils;

import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.EventByTag;

public class EventUtils {

    public static boolean isValid(EventByTag eventByTag,
                                  String tagConfig ,
                                  EmptyEventCallback emptyEventCallback) {

        // Stays false for a different tag and for an Empty payload; true only for a matching tag
        // with any other payload.
        boolean valid = false;
        if (StringUtils.isEquals(eventByTag.getTAG(), tagConfig)) {
            if (eventByTag.getObj() instanceof Empty) {
                if(emptyEventCallback == null){
                    System.out.println("mabi!");
                }else{
                    emptyEventCallback.onEmpty();
                }
            } else {
                valid = true;
            }
        }

        return valid;
    }


    /**
     * Called when an event's tag matches but its payload is an Empty instance.
     */
    public interface EmptyEventCallback{

        public void onEmpty();

    }
}
