package com.zalbevik.gcsupplier.ZListView;

/**
 * Receives each stage of a ZSwipeItem swipe, from start through drag updates to the final open or
 * closed state.
 */
public interface SwipeListener {
    /**
     * <p/>
     * called when swipe gesture is detected but not assure if the item is
     * opened or closed
     * <p/>
     * called Before 'open' or 'close' action is called.
     *
     * @param layout
     */
    void onStartOpen(ZSwipeItem layout);

    /**
     * <p/>
     * called after the item was opened completly
     * <p/>
     * called After 'onStartOpen'
     *
     * @param layout
     */
    void onOpen(ZSwipeItem layout);

    /**
     * <p/>
     * called when the first touch event is triggered
     *
     * @param layout
     */
    void onStartClose(ZSwipeItem layout);

    /**
     * called when the item is closed completly
     *
     * @param layout
     */
    void onClose(ZSwipeItem layout);

    /**
     * called everytime when item ischanging in its location. whether dragging
     * or animation
     *
     * @param layout
     * @param leftOffset
     * @param topOffset
     */
    void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset);

    /**
     * called when touch is lost
     *
     * @param layout
     * @param xVelocity
     * @param yVelocity
     */
    void onHandRelease(ZSwipeItem layout, float xVelocity, float yVelocity);
}
