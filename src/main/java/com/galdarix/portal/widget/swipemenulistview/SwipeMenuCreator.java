package com.galdarix.portal.widget.swipemenulistview;

public interface SwipeMenuCreator {

    /**
     * Fills the menu passed in; nothing is returned.
     */
    void create(SwipeMenu menu);

}
