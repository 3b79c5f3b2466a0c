/*
 * Message object wrapping one ThemeTuple, stored by the constructor and returned unchanged by
 * getThemeTuple.
 */
package alw.phone.events;

import alw.phone.pojo.ThemeTuple;

public class ThemeSelectedEvent {

    ThemeTuple themeTuple;

    public ThemeSelectedEvent(ThemeTuple themeTuple) {
        this.themeTuple = themeTuple;
    }

    public ThemeTuple getThemeTuple() {
        return themeTuple;
    }
}
