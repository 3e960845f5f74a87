/*
 * Picks the top pixel position for a pop-up menu so that it opens 5 pixels below the cursor, or
 * flips to above the cursor when it would run past the bottom of the window.
 */
package com.zaldarex.server.vie.client.view.dashboard;

public class MenuPositioner {

    public static int getTop(int windowHeight, int cursorYPosition, int menuHeight) {
        int defaultTopPosition = cursorYPosition + 5;
        boolean menuGoesOffBottomOfWindow = defaultTopPosition + menuHeight > windowHeight;
        if (menuGoesOffBottomOfWindow) {
            // For example, with a window height of 600, a cursor at 500 and a menu height of 150,
            // the default top of 505 would end at 655, so the result is 500 - 150 - 5 = 345.
            return cursorYPosition - menuHeight - 5;
        } else {
            return defaultTopPosition;
        }
    }
}
