/*
 * Message object holding one boolean selection flag, set by the constructor and read back.
 */
package alw.phone.events;

public class PaidActionItemSelected {

    boolean isSelected;

    public PaidActionItemSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
