/*
 * Lazily created shared holder of the club finder's current state and the state before it.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view;

public class ClubFinderStateHandler {
    private static ClubFinderStateHandler instance;

    public int state;
    private int subState;

    public static ClubFinderStateHandler getInstance() {
        if (instance == null) instance = new ClubFinderStateHandler();
        return instance;
    }

    public void setState(int state) {
        // e.g. setState(1) then setState(2) leaves subState at 1; writing the public state field
        // directly skips this step.
        subState = this.state;
        this.state = state;
    }

    public int getSubState() {
        return subState;
    }
}
